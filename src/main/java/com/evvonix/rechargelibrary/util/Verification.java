/*
 * Static checks on network state and user input; each returns a boolean and shows nothing itself.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Verification {

    /** 有网络时返回true */
    public static boolean checkNetworkState(Context context) {
        // Any nonzero network state from NetWorkUtilLNT counts as connected.
        return NetWorkUtilLNT.getNetworkState(context) != 0;
    }

    /** 为空时返回true */
    public static boolean verificationData(String data) {
        return TextUtils.isEmpty(data);
    }

    /** 密码为6到16位字母或数字 */
    public static boolean checkPassword(Context context, String password) {
        // The whole string must be 6 to 16 ASCII letters or digits, so "pass1234" passes while
        // "abc12" and "pass_1234" fail.
        return Pattern.matches("^[A-Za-z0-9]{6,16}$", password);
    }

    /** 手机号码, 与ComplaintSubmit.isMobileNO的规则相同 */
    public static boolean isMobile(Context context, String mobile) {
        // Needs eleven digits in all: one of the listed prefixes, then eight more digits.
        // 13800000000 matches, and 12345678901 fails on its prefix.
        return Pattern.matches("^((13[0-9])|(15[0-3,5-9])|(18[0-9])|(17[6-8])|(14[5,7]))\\d{8}$", mobile);
    }

    public static boolean equals(String first, String second) {
        // Two nulls count as equal, but null and a non-null string do not.
        return TextUtils.equals(first, second);
    }
}
