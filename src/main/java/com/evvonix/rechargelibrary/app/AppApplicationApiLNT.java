package com.evvonix.rechargelibrary.app;

public class AppApplicationApiLNT {

    /**
     *
     * 这里是用来定义程序中所有访问的服务器接口地址
     *
     */

    /** 用户注册 */
    public static final String USER_REG = "http://203.0.113.10:7462/APPMall/mall/malllogin!userReg.action";

    /** 用户登陆 */
    public static final String USER_LOGIN = "http://203.0.113.10:7462/APPMall/mall/malllogin!login.action";

    /** 获取验证码 */
    public static final String SEND_VERIFY_CODE = "http://203.0.113.10:7462/APPMall/mall/malllogin!sendVerifyCode.action";

    /** 重置密码 */
    public static final String RESET_PASSWORD = "http://203.0.113.10:7462/APPMall/mall/malllogin!resetPassword.action";

    /** 修改用户信息 */
    public static final String MODIFY_USER_INFO = "http://203.0.113.10:7462/APPMall/mall/mallbusiness!modifyUserInfo.action";

    /** 查询店铺信息 */
    public static final String QUERY_STORE_INFO = "http://203.0.113.10:7462/APPMall/mall/mallquery!queryStoreInfo.action";

    /** 查询余额 */
    public static final String BALANCE_QUERY = "http://203.0.113.10:7462";

    /** 查询充值记录 */
    public static final String CHARGE_RECORD = "http://203.0.113.10:7462/APPMall/mall/mallquery!queryTJYShopTradeListDetailsbydatebycard.action";

    /** 查询充值投诉 */
    public static final String CHARGE_COMPLAINT_QUERY = "http://203.0.113.10:7462";

    /** 投诉提交 */
    public static final String COMPLAINT_SUBMIT = "http://203.0.113.10:7462/APPMall/mall/complaint!ComplaintSubmit.action";

    /** 投诉查询 */
    public static final String COMPLAINT_QUERY = "http://203.0.113.10:7462/APPMall/mall/complaint!ComplaintQuery.action";

    /** 卡绑定用户 */
    public static final String USER_CARD_RELATE = "http://203.0.113.10:7462/APPMall/mall/mallusercardrelate!userCardRelate.action";

    /** 解绑用户卡片 */
    public static final String UNBIND_USER_CARD = "http://203.0.113.10:7462/APPMall/mall/mallusercardrelate!unbindUserCard.action";

    /** 查询用户绑定的卡 */
    public static final String QUERY_USER_CARD = "http://203.0.113.10:7462/APPMall/mall/mallusercardrelate!queryUserCard.action";

    /** 意见反馈 */
    public static final String FEED_BACK = "http://203.0.113.10:7462";

    /** 获取消费账单 */
    public static final String GET_BILL_LIST = "http://203.0.113.10:7462";
}
