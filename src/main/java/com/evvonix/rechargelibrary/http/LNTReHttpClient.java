package com.evvonix.rechargelibrary.http;

/**
 * http客户端: 只被创建, 请求由LNTApiImpl发送
 */
public class LNTReHttpClient {
}
