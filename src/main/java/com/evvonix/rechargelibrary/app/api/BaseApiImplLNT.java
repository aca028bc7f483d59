/*
 * Base for API classes; each instance holds the manager returned by BaseApiManagerLNT.getInstance
 * for the given context.
 */
package com.evvonix.rechargelibrary.app.api;

import android.content.Context;

/**
 * 接口实现的基类
 */
public class BaseApiImplLNT {

    protected BaseApiManagerLNT mBaseApiManager;

    public BaseApiImplLNT(Context context) {
        mBaseApiManager = BaseApiManagerLNT.getInstance(context);
    }
}
