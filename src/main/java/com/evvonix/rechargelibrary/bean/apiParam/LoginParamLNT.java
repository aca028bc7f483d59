/*
 * Username and password for login or registration. RegisterActivity puts the phone number in
 * username and the MD5 digest in password.
 */
package com.evvonix.rechargelibrary.bean.apiParam;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 登录、注册参数, 密码为MD5
 */
public class LoginParamLNT extends BaseBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
