/*
 * Countdown callback, told each time value and told when cancelled.
 */
package com.evvonix.rechargelibrary.impl;

/**
 * 倒计时回调
 */
public interface OnTimeTaskListener {

    void onTimerListener(int time);

    void onCancelTimerListener();
}
