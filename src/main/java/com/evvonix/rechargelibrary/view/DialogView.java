/*
 * A titleless dialog showing one centered line of text with a drawable above it.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * 图片加文字的提示框
 */
public class DialogView extends Dialog {

    public DialogView(Context context, int drawableId, String text) {
        super(context);
        // Has to come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(40, 40, 40, 40);
        // The drawable sits in the top slot, and a drawableId of 0 means no image.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        textView.setText(text);
        setContentView(textView);
    }
}
