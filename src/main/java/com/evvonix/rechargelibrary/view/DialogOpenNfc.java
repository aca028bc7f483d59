package com.evvonix.rechargelibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * NFC未打开时提示去设置里打开
 */
public class DialogOpenNfc extends AlertDialog {

    public DialogOpenNfc(final Context context) {
        super(context);
        setMessage("NFC功能未打开，请先打开NFC");
        setButton(BUTTON_POSITIVE, "去打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            }
        });
    }
}
