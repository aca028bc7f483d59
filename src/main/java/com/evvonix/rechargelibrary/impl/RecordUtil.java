/*
 * Starts a record query over one of several device links and reports the outcome through a
 * RecordCallbackInterface. Each entry point binds the "recharge_mac" preferences, remembers a
 * non-empty device MAC in LNTReData, sets LNTReData.connect_type and, on the Bluetooth paths,
 * LNTReData.connectFactoryImpl before a new Record runs the query, so these static fields are
 * state shared with the rest of the library. recordQuery sends the NFC type to NfcQueryActivity
 * instead. The two Ble variants differ in where the connection factory comes from. Each path first
 * checks LNTReData.app_register and otherwise fails through the callback.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.android.bluetoothlegatt.utils.ServiceUtils;
import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.NfcQueryActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

public class RecordUtil {
    /**
     * Link-type codes passed as type; in recordQuery only 201 goes to the NFC activity, every
     * other code goes to Record.
     */
    public static final int BLUETOOTH=200;
    public static final int NFC=201;
    public static final int WATCH=202;
    public static final int OMA=203;
    /**
     * In recordQuery and recordBleQuery, 204 may first close the existing link, and recordQuery
     * also keeps its MAC under a separate key.
     */
    public static final int LINKLOVE=204,JULINK=205,TLINK=206,CELINK=207,SL_PAY_LINK=208,FIYTA_LINK=209,PACEWEAR_LINK=210;
    public static CloseCallbackInterface closeInterface;
    /**
     * A null or empty mac leaves the previously stored MAC in place, so the query uses the last
     * known device.
     */
    public static void recordQuery(Activity activity, Context context, int type, String mac, boolean isShowProgress, RecordCallbackInterface responseCallback) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
        if(LNTReData.app_register) {
            if (!TextUtils.isEmpty(mac)) {
                LNTReData.MAC = mac;
                LNTReData.putString("mac", LNTReData.MAC);
                // For 204 the MAC is also written under "linklove_mac", in addition to "mac".
                if (type == LINKLOVE) {
                    LNTReData.LINKLOVE_MAC = mac;
                    LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
                }
            }
            if (type == NFC) {
                // The callback reaches the activity through a static field, not the Intent, so it
                // must be assigned before startActivity.
                NfcQueryActivity.recordCallback = responseCallback;
                Intent intent = new Intent(context, NfcQueryActivity.class);
                intent.putExtra("queryType", "record");
                context.startActivity(intent);
            } else {
                if(type==LINKLOVE) {
                    // When LNTReData.closeConnect is set, the current link is closed before a new
                    // factory is taken from RechargeUtil's application context and provider.
                    if(LNTReData.closeConnect) {
                        ServiceUtils.CLOSE_LINK_BLE(context);
                    }
                    LNTReData.connectFactoryImpl=ConnectBLEFactoryImpl.getInstance(RechargeUtil.applicationContext,RechargeUtil.mProvider);
                }
                Log.i("LINK","=========查询记录==========");
                Record record=new Record();
                LNTReData.connect_type=type;
                record.queryRecord(activity,context,type,isShowProgress,responseCallback);
            }
        }else {
            // Unregistered app: no MAC is stored and no link is touched; responseCallback must be
            // non-null on this path, unlike the two Ble variants, which check it.
            responseCallback.onFail("app未认证或认证失败");
        }

    }

    /**
     * Like the Bluetooth branch of recordQuery, but the MAC is also stored under type + "_mac"
     * (type 205 writes "205_mac") and BleFactory picks the factory from type.
     */
    public static void recordBleQuery(Activity activity, Context context, int type, String mac, boolean isShowProgress, RecordCallbackInterface responseCallback) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
        if(LNTReData.app_register) {
            if (!TextUtils.isEmpty(mac)) {
                LNTReData.MAC = mac;
                LNTReData.putString("mac", LNTReData.MAC);
                LNTReData.putString(type + "_mac", mac);
            }
            LNTReData.connect_type=type;
            if(type==LINKLOVE) {
                if(LNTReData.closeConnect) {
                    ServiceUtils.CLOSE_LINK_BLE(context);
                }
            }
            LNTReData.connectFactoryImpl= BleFactory.getConnectFactory(type,context);
            Record record=new Record();
            record.queryBleRecord(activity,context,type,isShowProgress,responseCallback);
        }else {
            if(responseCallback!=null){
                responseCallback.onFail("app未认证或认证失败");
            }
        }
    }

    /**
     * The caller supplies the factory; a null factory fails before the registration check and
     * before any MAC is stored, although the preferences are already bound.
     */
    public static void recordBleQueryImpl(Activity activity, Context context, int type, String mac, boolean isShowProgress, ConnectFactoryImpl connectFactoryImpl, RecordCallbackInterface responseCallback) {
        LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
        if(connectFactoryImpl==null) {
            if(responseCallback!=null) responseCallback.onFail("蓝牙实现类为空");
            return;
        }
        if(LNTReData.app_register) {
            if (!TextUtils.isEmpty(mac)) {
                LNTReData.MAC = mac;
                LNTReData.putString("mac", LNTReData.MAC);
                LNTReData.putString(type + "_mac", mac);
            }
            LNTReData.connect_type=type;
            LNTReData.connectFactoryImpl= connectFactoryImpl;
            Record record=new Record();
            record.queryBleRecord(activity,context,type,isShowProgress,responseCallback);
        }else {
            if(responseCallback!=null) {
                responseCallback.onFail("app未认证或认证失败");
            }
        }
    }
}
