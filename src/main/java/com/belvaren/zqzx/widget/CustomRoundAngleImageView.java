/*
 * ImageView that clips its drawing to an outline with separately sized curved corners, read from
 * XML attributes where any corner left at 0 takes a shared default radius. onLayout stores the
 * view size, and onDraw builds the clip path from it before the image is drawn.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belvaren.zqzx.R;

/**
 * 可分别设置四个角圆角半径的ImageView
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    public int defaultRadius = 0;
    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomLeftRadius = 0;
    public int bottomRightRadius = 0;
    public final int fixedRadius = 0;

    /**
     * Set in onLayout; before the first layout they are 0, so onDraw applies no clip.
     */
    public float viewWidth;
    public float viewHeight;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.b0);
        defaultRadius = ta.getDimensionPixelOffset(R.styleable.e0, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.c0, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.f0, 0);
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.d0, 0);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.g0, 0);

        // An explicit corner of 0 looks the same as an unset one, so a corner cannot be square
        // while the default is nonzero.
        if (topLeftRadius == 0)
            topLeftRadius = defaultRadius;
        if (topRightRadius == 0)
            topRightRadius = defaultRadius;
        if (bottomLeftRadius == 0)
            bottomLeftRadius = defaultRadius;
        if (bottomRightRadius == 0)
            bottomRightRadius = defaultRadius;

        // Recycling must come after the last attribute read.
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each side needs room for the larger of its two corners; e.g. left corners up to 20 and
        // right up to 30 need a width of at least 50.
        int leftWidth = Math.max(topLeftRadius, bottomLeftRadius);
        int rightWidth = Math.max(topRightRadius, bottomRightRadius);
        int topHeight = Math.max(topLeftRadius, topRightRadius);
        int bottomHeight = Math.max(bottomLeftRadius, bottomRightRadius);

        // Width may equal the sum but height must exceed it; a view too small for its corners is
        // drawn unclipped.
        if (viewWidth >= leftWidth + rightWidth && viewHeight > topHeight + bottomHeight) {
            Path path = new Path();
            // Traces the outline clockwise from the top-left; each quadTo uses the true corner
            // point as control point, bending from one edge to the next at the radius offsets.
            path.moveTo(topLeftRadius, 0);
            path.lineTo(viewWidth - topRightRadius, 0);
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);
            // The clip must be set before super.onDraw so the image is painted inside the outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
