package androidx.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The article body's scroll view (its text size follows the reader's font setting). */
public class FontSizeNestedScrollView extends BetterNestedScrollView {

    public FontSizeNestedScrollView(Context context) {
        super(context);
    }

    public FontSizeNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSizeNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
