/*
 * Maps each ILNTApi call to one endpoint from AppApplicationApiLNT and hands it to the inherited
 * mBaseApiManager, which serializes params, signs and posts the request and reports back through
 * baseCallBack. No method does any work beyond choosing the URL and the parse mode: queryUserCard
 * is the only one using exeArray, and the other sixteen use exeNonArray. cls is passed on
 * unchanged to the payload parser, so it must match the shape of the data each endpoint returns.
 */
package com.evvonix.rechargelibrary.app.api;

import android.content.Context;

import com.evvonix.rechargelibrary.app.AppApplicationApiLNT;

/**
 * LNT服务器接口实现
 *
 */
public class LNTApiImpl extends BaseApiImplLNT implements ILNTApi {

    /**
     * The Context goes to BaseApiImplLNT, from which every method below takes mBaseApiManager.
     */
    public LNTApiImpl(Context context) {
        super(context);
    }

    @Override
    public <T> void userReg(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.USER_REG, params, cls, baseCallBack);
    }

    @Override
    public <T> void userLogin(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.USER_LOGIN, params, cls, baseCallBack);
    }

    @Override
    public <T> void sendVerifyCode(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.SEND_VERIFY_CODE, params, cls, baseCallBack);
    }

    @Override
    public <T> void resetPassword(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.RESET_PASSWORD, params, cls, baseCallBack);
    }

    @Override
    public <T> void modifyUserInfo(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.MODIFY_USER_INFO, params, cls, baseCallBack);
    }

    @Override
    public <T> void queryStoreInfo(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.QUERY_STORE_INFO, params, cls, baseCallBack);
    }

    @Override
    public <T> void balanceQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        // BALANCE_QUERY has no action path, so this posts to the host root; the same holds for
        // chargeComplaintQuery, feedback and getBillList.
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.BALANCE_QUERY, params, cls, baseCallBack);
    }

    @Override
    public <T> void chargeRecord(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        // chargeRecord uses the non-array path, so its payload is parsed with BaseData.fromJson; a
        // list-shaped reply would need exeArray, as queryUserCard uses.
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.CHARGE_RECORD, params, cls, baseCallBack);
    }

    @Override
    public <T> void chargeComplaintQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.CHARGE_COMPLAINT_QUERY, params, cls, baseCallBack);
    }

    @Override
    public <T> void complaintSubmit(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.COMPLAINT_SUBMIT, params, cls, baseCallBack);
    }

    @Override
    public <T> void complaintQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.COMPLAINT_QUERY, params, cls, baseCallBack);
    }

    @Override
    public <T> void userCardRelate(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.USER_CARD_RELATE, params, cls, baseCallBack);
    }

    @Override
    public <T> void unbindUserCard(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.UNBIND_USER_CARD, params, cls, baseCallBack);
    }

    @Override
    public <T> void queryUserCard(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        // The one list call: exeArray makes baseExecute parse the reply with
        // BaseData4List.fromJson before onMsgComplete.
        mBaseApiManager.exeArray(AppApplicationApiLNT.QUERY_USER_CARD, params, cls, baseCallBack);
    }

    @Override
    public <T> void feedback(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.FEED_BACK, params, cls, baseCallBack);
    }

    @Override
    public <T> void getBillList(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.GET_BILL_LIST, params, cls, baseCallBack);
    }

    @Override
    public <T> void createAutoLoadOrder(T params, Class<?> cls, BaseCallBackLNT baseCallBack) {
        // Order creation goes through the same signed single-object path; whatever the server
        // returns in data reaches onMsgComplete parsed with cls.
        mBaseApiManager.exeNonArray(AppApplicationApiLNT.CREATE_AUTO_LOAD_ORDER, params, cls, baseCallBack);
    }
}
