package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.widget.Toast;

import cn.paycloud.quinticble.QuinticCallback;
import cn.paycloud.quinticble.QuinticException;

/**
 * Callback for a power-off request. Completion and failure both send false to powerListener.
 * Progress sends true with an empty string.
 */
class PowerUtil$2 extends QuinticCallback<Void> {
    private final Activity val$activity;

    PowerUtil$2(Activity activity) {
        this.val$activity = activity;
    }

    public void onComplete(Void result) {
        super.onComplete(result);
        // With no activity the result is dropped, and powerListener is never told.
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new Runnable() {
            public void run() {
                // The listener is read when the runnable runs on the UI thread, not when the
                // callback fires.
                if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                    com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(false, (Object)null);
                }

                LNTReData.LntLog("LNT", "断电完成");
                Toast.makeText(PowerUtil$2.this.val$activity, "断电完成", Toast.LENGTH_LONG).show();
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

                LNTReData.LntLog("LNT", "断电失败,请重试");
                Toast.makeText(PowerUtil$2.this.val$activity, "断电失败,请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onProgress(int progress) {
        super.onProgress(progress);
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new Runnable() {
            public void run() {
                if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                    com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(true, "");
                }

                LNTReData.LntLog("LNT", "断电中");
            }
        });
    }
}
