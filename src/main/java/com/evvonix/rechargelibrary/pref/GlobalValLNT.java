/*
 * Holds five login fields in memory and copies them to and from the AppPreferencesLNT file.
 * getGlobalVal builds a fresh snapshot on each call, so later preference changes do not reach an
 * existing instance. setGlobalVal writes back only non-empty fields. The clear methods blank
 * fields by storing "", which reads back the same as a key that was never set.
 */
package com.evvonix.rechargelibrary.pref;

import android.content.Context;

import com.evvonix.rechargelibrary.util.StringUtilLNT;

public class GlobalValLNT {
    private String loginName;
    private String password;
    private String userId;
    private String token;
    private String phone;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The login name comes from the TEMP_DATA_LOGIN_NAME key, not the LOGIN_NAME keys read by
     * AppPreferencesLNT.getLoginName.
     */
    public static GlobalValLNT getGlobalVal(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        GlobalValLNT gv = new GlobalValLNT();
        gv.setToken(pref.getToken());
        gv.setUserId(pref.getUserId());
        gv.setLoginName(pref.getTempLoginName());
        gv.setPassword(pref.getPassword());
        gv.setPhone(pref.getPhone());
        return gv;
    }

    /**
     * A field that StringUtilLNT.isEmpty reports as empty is skipped, leaving the stored value as
     * it was; an instance with only a token set changes only the token. To blank a value, use one
     * of the clear methods.
     */
    public static void setGlobalVal(GlobalValLNT gv,Context context) {
        AppPreferencesLNT pref = new AppPreferencesLNT(context);

        if (!StringUtilLNT.isEmpty(gv.getLoginName())) {
            pref.setTempLoginName(gv.getLoginName());
        }
        if (!StringUtilLNT.isEmpty(gv.getPassword())) {
            pref.setPassword(gv.getPassword());
        }
        if (!StringUtilLNT.isEmpty(gv.getUserId())) {
            pref.setUserId(gv.getUserId());
        }
        if (!StringUtilLNT.isEmpty(gv.getToken())) {
            pref.setToken(gv.getToken());
        }
        if (!StringUtilLNT.isEmpty(gv.getPhone())) {
            pref.setPhone(gv.getPhone());
        }
    }

    /**
     * Wipes the whole preferences file, not just these five fields.
     */
    public static void clear(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        pref.clear();
    }

    /**
     * Also blanks the user id; the token and phone stay.
     */
    public static void clearLoginNameAndPassword(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        pref.setTempLoginName("");
        pref.setPassword("");
        pref.setUserId("");
    }

    /**
     * Keeps the login name, unlike clearLoginNameAndPassword.
     */
    public static void clearUserIdAndPassword(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        pref.setPassword("");
        pref.setUserId("");
    }

    public static void clearLoginPassword(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        pref.setPassword("");
    }

    public static void clearToken(Context context){
        AppPreferencesLNT pref = new AppPreferencesLNT(context);
        pref.setToken("");
    }
}
