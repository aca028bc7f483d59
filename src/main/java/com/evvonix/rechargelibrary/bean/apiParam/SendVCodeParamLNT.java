/*
 * Request for a verification code sent to a phone. type is an int purpose code passed through as
 * set.
 */
package com.evvonix.rechargelibrary.bean.apiParam;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 获取验证码参数, type 2:重置密码
 */
public class SendVCodeParamLNT extends BaseBean {
    private int type;
    private String phone;

    public void setType(int type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
