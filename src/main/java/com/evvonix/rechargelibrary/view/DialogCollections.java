/*
 * Shows a message box with a single confirm button, built fresh on each showReturnDialog call from
 * the stored text and listener. setDialogTextGravity only stores the message text.
 */
package com.evvonix.rechargelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框: 文字和一个确定按钮
 */
public class DialogCollections {
    private final Context context;
    private String text;
    private DialogListener listener;

    public DialogCollections(Context context) {
        this.context = context;
    }

    public void setDialogTextGravity(String text) {
        this.text = text;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showReturnDialog() {
        // Because it is not cancelable, back presses and outside taps do nothing, so the button is
        // the only way out.
        new AlertDialog.Builder(context).setMessage(text).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes after the click in every case; positive() is called
                        // with no arguments only when a listener was set.
                        if (listener != null) {
                            listener.positive();
                        }
                    }
                }).show();
    }
}
