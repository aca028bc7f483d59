/*
 * An alert asking the user to turn NFC on, whose button opens the system NFC settings screen and
 * leaves the dialog showing.
 */
package com.evvonix.rechargelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * NFC未打开时提示去设置里打开; 对话框留着, 回到界面时由界面检查NFC后关闭
 */
public class DialogOpenNfc extends AlertDialog {
    private final Context context;

    public DialogOpenNfc(final Context context) {
        super(context);
        this.context = context;
        setMessage("NFC功能未打开，请先打开NFC");
        // The null listener only makes the button exist; its real click handling is installed in
        // onCreate.
        setButton(BUTTON_POSITIVE, "去打开", (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog的按钮点击后会关闭对话框, 换成只打开设置
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            }
        });
    }
}
