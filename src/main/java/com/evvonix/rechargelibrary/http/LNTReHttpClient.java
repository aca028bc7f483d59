package com.evvonix.rechargelibrary.http;

/**
 * 旧的http请求客户端, 请求已改由LNTApiImpl发送
 */
public class LNTReHttpClient {
}
