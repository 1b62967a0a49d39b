// Stand-in for CircleProgressBar: draws progress as an arc with formatted text in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    /**
     * Fixed at 100: there is no setMax here, unlike the library's CircleProgressBar.
     */
    private int max = 100;
    private ProgressFormatter formatter = (p, m) -> (m == 0 ? 0 : p * 100 / m) + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only View: none of the library's own XML attributes such as colors, stroke
     * width, style or text size are read, so these values are fixed.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x02, 0x4a, 0xc2));
        canvas.drawArc(bounds, -90, max == 0 ? 0 : 360f * progress / max, false, arcPaint);
        CharSequence text = formatter == null ? null : formatter.format(progress, max);
        if (text != null && text.length() > 0) {
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, 0, text.length(), bounds.centerX(), y, textPaint);
        }
    }
}
