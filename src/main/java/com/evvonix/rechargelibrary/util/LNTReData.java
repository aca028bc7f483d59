/*
 * Holds the SDK's process-wide state in static fields: the connection type and link, device and
 * user info, the last recharge order and amount, and a card number per connection type. Other
 * classes read and write these fields directly, so their values depend on call order.
 * connectFactoryImpl, mShared and mSEService stay null until something sets them. setLjid and
 * getLjid map a RechargeUtil connection constant to one card-number field.
 */
package com.evvonix.rechargelibrary.util;

import android.content.SharedPreferences;
import android.se.omapi.SEService;
import android.util.Log;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.impl.RechargeUtil;

import java.text.DecimalFormat;

/**
 * SDK共享数据
 */
public class LNTReData {
    /** SDK版本号 */
    public static int versionCode = 1;

    public static SharedPreferences mShared;
    public static String MAC = "";
    public static String LINKLOVE_MAC = "";
    /** 连接类型 200~210 */
    public static int connect_type;
    /** 连接方式 2:NFC 3:蓝牙 4:OMA */
    public static String connecttype = "";
    public static boolean closeConnect = false;
    /**
     * Link used by Record's queries; it must be set before they run.
     */
    public static ConnectFactoryImpl connectFactoryImpl;
    /** app认证结果 */
    public static boolean app_register = false;
    /** NFC充值是否开放 */
    public static boolean nfc_isOpen = false;
    public static boolean isFirst = true;
    public static LntNfc nfc;
    public static Object business;
    public static SEService mSEService;

    public static String userid = "";
    public static String terminalno = "";
    public static String terminalmodel = "";
    public static String manufacturer = "";
    public static String terminalver = "";
    public static String appversioncode = "";

    /** 充值订单号 */
    public static String createAutoLoadOrder_order = "";
    /** 充值金额(分) */
    public static int cz_cost;
    /** 余额(元) */
    public static String sh_balance = "";
    public static String nfc_ljid = "";
    public static String sh_ljid = "";
    public static String wq_ljid = "";
    public static String oma_ljid = "";
    public static String linklove_ljid = "";
    public static String ble_ljid = "";

    public static void putString(String key, String value) {
        // mShared must be set first; commit writes synchronously.
        mShared.edit().putString(key, value).commit();
    }

    public static void LntLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** 保留两位小数 */
    public static String formatTwoDecimals(double value) {
        // For example, 12.5 gives "12.50" and 3 gives "3.00".
        return new DecimalFormat("0.00").format(value);
    }

    /** 按连接类型保存卡号, 与ConfirmActivity取卡号的方式一致 */
    public static void setLjid(int type, String cardNo) {
        // A type that matches no branch and is not above LINKLOVE is ignored, and the card number
        // is dropped.
        if (type == RechargeUtil.NFC) {
            nfc_ljid = cardNo;
        } else if (type == RechargeUtil.BLUETOOTH) {
            sh_ljid = cardNo;
        } else if (type == RechargeUtil.WATCH) {
            wq_ljid = cardNo;
        } else if (type == RechargeUtil.OMA) {
            oma_ljid = cardNo;
        } else if (type == RechargeUtil.LINKLOVE) {
            linklove_ljid = cardNo;
        } else if (type > RechargeUtil.LINKLOVE) {
            ble_ljid = cardNo;
        }
    }

    /** 按连接类型取卡号 */
    public static String getLjid(int type) {
        if (type == RechargeUtil.NFC) {
            return nfc_ljid;
        } else if (type == RechargeUtil.BLUETOOTH) {
            return sh_ljid;
        } else if (type == RechargeUtil.WATCH) {
            return wq_ljid;
        } else if (type == RechargeUtil.OMA) {
            return oma_ljid;
        } else if (type == RechargeUtil.LINKLOVE) {
            return linklove_ljid;
        }
        // Unknown types at or below LINKLOVE give "".
        return type > RechargeUtil.LINKLOVE ? ble_ljid : "";
    }
}
