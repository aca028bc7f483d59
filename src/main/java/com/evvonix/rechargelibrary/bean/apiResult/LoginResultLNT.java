/*
 * Login reply with user id, username, token and phone. The values are exposed only through
 * getters, and nothing in this class sets them.
 */
package com.evvonix.rechargelibrary.bean.apiResult;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 登录结果
 */
public class LoginResultLNT extends BaseBean {
    private String userId;
    private String username;
    private String token;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
