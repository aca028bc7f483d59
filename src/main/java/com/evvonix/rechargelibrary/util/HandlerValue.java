package com.evvonix.rechargelibrary.util;

/**
 * 读卡器操作(tab), 3、4格式化, 6重置密码, 7关阀
 */
public class HandlerValue {
    /** 用户卡 */
    public static final int MSG_WHAT1 = 1;
    /** 收费卡 */
    public static final int MSG_WHAT2 = 2;
    /** 设备复位 */
    public static final int resetEquipment = 5;
}
