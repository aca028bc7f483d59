/*
 * Request header bean holding location, user id and token, app version and type, device identity
 * and a signature, all filled through setters. There are no getters, so the values can only be
 * read by field-level serialization or reflection.
 */
package com.evvonix.rechargelibrary.bean;

/**
 * 请求头
 */
public class BaseHeaderBean extends BaseBean {
    /**
     * Latitude and longitude are primitive doubles, so they stay 0.0 when never set.
     */
    private double lat;
    private double lng;
    private String type;
    private String userId;
    private String versionCode;
    private String token;
    private String phoneuid;
    private String phonebrand;
    private String phonemodel;
    private String apptype;
    /**
     * sign is stored like any other field; nothing in this class computes it.
     */
    private String sign;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhoneuid(String phoneuid) {
        this.phoneuid = phoneuid;
    }

    public void setPhonebrand(String phonebrand) {
        this.phonebrand = phonebrand;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
