package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * RecyclerView that survives an adapter changed without a matching notify: the layout pass then
 * throws IndexOutOfBoundsException ("Inconsistency detected"), which is caught and the data is
 * laid out again on the next pass.
 */
public class BetterRecyclerView extends RecyclerView {

    public BetterRecyclerView(Context context) {
        super(context);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Adapter<?> adapter = getAdapter();
            if (adapter != null) {
                post(adapter::notifyDataSetChanged);
            }
        }
    }
}
