/*
 * AppCompat alert dialog whose three constructors each finish by calling init, giving subclasses
 * one setup hook whichever constructor built them.
 */
package com.belvaren.zqzx.base.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * 自定义AlertDialog
 */
public class CompatAlertDialog extends AlertDialog {
    public CompatAlertDialog(@NonNull Context context) {
        super(context);
        // init runs inside the superclass constructor chain, so a subclass override runs before
        // that subclass's own field initializers and constructor body.
        init();
    }

    public CompatAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public CompatAlertDialog(@NonNull Context context, boolean cancelable, @Nullable final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * 构造完成后调用，供子类初始化
     */
    public void init() {
    }
}
