/*
 * Paints one string over and over in a grid that covers the whole view. setText stores the string
 * and requests a redraw, and onDraw skips drawing while the string is empty.
 */
package cn.bratetia.android.library.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

/** Covers its area with a faint, tilted, repeated text (the reader's watermark). */
public class WaterMarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x1A is 26 out of 255, which is about a tenth of full opacity.
        paint.setColor(Color.argb(0x1A, 0, 0, 0));
        // Converting 14sp with the display metrics makes the text size follow both screen density
        // and the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) {
            return;
        }
        // Columns are twice the text width apart and rows are six text sizes apart. At a 42px text
        // size, rows are 252px apart.
        float stepX = paint.measureText(text) * 2;
        float stepY = paint.getTextSize() * 6;
        canvas.save();
        // Rotating about the centre swings the corners out of the grid, so the loops below run
        // from minus one view size to two view sizes to keep the tilted grid over every corner.
        canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
        for (float y = -getHeight(); y < getHeight() * 2; y += stepY) {
            for (float x = -getWidth(); x < getWidth() * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
