package app.touch;

import android.view.MotionEvent;

/** Sees each touch event that a BaseActivity dispatches, before the normal dispatch; it cannot consume it. */
public interface TouchListener {
    void onTouchEvent(MotionEvent event);
}
