/*
 * Callback told that registration succeeded; it carries no data.
 */
package com.evvonix.rechargelibrary.impl;

/**
 * 注册成功回调
 */
public interface RegisterCallbackInterface {

    void onRegisterState();
}
