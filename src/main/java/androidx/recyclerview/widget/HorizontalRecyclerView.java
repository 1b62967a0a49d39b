/*
 * Shares the drag between this row and its parents through requestDisallowInterceptTouchEvent. A
 * down claims the gesture, and each move re-decides by comparing the total horizontal and vertical
 * travel since the down. Up or cancel hands it back. Every event still reaches the RecyclerView
 * afterwards.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * Horizontal list inside a vertical one: once a drag is more horizontal than vertical, the parents
 * are asked not to intercept, so the row scrolls instead of the feed.
 */
public class HorizontalRecyclerView extends BetterRecyclerView {

    private float downX;
    private float downY;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Travel is measured from the down point, not from the previous move.
                downX = ev.getX();
                downY = ev.getY();
                // The claim is made at once, so the parent cannot take the gesture before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: a down at (100, 100) and a move to (130, 110) gives dx 30 and dy 10, so
                // the row keeps the drag. A move to (105, 140) gives 5 and 40, so parents may
                // intercept. A tie goes to the row.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the claim, so the parents' next gesture is not blocked.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
