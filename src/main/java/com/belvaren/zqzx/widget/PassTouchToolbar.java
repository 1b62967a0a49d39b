/*
 * Toolbar that by default declines its own touch events so they are not consumed by it.
 * setPassTouchEnable(false) restores normal Toolbar touch handling.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class PassTouchToolbar extends Toolbar {

    public boolean passTouchEnable;

    public PassTouchToolbar(Context context) {
        super(context);
        enablePassTouch();
    }

    public PassTouchToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enablePassTouch();
    }

    public PassTouchToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enablePassTouch();
    }

    public void enablePassTouch() {
        passTouchEnable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When passing is enabled, this returns false without calling super, so the Toolbar never
        // handles the event.
        return !passTouchEnable && super.onTouchEvent(ev);
    }

    public void setPassTouchEnable(boolean enable) {
        passTouchEnable = enable;
    }
}
