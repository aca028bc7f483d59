/*
 * Reset-password body with phone, verification code and new password; the setter stores whatever
 * it is given and computes no digest itself.
 */
package com.evvonix.rechargelibrary.bean.apiParam;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 重置密码参数, 新密码为MD5
 */
public class ResetPasswordParamLNT extends BaseBean {
    private String phone;
    private String vcode;
    private String newPassword;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
