package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import cn.paycloud.quinticble.QuinticCallback;
import cn.paycloud.quinticble.QuinticException;

/**
 * Power-on callback like PowerUtil$3, except that it also reports failure: the listener gets false
 * and a long toast is shown.
 */
class PowerUtil$4 extends QuinticCallback<Void> {
    private final Activity val$activity;
    private final Handler val$handler;

    PowerUtil$4(Activity activity, Handler handler) {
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
                // The listener is told false before SynTime starts. On failure it is told false
                // with no SynTime.
                if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                    com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(false, (Object)null);
                }

                LNTReData.LntLog("LNT", "上电完成，请求数据中。。。");
                PowerUtil.SynTime(PowerUtil$4.this.val$activity, PowerUtil$4.this.val$handler);
            }
        });
    }

    public void onError(QuinticException ex) {
        super.onError(ex);
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new Runnable() {
            public void run() {
                if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                    com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(false, (Object)null);
                }

                LNTReData.LntLog("LNT", "上电失败,请重试");
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(PowerUtil$4.this.val$activity, "上电失败,请重试", 1).show();
            }
        });
    }
}
