/*
 * Order reply read by ConnectionActivity.credit. orderNo is stored for the confirm screen, while
 * date, time and mac2 are joined as hex text directly into the credit command.
 */
package com.evvonix.rechargelibrary.bean.apiResult;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 圈存订单: 订单号, MAC2及圈存日期时间
 */
public class CreateAutoLoadOrderResultLNT extends BaseBean {
    private String orderNo;
    private String mac2;
    private String date;
    private String time;

    public String getOrderNo() {
        return orderNo;
    }

    public String getMac2() {
        return mac2;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
