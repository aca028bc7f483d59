/*
 * Counts down whole seconds on the main thread. setUpdateTimeTask reports the starting value at
 * once, then the tick runnable decrements the shared time each second and reports it until it
 * reaches zero. The listener must be set before starting, and cancelTimer only drops the pending
 * tick, leaving time where it stopped.
 */
package com.evvonix.rechargelibrary.util;

import android.os.Handler;
import android.os.Looper;

import com.evvonix.rechargelibrary.impl.OnTimeTaskListener;

/**
 * 倒计时, 每秒在UI线程回调一次
 */
public class TimerTaskUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTimeTaskListener listener;
    private int time;

    /**
     * With setTime(3), the listener gets 3 at start, then 2 and 1 on the next ticks, and
     * onCancelTimerListener on the third tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                listener.onTimerListener(time);
                handler.postDelayed(this, 1000);
            } else {
                listener.onCancelTimerListener();
            }
        }
    };

    public void setOnTimeTaskListener(OnTimeTaskListener listener) {
        this.listener = listener;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUpdateTimeTask() {
        listener.onTimerListener(time);
        handler.postDelayed(tick, 1000);
    }

    public void cancelTimer() {
        handler.removeCallbacks(tick);
    }
}
