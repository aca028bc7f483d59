package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.paycloud.quinticble.QuinticException;

/**
 * Error path of PowerUtil$5, run on the UI thread.
 */
class PowerUtil$5$2 implements Runnable {
    final PowerUtil$5 callback;
    private final QuinticException val$error;
    private final Activity val$activity;
    private final Context val$context;
    private final Handler val$handler;

    PowerUtil$5$2(final PowerUtil$5 callback, final QuinticException error, final Activity activity, final Context context, final Handler handler) {
        this.callback = callback;
        this.val$error = error;
        this.val$activity = activity;
        this.val$context = context;
        this.val$handler = handler;
    }

    public void run() {
        LNTReData.LntLog("LNT", "send error " + this.val$error.getMessage());
        // error must be non-null, because its message is read for both the log and the toast.
        Toast.makeText(this.val$activity, "#2 过程失败" + this.val$error.getMessage(), Toast.LENGTH_LONG).show();
        // Power-off is requested before message 103 is posted. handler must be non-null.
        PowerUtil.PowerOff(this.val$context, this.val$handler, this.val$activity);
        Message msg = new Message();
        msg.what = 103;
        this.val$handler.sendMessage(msg);
    }
}
