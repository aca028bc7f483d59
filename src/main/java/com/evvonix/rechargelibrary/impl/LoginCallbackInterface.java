/*
 * Callback reporting a login result with the user's id and name.
 */
package com.evvonix.rechargelibrary.impl;

/**
 * 登录状态回调
 */
public interface LoginCallbackInterface {

    void onLoginState(boolean state, String userId, String userName);
}
