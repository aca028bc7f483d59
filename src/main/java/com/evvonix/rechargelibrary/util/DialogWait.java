/*
 * Progress dialog that touching outside does not dismiss, with a helper to set its message.
 */
package com.evvonix.rechargelibrary.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class DialogWait extends ProgressDialog {

    public DialogWait(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        setMessage(tips);
    }
}
