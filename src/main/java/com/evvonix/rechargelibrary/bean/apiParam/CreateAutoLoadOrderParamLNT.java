/*
 * Order request built by ConnectionActivity.recharge from the card's load-init reply. It holds the
 * card number, the amount and balance in cents, the online sequence and random as hex text, and
 * the terminal number.
 */
package com.evvonix.rechargelibrary.bean.apiParam;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 圈存下单参数: 金额(分)与卡片圈存初始化的应答
 */
public class CreateAutoLoadOrderParamLNT extends BaseBean {
    private String cardNo;
    private int amount;
    /**
     * The balance parsed from 8 hex chars, so "000004D2" becomes 1234.
     */
    private int balance;
    private String onlineSeq;
    private String random;
    private String terminalNo;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setOnlineSeq(String onlineSeq) {
        this.onlineSeq = onlineSeq;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }
}
