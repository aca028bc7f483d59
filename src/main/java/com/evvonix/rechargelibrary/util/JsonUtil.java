/*
 * Reads the code, body and message fields of a server JSON reply, falling back to defaults instead
 * of throwing.
 */
package com.evvonix.rechargelibrary.util;

import org.json.JSONObject;

/**
 * 解析服务器返回的 {code, body, message}
 */
public class JsonUtil {

    public static int getResultCode(JSONObject jsonObject) {
        // -1 when code is missing or not numeric.
        return jsonObject.optInt("code", -1);
    }

    public static JSONObject getResultBody(JSONObject jsonObject) {
        // null when body is missing or not an object.
        return jsonObject.optJSONObject("body");
    }

    public static String getResultMessage(JSONObject jsonObject) {
        return jsonObject.optString("message");
    }

    /** 从NfcLogicalNo发来的文本中取出卡号, 取不到时返回"" */
    public static String parserString(String str) {
        try {
            // Invalid JSON gives "", and so does a missing cardNo.
            return new JSONObject(str).optString("cardNo");
        } catch (Exception e) {
            return "";
        }
    }
}
