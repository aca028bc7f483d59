/*
 * Reads a server reply whose data field is an array. fromJson builds BaseData4List<cls>, so Gson
 * resolves data as List<cls> and creates cls elements instead of maps.
 */
package com.evvonix.rechargelibrary.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 返回数据为数组
 */
public class BaseData4List<T> extends BaseResultData {
    private List<T> data;

    public static <T> BaseData4List<T> fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(BaseData4List.class, cls).getType());
    }

    public List<T> getData() {
        return data;
    }
}
