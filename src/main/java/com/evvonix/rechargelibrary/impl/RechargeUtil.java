/*
 * Starts a card recharge by storing the connection choice and the mac in the shared LNTReData
 * state, then launching ConnectionActivity with the connection type and user id as extras. The
 * callback travels through the static ConnectionActivity.rechargeCallback and is also used here to
 * report a rejected request. The three recharge methods follow the same flow and differ in how the
 * connection factory is obtained: the BLE singleton for LINKLOVE, BleFactory for higher type
 * codes, or one supplied by the caller. Call setBluetoothBase before a LINKLOVE recharge, because
 * that path builds its factory from applicationContext and mProvider.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.android.bluetoothlegatt.BLEProvider;
import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;
import com.example.android.bluetoothlegatt.utils.ServiceUtils;
import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.ConnectionActivity;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.StringUtilLNT;

/***
 * 充值
 * 
 *
 */
public class RechargeUtil {
	public static final int BLUETOOTH = 200;
	public static final int NFC = 201;
	public static final int WATCH = 202;
	public static final int OMA = 203;
	public static final int LINKLOVE = 204;
	public static final int JULINK = 205;
	public static final int TLINK = 206;
	public static final int CELINK = 207;
	public static final int SL_PAY_LINK = 208;
	public static final int FIYTA_LINK= 209;
	public static final int PACEWEAR_LINK = 210;
	public static Object bluetoothObj;
    /**
     * Set by setBluetoothBase and passed to ConnectBLEFactoryImpl.getInstance on the LINKLOVE
     * path.
     */
    public  static  BLEProvider mProvider = null ;
    public static Context applicationContext;

    public static CloseCallbackInterface closeInterface;

	/**
	 * 充值
	 *
	 * @param context
	 * @param connection_type   连接类型. 比如:nfc,蓝牙
	 * @param userId            用户uid
	 * @param mac               蓝牙的mac地址
	 * @param rechargeCallback  回调接口
	 */
	public static void recharge(Context context,
			int connection_type, String mac, String userId,
			RechargeCallbackInterface rechargeCallback) {

		Intent intent = new Intent(context, ConnectionActivity.class);
		// Assigned before any check, so even a rejected request replaces the callback left by a
		// previous call.
		ConnectionActivity.rechargeCallback = rechargeCallback;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		LNTReData.LntLog("NFC","recharge userid = "+userId);

		if(!TextUtils.isEmpty(mac)){
			LNTReData.MAC = mac;
			LNTReData.putString("mac", LNTReData.MAC);
			if(connection_type == LINKLOVE){
				LNTReData.LINKLOVE_MAC = mac;
				LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
			}
		}

		// Registration is checked after the mac is saved, so the mac is stored even when the
		// request is then rejected.
		if (LNTReData.app_register) {
			intent.putExtra("fromInterface", true);

			if (connection_type == BLUETOOTH) {
				// 蓝牙
				intent.putExtra("connection_type", connection_type);
				LNTReData.connect_type = connection_type;
				// connecttype is a string code: "2" for NFC, "3" for Bluetooth, watch and band,
				// and "4" for OMA.
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if (connection_type == NFC && LNTReData.nfc_isOpen) {
				// NFC       userid,连接方式(1.查询余额;2.充值;3.蓝牙充值;4.OMA手机圈存)
				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "2";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}

			else if (connection_type == WATCH) {
				// 手环
				intent.putExtra("connection_type", connection_type);
				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			} else if (connection_type == OMA) {

				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "4";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}else if (connection_type == LINKLOVE) {

				//关闭手环的ble连接
				Log.i("LINK","=========充值==========");
				// The band link is closed only when closeConnect is set, meaning setBluetoothBase
				// received a null provider.
				if(LNTReData.closeConnect){
					ServiceUtils.CLOSE_LINK_BLE(context);
				}
				//拿到ble对象
				LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(applicationContext,
						mProvider);
				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else {
				// Reached for any unmatched type code, and for NFC when nfc_isOpen is false, for
				// example type 201 with NFC turned off.
				ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");

			}

		} else {
			ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
		}
	}


	/**
	 * 充值(access自己的ble连接)
	 * 
	 * @param context
	 * @param connection_type   连接类型. 比如:nfc,蓝牙
	 * @param userId            用户uid
	 * @param mac               蓝牙的mac地址
	 * @param rechargeCallback  回调接口
	 */
	public static void bleRecharge(Context context,
			int connection_type, String mac, String userId,
			RechargeCallbackInterface rechargeCallback) {

		Intent intent = new Intent(context, ConnectionActivity.class);
		// Follows the same order as recharge (callback, preferences, mac, then the registration
		// check); only the branches for LINKLOVE and above differ.
		ConnectionActivity.rechargeCallback = rechargeCallback;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);
		LNTReData.LntLog("NFC","recharge userid = "+userId);

		if(!TextUtils.isEmpty(mac)){
			LNTReData.MAC = mac;
			LNTReData.putString("mac", LNTReData.MAC);
			if(connection_type == LINKLOVE){
				LNTReData.LINKLOVE_MAC = mac;
				LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
			}
		}

		if (LNTReData.app_register) {
			intent.putExtra("fromInterface", true);

			if (connection_type == BLUETOOTH) {
				// 蓝牙
				intent.putExtra("connection_type", connection_type);
				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if (connection_type == NFC && LNTReData.nfc_isOpen) {
				// NFC       userid,连接方式(1.查询余额;2.充值;3.蓝牙充值;4.OMA手机圈存)
				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "2";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}

			else if (connection_type == WATCH) {
				// 手环
				intent.putExtra("connection_type", connection_type);
				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			} else if (connection_type == OMA) {

				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "4";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if (connection_type == LINKLOVE) {

				//关闭手环的ble连接
				Log.i("LINK","=========充值==========");
				if(LNTReData.closeConnect){
					ServiceUtils.CLOSE_LINK_BLE(context);
				}
				//拿到ble对象
				LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(applicationContext,
						mProvider);


				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else if (connection_type > LINKLOVE) {

				//关闭手环的ble连接
				if(LNTReData.closeConnect){
					// Covers every code above LINKLOVE, such as JULINK 205 or PACEWEAR_LINK 210,
					// whose factory comes from BleFactory keyed by that type.
					ServiceUtils.CLOSE_LINK_BLE(context);
				}
				//拿到ble对象

				LNTReData.connectFactoryImpl =  BleFactory.getConnectFactory
						(connection_type, context);

				intent.putExtra("connection_type", connection_type);

				LNTReData.connect_type = connection_type;
				LNTReData.connecttype = "3";
				intent.putExtra("userid", userId);
				context.startActivity(intent);
			}
			else {
				// Here only codes below LINKLOVE that match no branch, or NFC with nfc_isOpen
				// false, are rejected.
				ConnectionActivity.rechargeCallback.onFail("此功能暂未开放");

			}

		} else {
			ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
		}
	}

	/**
	 * 充值(access自己的ble连接)
	 *
	 * @param context
	 * @param connection_type   连接类型. 比如:nfc,蓝牙
	 * @param userId            用户uid
	 * @param mac               蓝牙的mac地址
	 * @param connectFactoryImpl 蓝牙类
	 * @param rechargeCallback  回调接口
	 */
	public static void bleRechargeImpl(Context context,
							   int connection_type, String mac, String userId,ConnectFactoryImpl connectFactoryImpl ,
							   RechargeCallbackInterface rechargeCallback) {

		Intent intent = new Intent(context, ConnectionActivity.class);
		ConnectionActivity.rechargeCallback = rechargeCallback;
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", Context.MODE_PRIVATE);

		// The factory and user id are checked before any mac or type is stored, so a rejected call
		// changes LNTReData only by rebinding the preferences.
		if(connectFactoryImpl == null){
			if(ConnectionActivity.rechargeCallback != null)
			ConnectionActivity.rechargeCallback.onFail("蓝牙实现类为空");
			return ;
		}

		// StringUtilLNT.isEmpty decides what counts as empty; each failure is reported only when a
		// callback was given.
		if(StringUtilLNT.isEmpty(userId)) {
			if (ConnectionActivity.rechargeCallback != null)
				ConnectionActivity.rechargeCallback.onFail("充值用户为空");
			return;
		}

		if(!TextUtils.isEmpty(mac)){
			LNTReData.MAC = mac;
			LNTReData.putString("mac", LNTReData.MAC);
		}

		if (LNTReData.app_register) {
			intent.putExtra("fromInterface", true);

			// Every type here, NFC and OMA included, is sent with connecttype "3" and the caller's
			// factory, and no type is filtered out.
			LNTReData.connectFactoryImpl = connectFactoryImpl;
			intent.putExtra("connection_type", connection_type);
			LNTReData.connect_type = connection_type;
			LNTReData.connecttype = "3";
			intent.putExtra("userid", userId);
			context.startActivity(intent);



		} else {
			if(ConnectionActivity.rechargeCallback != null)
			ConnectionActivity.rechargeCallback.onFail("app未认证或认证失败");
		}
	}


	public static void setBluetoothBase(Context context, Object blutooth){
		applicationContext = context;
		// The cast throws ClassCastException if the object is not a BLEProvider; a null passes the
		// cast.
		mProvider = (BLEProvider) blutooth ;
		// A null provider sets closeConnect, so later LINKLOVE calls close the band link before
		// getting a factory; a non-null provider clears it.
		if(mProvider == null){
			LNTReData.closeConnect = true;
		}else{
			LNTReData.closeConnect = false;
		}
	}
}
