/*
 * Starts a card balance query over the chosen connection type, after checking that the app is
 * registered. Each query method first binds the shared LNTReData preferences to "recharge_mac",
 * derives a flag from the city name and saves a non-empty mac. queryBalance alone sends NFC to
 * NfcQueryActivity; its other types, and every type in the two BLE variants, go to a new Balance
 * object once the type and connection factory are stored in LNTReData. The variants differ only in
 * where the factory comes from: the BLE singleton, BleFactory, or the caller. clearMAC blanks the
 * mac saved for one type.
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

/***
 * 查询余额
 * 
 * 
 */
public class BalanceUtil {
	public static CloseCallbackInterface closeInterface;
	/**
	 * Connection type codes accepted as the type argument; RechargeUtil declares the same values.
	 * In the BLE variants the mac key is built from the number, so type 204 uses "204_mac".
	 */
	public final static int BLUETOOTH = 200;
	public final static int NFC = 201;
	public final static int WATCH = 202;
	public final static int OMA = 203;
	public final static int LINKLOVE = 204;
	public final static int JULINK = 205;
	public final static int TLINK = 206;
	public final static int CELINK = 207;
	public final static int SL_PAY_LINK = 208;
	public final static int FIYTA_LINK= 209;
	public final static int PACEWEAR_LINK = 210;

	/**
	 * 查询余额
	 *
	 * @param context
	 * @param activity
	 * @param type       连接类型. 比如:nfc,蓝牙
	 * @param mac       蓝牙的mac地址
	 * @param cityName  城市名,如果为广州市,则无滚动余额界面,否则有.
	 * @param isShowing 是否显示UI. false表示不显示
	 * @param inter     回调接口
	 */
	public static void queryBalance(Activity activity,Context context, int type,String mac,String cityName ,boolean isShowing,BalanceCallbackInterface inter) {

		// Binds the preferences that LNTReData uses to the "recharge_mac" file before any mac is
		// saved.
		LNTReData.mShared = context.getSharedPreferences("recharge_mac", context.MODE_PRIVATE);
		if (LNTReData.app_register) {

			boolean flag = false;
			if (!TextUtils.isEmpty(cityName)) {
				// The flag is true only for an exact match with the city name; a null, empty or
				// different name leaves it false, which per the parameter note means the scrolling
				// balance screen is shown.
				flag = (cityName.equals("广州市") ? true : false);
			} else {
				flag = false;
			}

			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				// LINKLOVE also keeps the mac under its own key, so it is stored alongside the
				// general "mac" entry.
				if(type == LINKLOVE){
					LNTReData.LINKLOVE_MAC = mac;
					LNTReData.putString("linklove_mac", LNTReData.LINKLOVE_MAC);
				}
			}

			if (type == NFC) {

				// The callback is passed through a static field because an Intent cannot carry it;
				// the next NFC query replaces it.
				NfcQueryActivity.balanceCallback = inter;
				Intent intent = new Intent(context, NfcQueryActivity.class);
				intent.putExtra("queryType", "balance");
				intent.putExtra("flag", flag);
				context.startActivity(intent);

			}else {
				Balance balance = new Balance();
				LNTReData.connect_type = type;
				//如果是手环 先清理ble连接.
				if(type == LINKLOVE){
					//关闭手环的ble连接
					if(LNTReData.closeConnect){
						// The band link is closed first only when closeConnect is set, which
						// RechargeUtil.setBluetoothBase does when it receives no provider.
						ServiceUtils.CLOSE_LINK_BLE(context);
					}
					//拿到ble对象
					LNTReData.connectFactoryImpl = ConnectBLEFactoryImpl.getInstance(RechargeUtil.applicationContext,
							RechargeUtil.mProvider);
					Log.i("LINK","=========查询余额==========");
				}
				// For LINKLOVE this uses the factory just stored in LNTReData; other types use
				// whatever factory is already there.
				balance.queryBalance(activity, context, type, flag,isShowing,inter);
			}
		} else {
			inter.onFail("app未认证或认证失败");
		}
	}

	/**
	 * 查询余额(access自己的ble连接)
	 *
	 * @param context
	 * @param activity
	 * @param type       连接类型. 比如:nfc,蓝牙
	 * @param mac       蓝牙的地址
	 * @param cityName  城市名,如果为广州市,则无滚动余额界面,否则有.
	 * @param isShowing 是否显示UI. false表示不显示
	 * @param inter     回调接口
	 */
	public static void queryBleBalance(Activity activity,Context context, int type,
			 String mac, String cityName, boolean isShowing,BalanceCallbackInterface inter) {

		LNTReData.mShared = context.getSharedPreferences("recharge_mac", context.MODE_PRIVATE);
		if (LNTReData.app_register) {

			boolean flag = false;
			if (!TextUtils.isEmpty(cityName)) {
				flag = (cityName.equals("广州市") ? true : false);
			} else {
				flag = false;
			}

			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				// Unlike queryBalance, every type gets its own key, so type 205 writes "205_mac".
				LNTReData.putString(type+"_mac", mac);
			}

			Balance balance = new Balance();
			LNTReData.connect_type = type;

			//如果是手环 先清理ble连接.
			if(type == LINKLOVE){
				//关闭手环的ble连接
				if(LNTReData.closeConnect){
					ServiceUtils.CLOSE_LINK_BLE(context);
				}
			}

			//拿到ble连接对象
			LNTReData.connectFactoryImpl = BleFactory.getConnectFactory(type, context);


			// With a null callback nothing is queried, although the mac, type and factory have
			// already been stored.
			if(inter != null)
			balance.queryBleBalance(activity,context, type, flag,isShowing, inter);
		} else {
			if(inter != null)
			inter.onFail("app未认证或认证失败");
		}
	}

	/**
	 * 查询余额(access自己的ble连接)
	 *
	 * @param context
	 * @param activity
	 * @param type       连接类型. 比如:nfc,蓝牙
	 * @param mac       蓝牙的地址
	 * @param cityName  城市名,如果为广州市,则无滚动余额界面,否则有.
	 * @param isShowing 是否显示UI. false表示不显示
	 * @param inter     回调接口
	 */
	public static void queryBleBalanceImpl(Activity activity,Context context, int type,
			 String mac, String cityName, boolean isShowing,ConnectFactoryImpl connectFactoryImpl ,BalanceCallbackInterface inter) {

		LNTReData.mShared = context.getSharedPreferences("recharge_mac", context.MODE_PRIVATE);


		// With a callback present, a null implementation is reported and the call ends before any
		// mac or type is stored.
		if(connectFactoryImpl == null && inter != null){
			inter.onFail("蓝牙实现类为空");
			return ;
		}

		if (LNTReData.app_register) {

			boolean flag = false;
			if (!TextUtils.isEmpty(cityName)) {
				flag = (cityName.equals("广州市") ? true : false);
			} else {
				flag = false;
			}

			if(!TextUtils.isEmpty(mac)){
				LNTReData.MAC = mac;
				LNTReData.putString("mac", LNTReData.MAC);
				LNTReData.putString(type+"_mac", mac);
			}

			Balance balance = new Balance();
			LNTReData.connect_type = type;
			//拿到ble连接对象
			LNTReData.connectFactoryImpl = connectFactoryImpl;


			if(inter != null)
			balance.queryBleBalance(activity,context, type, flag,isShowing, inter);
		} else {
			if(inter != null)
			inter.onFail("app未认证或认证失败");
		}
	}


	/**
	 * 清理存储mac的信息
	 *
	 * @param context
	 * @param type
	 */
	public static void clearMAC(Context context, int type) {

		LNTReData.mShared = context.getSharedPreferences("recharge_mac", context.MODE_PRIVATE);
		// Writes an empty string instead of removing the key, so later reads of that type's mac
		// return "".
		LNTReData.putString(type+"_mac", "");
	}
}
