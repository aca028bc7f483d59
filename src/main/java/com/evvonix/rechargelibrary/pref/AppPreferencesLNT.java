/*
 * Wraps one private SharedPreferences file with typed getters and setters for login data,
 * credentials, a token, cached configuration and enum strings with their versions, and per-user
 * flags. Per-user entries use a fixed key prefix with the user id appended directly, so one file
 * holds values for many users. Every setter writes one key and calls commit(), which writes
 * synchronously on the calling thread; its boolean result is not checked. Getters return a default
 * for absent keys, mostly "" but "{}" for login info and both enum strings and "0" or true where
 * noted. GlobalValLNT reads and writes the TEMP_DATA keys through this class.
 */
package com.evvonix.rechargelibrary.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferencesLNT {
    private static final String SHARED_PREFERENCE_NAME = "lnt_lingnanpass_preferences";
    private SharedPreferences mSharedPrefs;
    private static final String LOGIN_INFO = "LOGIN_INFO";
    private static final String LOGIN_NAME = "LOGIN_NAME";

    /**
     * Every instance opens the same named file, so separately created instances see each other's
     * committed values.
     */
    public AppPreferencesLNT(Context context) {
        mSharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getLoginInfo() {
        // An absent entry reads as "{}", not "", so callers see an empty object text rather than
        // an empty string.
        return mSharedPrefs.getString(LOGIN_INFO, "{}");
    }

    public void setLoginInfo(String loginInfo) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(LOGIN_INFO, loginInfo);
        edit.commit();
    }

    /**
     * Generic flag store where the caller picks the key; in getBoolean the second argument is only
     * the default returned when the key is absent.
     */
    public void setBoolean(String flag, boolean isLogin) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putBoolean(flag, isLogin);
        edit.commit();
    }

    public boolean getBoolean(String flag, boolean isLogin) {
        return mSharedPrefs.getBoolean(flag, isLogin);
    }

    /**
     * The key is LOGIN_NAME followed by type, so type "B" reads "LOGIN_NAMEB"; a missing key gives
     * "".
     */
    public String getLoginName(String type) {
        return mSharedPrefs.getString(LOGIN_NAME + type, "");
    }

    public void setLoginName(String type, String name) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(LOGIN_NAME + type, name);
        edit.commit();
    }

    /**
     * Removes every key in the file, including all per-user entries and the fields GlobalValLNT
     * uses, and commits at once.
     */
    public void clear() {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.clear();
        edit.commit();
    }
    /**
     * Key names for the remaining entries; those used with a user id act as prefixes, with the id
     * appended without a separator.
     */
    private static final String TEMP_DATA_LOGIN_NAME = "TEMP_DATA_LOGIN_NAME";
    private static final String TEMP_DATA_PASSWORD = "TEMP_DATA_PASSWORD";
    private static final String TEMP_DATA_USER_ID = "TEMP_DATA_USER_ID";
    private static final String TEMP_DATA_PHONE = "TEMP_DATA_PHONE";
    private static final String TEMP_DATA_NICK_NAME = "TEMP_DATA_NICK_NAME";//昵称
    private static final String TEMP_DATA_TOKEN = "TEMP_DATA_TOKEN";//token
    private static final String TEMP_LNTB_LOGIN_NAME = "TEMP_LNTB_LOGIN_NAME";
    private static final String TEMP_LNTB_PASSWORD = "TEMP_LNTB_PASSWORD";
    private static final String TEMP_CONFIGURE_VER = "TEMP_CONFIGURE_VER";
    private static final String TEMP_ENUM_VER = "TEMP_ENUM_VER";
    private static final String TEMP_CONFIGURE = "TEMP_CONFIGURE";
    private static final String TEMP_ENUM = "TEMP_ENUM";
    private static final String TEMP_ENUM_TREE = "TEMP_ENUM_TREE";
    private static final String TEMP_SHOP_DETAIL = "TEMP_SHOP_DETAIL";
    private static final String TEMP_EDIT_SHOP_DETAIL = "TEMP_EDIT_SHOP_DETAIL";
    private static final String TEMP_IS_LNT_ACTIVATE = "TEMP_IS_LNT_ACTIVATE";//是否已经激活店铺
    private static final String TEMP_IS_NO_PAY_PASSWORD = "TEMP_IS_NO_PAY_PASSWORD";
    private static final String TEMP_LOG_SIGN = "TEMP_LOG_SIGN";
    private static final String TEMP_FIRST_LOG_SIGN = "TEMP_FIRST_LOG_SIGN";
    private static final String TEMP_UPDATE_STRING = "TEMP_UPDATE_STRING";
    public String getTempLoginName(){
        return mSharedPrefs.getString(TEMP_DATA_LOGIN_NAME, "");
    }

    /**
     * Per-user read: userId "7" reads the key "TEMP_LNTB_LOGIN_NAME7".
     */
    public String getLntBLoginName(String userId){
        return mSharedPrefs.getString(TEMP_LNTB_LOGIN_NAME+userId, "");
    }

    public void setTempLoginName(String tempLoginName) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_LOGIN_NAME, tempLoginName);
        edit.commit();
    }

    public void setLntBLoginName(String userId,String lntBLoginName) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_LNTB_LOGIN_NAME+userId, lntBLoginName);
        edit.commit();
    }

    public void setLogSign(String userId,String logSign) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_LOG_SIGN+userId, logSign);
        edit.commit();
    }

    /**
     * Returns "0", not "", when no sign has been stored for this user.
     */
    public String getLogSign(String userId) {
        return mSharedPrefs.getString(TEMP_LOG_SIGN+userId,"0");
    }

    /**
     * Unlike the LntB login name, the LntB password uses one key with no user id, so one value
     * serves all users.
     */
    public void setLntBPassword(String lntBPassword) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_LNTB_PASSWORD, lntBPassword);
        edit.commit();
    }

    public String getPhone(){
        return mSharedPrefs.getString(TEMP_DATA_PHONE, "");
    }

    public String getPassword(){
        return mSharedPrefs.getString(TEMP_DATA_PASSWORD, "");
    }

    public String getLntBPassword(){
        return mSharedPrefs.getString(TEMP_LNTB_PASSWORD, "");
    }

    public void setConfigureVer(String tempConfigureVer) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_CONFIGURE_VER, tempConfigureVer);
        edit.commit();
    }

    public void setConfigure(String tempConfigure) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_CONFIGURE, tempConfigure);
        edit.commit();
    }

    public String getEnumVer(){
        return mSharedPrefs.getString(TEMP_ENUM_VER, "");
    }

    /**
     * Both enum getters default to "{}" while getConfigure defaults to "", so callers of each must
     * handle a different empty form.
     */
    public String getEnum(){
        return mSharedPrefs.getString(TEMP_ENUM, "{}");
    }
    public String getEnumTree(){
        return mSharedPrefs.getString(TEMP_ENUM_TREE, "{}");
    }

    public void setEnumVer(String enumVer) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_ENUM_VER, enumVer);
        edit.commit();
    }

    public void setEnum(String enumString) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_ENUM, enumString);
        edit.commit();
    }
    public void setEnumTree(String enumString) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_ENUM_TREE, enumString);
        edit.commit();
    }


    public String getConfigureVer(){
        return mSharedPrefs.getString(TEMP_CONFIGURE_VER, "");
    }

    public String getConfigure(){
        return mSharedPrefs.getString(TEMP_CONFIGURE, "");
    }

    /**
     * This one-argument form writes: it stores tempPassword under TEMP_LNTB_PASSWORD, the key
     * setLntBPassword also writes, while the no-argument form reads it.
     */
    public void getLntBPassword(String tempPassword) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_LNTB_PASSWORD, tempPassword);
        edit.commit();
    }

    public void setPassword(String tempPassword) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_PASSWORD, tempPassword);
        edit.commit();
    }
    public void setPhone(String phone) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_PHONE, phone);
        edit.commit();
    }

    public String getUserId(){
        return mSharedPrefs.getString(TEMP_DATA_USER_ID, "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_USER_ID, userId);
        edit.commit();
    }

    public String getNickName(){
        return mSharedPrefs.getString(TEMP_DATA_NICK_NAME, "");
    }

    public void setNickName(String name) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_NICK_NAME, name);
        edit.commit();
    }

    /**
     * Uses the literal key "Bouns" rather than a constant; getBouns returns "0" when it is unset.
     */
    public void setBouns(String name) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString("Bouns", name);
        edit.commit();
    }

    public String getBouns(){
        return mSharedPrefs.getString("Bouns", "0");
    }


    public String getToken(){
        return mSharedPrefs.getString(TEMP_DATA_TOKEN, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_DATA_TOKEN, token);
        edit.commit();
    }

    /**
     * The value comes before the key, the reverse of setBoolean; getIsFirst reads the same key
     * with default false.
     */
    public void setIsFirst(boolean text,String tag){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putBoolean(tag, text);
        edit.commit();
    }

    public void setIsFirstLogSign(String userId,boolean isFirst){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putBoolean(TEMP_FIRST_LOG_SIGN+userId, isFirst);
        edit.commit();
    }

    /**
     * Defaults to true, so a user with no stored entry counts as first until
     * setIsFirstLogSign(userId, false) is called.
     */
    public boolean getIsFirstLogSign(String userId){
        return mSharedPrefs.getBoolean(TEMP_FIRST_LOG_SIGN+userId,true);
    }

    public boolean getIsFirst(String tag){
        return mSharedPrefs.getBoolean(tag,false);
    }

    /**
     * Shop detail and its edit copy use separate per-user keys, so storing an edit leaves the
     * stored detail unchanged.
     */
    public void setTempShopDetail(String userId,String shopDetail){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_SHOP_DETAIL+userId, shopDetail);
        edit.commit();
    }

    public String getTempShopDetail(String userId){
        return mSharedPrefs.getString(TEMP_SHOP_DETAIL+userId,"");
    }

    public void setEditTempShopDetail(String userId,String shopDetail){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_EDIT_SHOP_DETAIL+userId, shopDetail);
        edit.commit();
    }

    public String getEditTempShopDetail(String userId){
        return mSharedPrefs.getString(TEMP_EDIT_SHOP_DETAIL+userId,"");
    }

    /**
     * Both per-user flags here default to false for a user id that was never written.
     */
    public void setTempIsLntActivate(String userId,boolean isLntActivate){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putBoolean(TEMP_IS_LNT_ACTIVATE+userId, isLntActivate);
        edit.commit();
    }

    public boolean getTempIsLntActivate(String userId){
        return mSharedPrefs.getBoolean(TEMP_IS_LNT_ACTIVATE+userId,false);
    }

    public void setIsNoPayPassword(String userId,boolean isNoPayPassword){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putBoolean(TEMP_IS_NO_PAY_PASSWORD+userId, isNoPayPassword);
        edit.commit();
    }

    public boolean getIsNoPayPassword(String userId){
        return mSharedPrefs.getBoolean(TEMP_IS_NO_PAY_PASSWORD+userId,false);
    }

    public String getTempUpdateString(){
        return mSharedPrefs.getString(TEMP_UPDATE_STRING,"");
    }

    public void setTempUpdateString(String updateString){
        SharedPreferences.Editor edit = mSharedPrefs.edit();
        edit.putString(TEMP_UPDATE_STRING, updateString);
        edit.commit();
    }
}
