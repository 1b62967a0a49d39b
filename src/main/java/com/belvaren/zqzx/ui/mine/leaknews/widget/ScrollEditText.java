/*
 * An editable text view that settles, once per gesture, whether a scroll-capable parent may take
 * over vertical drags. On touch-down it asks the parent not to intercept. The first vertical move
 * larger than touchSlop then either keeps that request, if the text can still scroll in the
 * finger's direction, or releases the parent. Every event is still passed to the normal EditText
 * dispatch, so the text field always sees the touch.
 */
package com.belvaren.zqzx.ui.mine.leaknews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {

    /**
     * Coordinates of the previous event; move offsets are measured per event, not from the
     * touch-down point.
     */
    public float lastX = 0, lastY = 0;
    /**
     * Set by the first move that passes the direction and slop checks; later moves in the same
     * gesture skip the parent request, so that first decision holds until up or cancel.
     */
    public boolean intercepting;
    public float touchSlop;

    public ScrollEditText(Context context) {
        this(context, null);
    }

    private void init() {
        // Minimum per-event vertical distance, in the units ViewConfiguration reports, before a
        // move is acted on.
        touchSlop = ViewConfiguration.getTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the parent at touch-down keeps a small first move from being taken by a
                // scrolling container before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a move from y=100 to y=112 with x changing by 3 gives offsetY=12;
                // that is vertical and downward, and it counts only if 12 exceeds touchSlop. Moves
                // below the slop leave the touch-down block in place.
                float offsetX = x - lastX;
                float offsetY = y - lastY;
                lastX = x;
                lastY = y;
                boolean direct2Down = offsetY > 0;
                if (Math.abs(offsetY) > Math.abs(offsetX)) {// 是竖直方向的滑动
                    if (Math.abs(offsetY) > touchSlop) {// 滑动的距离大于竖直方向的触发距离，才进行处理
                        if (direct2Down && canScrollVertically(-1)) {// 手指向下滑动，但文本仍有向下位移空间
                            if (!intercepting) {
                                intercepting = true;
                                getParent().requestDisallowInterceptTouchEvent(true);// 上面向下滑动，同时本身文本位移量没有达到最大定交-1，此时，能拦截
                            }
                            return super.dispatchTouchEvent(ev);// 只是做拦截标记，不能消费，所以还要继续分发
                        }
                        if (!direct2Down && canScrollVertically(1)) {// 手指向上滑动，但文本仍有向上位移空间
                            if (!intercepting) {
                                intercepting = true;
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            return super.dispatchTouchEvent(ev);
                        }
                        // The text cannot scroll further in the drag direction, so the parent is
                        // allowed to intercept and scroll instead.
                        if (!intercepting) {
                            intercepting = true;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastX = 0;
                lastY = 0;
                intercepting = false;
                break;
            default:
                break;
        }
        // Reached for down, up, cancel and small or horizontal moves; the branches above return
        // the same super call, skipping only the trailing break.
        return super.dispatchTouchEvent(ev);
    }

}
