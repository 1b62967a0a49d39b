/*
 * FrameLayout that re-runs NotchUtils.adaptNotch on itself each time window insets are applied to
 * it, then returns whatever the default inset handling returns.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.NotchUtils;

public class NotchFrameLayout extends FrameLayout {

    public NotchFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NotchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The adaptation runs before the default handling, and on every inset pass rather than
        // once.
        NotchUtils.adaptNotch(this);
        return super.onApplyWindowInsets(insets);
    }
}
