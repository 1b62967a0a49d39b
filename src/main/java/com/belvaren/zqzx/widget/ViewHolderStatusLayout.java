/*
 * Forwards this layout's window attach and detach events to a StatusCallback, so code holding a
 * recycled item view can react when it enters or leaves the window; each callback runs after the
 * FrameLayout's own handling and is skipped while no callback is set.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在viewHolder中使用
 * 处理 添加到window 和从window中分离的事件
 */
public class ViewHolderStatusLayout extends FrameLayout {
    public static final String TAG = "ViewHolderStatusLayout";

    public ViewHolderStatusLayout(Context context) {
        super(context);
    }

    public ViewHolderStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewHolderStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Single listener; setCallback replaces any previous one, and null turns forwarding off.
     */
    public StatusCallback callback;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttachedToWindow();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    public interface StatusCallback {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
