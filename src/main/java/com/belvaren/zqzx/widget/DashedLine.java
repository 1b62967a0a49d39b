/*
 * View that strokes one straight line, horizontal when orientation is 0 and vertical otherwise, as
 * thick as the measure-spec size of the cross axis. onMeasure sets strokeWidth, and onDraw applies
 * it and the optional dash effect to the shared paint, then draws along the centre of that
 * thickness.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;

public class DashedLine extends View {
    public Paint paint = new Paint();
    public Path path = new Path();
    public DashPathEffect pathEffect;
    public int orientation = 0;
    public int strokeWidth = 0;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(getResources().getColor(R.color.g2));
        paint.setStyle(Paint.Style.STROKE);
    }

    public void drawHorizontalLine(Canvas canvas, Path path, Paint paint, float halfLine) {
        final int width = getMeasuredWidth();
        // Offsetting by half the stroke keeps the whole stroke inside the view; a 4 px tall view
        // draws at y=2.
        path.moveTo(0, halfLine);
        path.lineTo(width, halfLine);
        canvas.drawPath(path, paint);
    }

    public void drawVerticalLine(Canvas canvas, Path path, Paint paint, float halfLine) {
        final int height = getMeasuredHeight();
        path.moveTo(halfLine, 0);
        path.lineTo(halfLine, height);
        canvas.drawPath(path, paint);
    }

    public boolean isHorizontal() {
        return orientation == 0;
    }

    public void setDashPattern(float dashGap, float dashWidth) {
        // Intervals alternate drawn and blank lengths, starting with drawn, so the first argument
        // sets each dash's length and the second the space between.
        pathEffect = new DashPathEffect(new float[]{dashGap, dashWidth, dashGap, dashWidth}, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(strokeWidth);
        // A null effect draws a solid line.
        paint.setPathEffect(pathEffect);
        float halfLine = strokeWidth / 2f;
        if (isHorizontal()) {
            drawHorizontalLine(canvas, path, paint, halfLine);
        } else {
            drawVerticalLine(canvas, path, paint, halfLine);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A horizontal line given 2 px of height strokes 2 px wide; orientation must be set before
        // measuring so the right axis is read.
        strokeWidth = MeasureSpec.getSize(isHorizontal() ? heightMeasureSpec : widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(@ColorInt int color){
        paint.setColor(color);
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
    }
}
