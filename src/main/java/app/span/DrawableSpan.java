package app.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

/**
 * An image in a line of text, aligned to the text's baseline, from a drawable resource or a bitmap.
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Context context, @DrawableRes int resId) {
        super(context, resId, ImageSpan.ALIGN_BASELINE);
    }

    public DrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BASELINE);
    }
}
