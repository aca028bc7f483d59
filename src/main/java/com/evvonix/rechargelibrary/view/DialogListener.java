/*
 * Callbacks for a dialog's confirm and dismiss buttons; positive may carry any number of values.
 */
package com.evvonix.rechargelibrary.view;

/**
 * 对话框按钮回调
 */
public interface DialogListener {

    void positive(Object... obj);

    void negative();
}
