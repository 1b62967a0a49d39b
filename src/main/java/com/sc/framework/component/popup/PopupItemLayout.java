/*
 * Lays out its children in a row and draws a thin vertical divider at the left edge of each child
 * after the first. All constructors reach init, so the divider paint exists before any draw.
 */
package com.sc.framework.component.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PopupItemLayout extends LinearLayout {

    public Paint dividerPaint;

    public PopupItemLayout(Context context) {
        this(context, null, 0);
    }

    public PopupItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Three children give two lines, each running from its child's top to its bottom.
     */
    public final void drawDividers(Canvas canvas) {
        final int childCount = getChildCount();

        if(childCount > 0) {
            // Start at the second child so no divider is drawn before the first one.
            for( int i = 1; i < childCount; i++ ) {
                View child = getChildAt(i);
                canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), dividerPaint);
            }
        }
    }

    public final void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setWillNotDraw(false);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getResources().getColor(R.color.dividerColor));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The dividers are drawn after the children so the children cannot cover the lines.
        drawDividers(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parent specs are replaced by unconstrained ones, so the layout takes whatever size
        // its children ask for, even beyond the space offered.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setDriverColorResId(int colorResId) {
        // Nothing invalidates the view here, so the new color appears on the next redraw.
        dividerPaint.setColor(getResources().getColor(colorResId));
    }
}
