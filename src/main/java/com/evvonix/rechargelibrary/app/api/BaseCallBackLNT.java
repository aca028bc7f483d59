package com.evvonix.rechargelibrary.app.api;

/**
 * 基础回调处理
 */
public abstract class BaseCallBackLNT {

    /**
     * 开始网络连接
     */
    public void onStart() {
    }

    /**
     * 成功返回数据
     *
     * @param datas 返回的数据
     * @param msg   提示信息
     */
    public abstract void onMsgComplete(Object datas, String msg);

    /**
     * 失败信息
     *
     * @param error 错误异常
     * @param msg   错误默认提示信息
     * @param state 错误状态
     */
    public void onError(Exception error, String msg, String state) {
    }

    /**
     * 失败信息
     *
     * @param error 错误异常
     * @param msg   错误默认提示信息
     */
    public abstract void onError(Exception error, String msg);

    /**
     * 不管成功还是失败的返回信息
     *
     * @param msg
     */
    public void onResult(String msg) {
    }

    /**
     * 请求完成
     */
    public void onFinal() {
    }

    /**
     * 请求完成
     */
    public void onErrorFinal() {
    }
}
