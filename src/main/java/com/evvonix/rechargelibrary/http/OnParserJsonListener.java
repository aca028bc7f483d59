/*
 * Callback pair for a JSON reply: the parsed JSONObject on success, or a failure signal with no
 * arguments.
 */
package com.evvonix.rechargelibrary.http;

import org.json.JSONObject;

/**
 * 服务器返回的JSON
 */
public interface OnParserJsonListener {

    void getJsonString(JSONObject jsonObject);

    void getJsonStringFail();
}
