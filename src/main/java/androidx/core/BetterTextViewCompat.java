package androidx.core;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

/** TextViewCompat.setTextAppearance that keeps the view's typeface (the app's font) when the style keeps its weight. */
public final class BetterTextViewCompat {

    private BetterTextViewCompat() {
    }

    public static void setTextAppearance(@NonNull TextView textView, @StyleRes int resId) {
        Typeface typeface = textView.getTypeface();
        TextViewCompat.setTextAppearance(textView, resId);
        Typeface applied = textView.getTypeface();
        if (typeface != null && applied != null && applied.getStyle() == typeface.getStyle()) {
            textView.setTypeface(typeface);
        }
    }
}
