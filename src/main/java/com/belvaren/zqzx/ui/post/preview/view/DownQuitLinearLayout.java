/*
 * Turns a vertical drag over this layout into callbacks while leaving horizontal gestures to the
 * children. onInterceptTouchEvent watches single-finger gestures and takes over once movement is
 * mainly vertical and has passed the touch slop, unless a TouchEventInterceptor vetoes it.
 * onTouchEvent then reports each move through DragCallback.onDrag as an offset from the touch-down
 * point, and on release or cancel reports the vertical velocity through onRelease. The dragging
 * flag links the two and also blocks horizontal scrolling. A callback must be set before any event
 * reaches onTouchEvent.
 */
package com.belvaren.zqzx.ui.post.preview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.bratetia.android.logger.Logger;

public class DownQuitLinearLayout extends LinearLayout {

    // 手指按下的坐标
    public float downX;
    public float downY;
    // 上一个触摸事件的坐标
    public float lastX;
    public float lastY;
    //是否拖拽
    public boolean dragging;

    //判定为拖拽所需的最小纵向移动距离
    public final int touchSlop;

    /**
     * Consulted before a vertical drag is taken over; returning true leaves the gesture to the
     * children.
     */
    public TouchEventInterceptor touchEventInterceptor;

    public DownQuitLinearLayout.DragCallback callback;
    /**
     * Obtained in the constructor, recycled on detach, and obtained again lazily in onTouchEvent
     * if the view is used afterwards.
     */
    public VelocityTracker velocityTracker;

    public DownQuitLinearLayout(Context context) {
        this(context, null);
    }

    public DownQuitLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownQuitLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // While a drag is in progress the layout reports that it cannot scroll horizontally,
        // whatever the base says.
        return super.canScrollHorizontally(direction) && !dragging;
    }

    public void setCallback(DownQuitLinearLayout.DragCallback callback) {
        this.callback = callback;
    }

    public DownQuitLinearLayout.DragCallback getCallback() {
        return callback;
    }

    public void setTouchEventInterceptor(TouchEventInterceptor touchEventInterceptor) {
        this.touchEventInterceptor = touchEventInterceptor;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-finger gestures are never intercepted, so two-finger gestures stay with the
        // children.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        // Raw screen coordinates keep the offsets unaffected if this layout moves during the drag.
        final float y = ev.getRawY();
        final float x = ev.getRawX();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                downX = x;

                lastY = y;
                downY = y;

                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(x - lastX);
                float yDiff = Math.abs(y - lastY);
                Logger.e("xDiff:", xDiff);
                Logger.e("yDiff:", yDiff);
                // The step since the last event must be more vertical than horizontal, and the
                // vertical travel from touch-down must reach touchSlop. With a slop of 24 and a
                // touch-down at y 500, a move to 510 is ignored, and a later step to 530 with x
                // barely changed is intercepted.
                if (xDiff < yDiff && Math.abs(y - downY) >= touchSlop) {
                    if (touchEventInterceptor == null || !touchEventInterceptor.shouldIntercept()) {
                        dragging = true;
                        return true;
                    }
                }
                // The last position only advances while not intercepting, so each check compares
                // against the previous event.
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final float y = event.getRawY();
        final float x = event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only set when this layout receives the down itself; after an interception, the
                // down point recorded in onInterceptTouchEvent is used.
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
            float xDiff = x - downX;
            float yDiff = y - downY;
            // Offsets are measured from the touch-down point, not from the previous event.
            getCallback().onDrag(downX, downY, xDiff, yDiff);
            Logger.e("xDiff:", xDiff);
            Logger.e("yDiff:", yDiff);

            break;
            case MotionEvent.ACTION_UP:
                performClick();
                // 继续执行抬起/取消的共同处理
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, with positive values meaning downward
                // motion; the tracker is cleared afterwards so the next gesture starts fresh.
                velocityTracker.computeCurrentVelocity(1000);
                int yVelocity = (int) velocityTracker.getYVelocity();
                getCallback().onRelease(yVelocity);
                Logger.e("yVelocity:" + yVelocity);
                velocityTracker.clear();
                break;
        }
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface DragCallback {
        void onDrag(float downX, float downY, float dragX, float dragY);

        void onRelease(int yVelocity);
    }

    public interface TouchEventInterceptor {
        boolean shouldIntercept();
    }
}
