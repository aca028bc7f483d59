package com.evvonix.rechargelibrary.impl;

/**
 * 查询余额回调
 */
public interface BalanceCallbackInterface {

    /**
     * @param cardNo  卡号
     * @param balance 余额(元)
     */
    void onSuccess(String cardNo, String balance);

    void onFail(String error);
}
