/*
 * Shows toasts either from a string resource looked up by name through CPResourceUtil, as long or
 * short, or from literal text, which is skipped when blank.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * 通过字符串资源名称展示
     */
    public static void showToastLong(Context context, String str) {
        // Here str is a resource name, not the text shown; its id is passed straight to getString.
        String strToast = context.getResources().getString(CPResourceUtil.getStringId(context, str));
        Toast.makeText(context, strToast, Toast.LENGTH_LONG).show();
    }

    /**
     * 通过字符串资源名称展示
     */
    public static void showToastShort(Context context, String str) {
        String strToast = context.getResources().getString(CPResourceUtil.getStringId(context, str));
        Toast.makeText(context, strToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the two methods above, str is the displayed text itself.
     */
    public static void showToast(Context context, String str) {
        if (!StringUtilLNT.isEmpty(str)) {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }
}
