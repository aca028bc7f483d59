/*
 * Login result callback that also carries a token and a phone number.
 */
package com.evvonix.rechargelibrary.impl;

/**
 * 登录状态回调, 带token和手机号
 */
public interface LoginCallbackInterfaceLNT {

    void onLoginState(boolean state, String userId, String userName, String token, String phone);
}
