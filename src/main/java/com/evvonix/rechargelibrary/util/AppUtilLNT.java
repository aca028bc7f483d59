/*
 * Reads the app version code, telephony identifiers and the build brand and model. The identifier
 * reads catch any exception and return "" instead.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息, 没有权限时返回空字符串
 */
public class AppUtilLNT {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 when the package lookup fails.
            return 0;
        }
    }

    public static String getIMEI(Context context) {
        try {
            // A null id becomes the text "null"; a missing permission or any other exception gives
            // "".
            return String.valueOf(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimNumber(Context context) {
        try {
            return String.valueOf(telephony(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    private static TelephonyManager telephony(Context context) {
        // May be null when the service is absent; the callers catch the resulting exception.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
