/*
 * Outer envelope of every server reply: code, msg and showMsg, read through getters. BaseData and
 * BaseData4List add the data field on top of it.
 */
package com.evvonix.rechargelibrary.bean;

/**
 * 服务器返回的外层数据 {code, msg, showMsg, data}
 */
public class BaseResultData extends BaseBean {
    private int code;
    private String msg;
    private boolean showMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isShowMsg() {
        return showMsg;
    }
}
