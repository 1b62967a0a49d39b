/*
 * AppCompat dialog with the same init hook as the alert variant: each constructor calls init once
 * the base dialog is built.
 */
package com.belvaren.zqzx.base.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

/**
 * 仿Activity的Dialog
 */
public class CompatDialog extends AppCompatDialog {
    public CompatDialog(Context context) {
        super(context);
        // Called before any subclass field initializer runs, so overrides must not rely on
        // subclass fields.
        init();
    }

    public CompatDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public CompatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * 构造完成后调用，供子类初始化
     */
    public void init() {
    }
}
