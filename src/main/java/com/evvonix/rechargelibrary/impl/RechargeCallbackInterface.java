/*
 * Recharge result callback: a message on success, an error text on failure.
 */
package com.evvonix.rechargelibrary.impl;

/**
 * 充值结果回调
 */
public interface RechargeCallbackInterface {

    void onSuccess(String msg);

    void onFail(String error);
}
