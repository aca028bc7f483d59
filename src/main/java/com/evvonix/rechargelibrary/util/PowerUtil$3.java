package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.os.Handler;

import cn.paycloud.quinticble.QuinticCallback;
import cn.paycloud.quinticble.QuinticException;

/**
 * Power-on callback. On success it reports false to powerListener and then starts SynTime with the
 * same activity and handler.
 */
class PowerUtil$3 extends QuinticCallback<Void> {
    private final Activity val$activity;
    private final Handler val$handler;

    PowerUtil$3(Activity activity, Handler handler) {
        this.val$activity = activity;
        this.val$handler = handler;
    }

    public void onComplete(Void result) {
        super.onComplete(result);
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new Runnable() {
            public void run() {
                if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                    com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(false, (Object)null);
                }

                LNTReData.LntLog("LNT", "上电完成，请求数据中。。。");
                PowerUtil.SynTime(PowerUtil$3.this.val$activity, PowerUtil$3.this.val$handler);
            }
        });
    }

    /**
     * Failure goes only to the superclass: there is no listener call and no toast.
     */
    public void onError(QuinticException ex) {
        super.onError(ex);
    }
}
