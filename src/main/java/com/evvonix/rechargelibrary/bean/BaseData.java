/*
 * Reads a server reply whose data field is a single object. fromJson builds the BaseData<cls>
 * type, so Gson fills data as a cls instance instead of a generic map.
 */
package com.evvonix.rechargelibrary.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 返回数据为对象
 */
public class BaseData<T> extends BaseResultData {
    private T data;

    public static <T> BaseData<T> fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(BaseData.class, cls).getType());
    }

    public T getData() {
        return data;
    }
}
