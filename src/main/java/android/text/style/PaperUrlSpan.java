/*
 * URL link span that draws its text underlined in a given color resource, and falls back to the
 * inherited link look when that id is zero.
 */
package android.text.style;

import android.text.TextPaint;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.util2.ActivityUtils;

public class PaperUrlSpan extends URLSpan {

    public final int color;

    public PaperUrlSpan(String url, @ColorRes int color) {
        super(url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color == 0) {
            super.updateDrawState(ds);
        } else {
            // The resource id is resolved to a color through the application context on every
            // draw-state update.
            ds.setColor(ContextCompat.getColor(ActivityUtils.app(), color));
            ds.setUnderlineText(true);
        }
    }

}
