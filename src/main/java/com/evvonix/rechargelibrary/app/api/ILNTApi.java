package com.evvonix.rechargelibrary.app.api;

/**
 * LNT服务器接口交互处理
 *
 */
public interface ILNTApi {

    // 用户账号接口
    /**
     * 用户注册
     */
    <T> void userReg(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 用户登录
     */
    <T> void userLogin(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 获取验证码
     */
    <T> void sendVerifyCode(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 重置密码
     */
    <T> void resetPassword(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    // 个人中心接口
    /**
     * 修改用户信息
     */
    <T> void modifyUserInfo(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 查询店铺信息
     */
    <T> void queryStoreInfo(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 查询余额
     */
    <T> void balanceQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 查询充值记录
     */
    <T> void chargeRecord(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 查询充值投诉
     */
    <T> void chargeComplaintQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 投诉提交
     */
    <T> void complaintSubmit(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 投诉查询
     */
    <T> void complaintQuery(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 卡绑定用户
     */
    <T> void userCardRelate(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 解绑用户卡片
     */
    <T> void unbindUserCard(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 查询用户绑定的卡
     */
    <T> void queryUserCard(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 意见反馈提交
     */
    <T> void feedback(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 获取消费账单
     */
    <T> void getBillList(T params, Class<?> cls, BaseCallBackLNT baseCallBack);

    /**
     * 圈存下单, 返回订单号和MAC2
     */
    <T> void createAutoLoadOrder(T params, Class<?> cls, BaseCallBackLNT baseCallBack);
}
