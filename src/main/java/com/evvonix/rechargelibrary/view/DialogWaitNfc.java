/*
 * A wait dialog that shows a message beside a frame animation, with an optional progress row, and
 * does not close on an outside touch. The constructor inflates the layout and binds its views
 * once, looking each resource up by name through CPResourceUtil. Afterwards, dialogShow and
 * showProgressBar replace the message, hide or show the progress row and start the animation.
 * While the row is visible, setprogressBar moves the bar.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.CPResourceUtil;

public class DialogWaitNfc extends Dialog {
    private Context context;
    private ImageView imageView;
    private TextView textView;
    //进度条
    private ProgressBar progressBar;
    private LinearLayout layoutBar;

    /**
     * animationId must name an AnimationDrawable, because both show methods cast the image background
     * to one.
     */
    public DialogWaitNfc(Context context, int animationId, String message) {
        // The dialog theme is resolved by its name, Lntsdk_CustomDialog.
        super(context, CPResourceUtil.getStyleId(context, "Lntsdk_CustomDialog"));
        this.context = context;
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_customdialog"), null);
        // An alpha of 150 out of 255 leaves the layout background about 59% opaque.
        v.getBackground().setAlpha(150);
        imageView = (ImageView) v.findViewById(CPResourceUtil.getId(context, "lntsdk_customdialog_img"));
        textView = (TextView) v.findViewById(CPResourceUtil.getId(context, "lntsdk_customdialog_text"));
        progressBar = (ProgressBar) v.findViewById(CPResourceUtil.getId(context, "progress"));
        layoutBar = (LinearLayout) v.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_progress"));
        imageView.setBackgroundResource(animationId);
        textView.setText(message);
        setContentView(v);
    }

    public void dialogShow(String message) {
        // Showing only when hidden lets callers call this again to change the message of a dialog
        // that is already open.
        if (!isShowing()) {
            super.show();
        }
        layoutBar.setVisibility(View.GONE);
        textView.setText(message);
        // Starting the animation in a posted runnable defers it until after the current show and
        // layout pass; an AnimationDrawable started before its view is attached may stay on its
        // first frame.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The image view is found again by resource name in the context's package rather
                // than through the imageView field.
                AnimationDrawable anim = (AnimationDrawable) DialogWaitNfc.this.findViewById(context.getResources().getIdentifier("lntsdk_customdialog_img", "id", context.getPackageName())).getBackground();
                anim.start();
            }
        });
    }

    public void showProgressBar(String message) {
        // Unlike dialogShow, this calls show without checking isShowing first.
        super.show();
        layoutBar.setVisibility(View.VISIBLE);
        textView.setText(message);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable anim = (AnimationDrawable) DialogWaitNfc.this.findViewById(context.getResources().getIdentifier("lntsdk_customdialog_img", "id", context.getPackageName())).getBackground();
                anim.start();
            }
        });
    }

    /**
     * ProgressBar clamps the value to its own range; the bar is only visible after
     * showProgressBar.
     */
    public void setprogressBar(int inputNumber) {
        progressBar.setProgress(inputNumber);
    }
}
