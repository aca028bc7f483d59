/*
 * A plain View with no drawing of its own, kept so layouts can declare it; XML inflation calls its
 * two-argument constructor.
 */
package com.evvonix.rechargelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图形验证码控件(布局中占位)
 */
public class CustomCodeView extends View {

    public CustomCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
