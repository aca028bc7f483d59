/*
 * Holds the server endpoint URLs used by the API layer as static string constants, each formed by
 * appending a fixed action path to HOST. HOST is read from the lntsdk.server system property, with
 * a built-in default when the property is unset. BALANCE_QUERY, CHARGE_COMPLAINT_QUERY, FEED_BACK
 * and GET_BILL_LIST are HOST itself with no path appended, so requests sent to them reach the
 * server root.
 */
package com.evvonix.rechargelibrary.app;

/**
 * Every field is a static final computed once when the class is first loaded, so lntsdk.server
 * must be set before any constant here is touched; setting it later leaves every URL on the
 * earlier host.
 */
public class AppApplicationApiLNT {

    /**
     *
     * 这里是用来定义程序中所有访问的服务器接口地址
     *
     */

    /** 服务器地址, 由系统属性lntsdk.server设置 */
    public static final String HOST = System.getProperty("lntsdk.server", "https://203.0.113.10:7462");

    /** 用户注册 */
    public static final String USER_REG = HOST + "/APPMall/mall/malllogin!userReg.action";

    /** 用户登陆 */
    public static final String USER_LOGIN = HOST + "/APPMall/mall/malllogin!login.action";

    /** 获取验证码 */
    public static final String SEND_VERIFY_CODE = HOST + "/APPMall/mall/malllogin!sendVerifyCode.action";

    /** 重置密码 */
    public static final String RESET_PASSWORD = HOST + "/APPMall/mall/malllogin!resetPassword.action";

    /** 修改用户信息 */
    public static final String MODIFY_USER_INFO = HOST + "/APPMall/mall/mallbusiness!modifyUserInfo.action";

    /** 查询店铺信息 */
    public static final String QUERY_STORE_INFO = HOST + "/APPMall/mall/mallquery!queryStoreInfo.action";

    /** 查询余额 */
    public static final String BALANCE_QUERY = HOST;

    /** 查询充值记录 */
    public static final String CHARGE_RECORD = HOST + "/APPMall/mall/mallquery!queryTJYShopTradeListDetailsbydatebycard.action";

    /** 查询充值投诉 */
    public static final String CHARGE_COMPLAINT_QUERY = HOST;

    /** 投诉提交 */
    public static final String COMPLAINT_SUBMIT = HOST + "/APPMall/mall/complaint!ComplaintSubmit.action";

    /** 投诉查询 */
    public static final String COMPLAINT_QUERY = HOST + "/APPMall/mall/complaint!ComplaintQuery.action";

    /** 卡绑定用户 */
    public static final String USER_CARD_RELATE = HOST + "/APPMall/mall/mallusercardrelate!userCardRelate.action";

    /** 解绑用户卡片 */
    public static final String UNBIND_USER_CARD = HOST + "/APPMall/mall/mallusercardrelate!unbindUserCard.action";

    /** 查询用户绑定的卡 */
    public static final String QUERY_USER_CARD = HOST + "/APPMall/mall/mallusercardrelate!queryUserCard.action";

    /** 意见反馈 */
    public static final String FEED_BACK = HOST;

    /** 圈存下单 */
    public static final String CREATE_AUTO_LOAD_ORDER = HOST + "/APPMall/mall/mallbusiness!createAutoLoadOrder.action";

    /** 获取消费账单 */
    public static final String GET_BILL_LIST = HOST;
}
