package com.evvonix.rechargelibrary.impl;

/**
 * 关闭连接回调
 */
public interface CloseCallbackInterface {
}
