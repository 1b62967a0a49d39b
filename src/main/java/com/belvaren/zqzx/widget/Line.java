/*
 * A LinearLayout that inflates a layout holding both a plain view and a DashedLine, then shows
 * exactly one of them according to an XML style attribute. The constructor reads the dash gap,
 * dash width, dash color and an optional solid color resource from attributes. It then inflates
 * and binds the child views, and only after that applies the style through setDashEnable, which
 * needs both children bound first.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvaren.zqzx.R;

/**
 * 包含实线和虚线的Line
 */

public class Line extends LinearLayout {
    public static final int STYLE_SOLID = 0;
    public static final int STYLE_DASH = 1;
    public DashedLine dashedLine;
    public View solidLine;
    public float dashGap;
    public float dashWidth;
    public int dashColor;
    public static final int DEFAULT_THICKNESS = 10;
    public @ColorRes
    int solidColorRes;
    public static final int DEFAULT_DASH_LENGTH = 200;

    public Line(Context context) {
        this(context, null);
    }

    public Line(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Line(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the constructor stops before reading attributes or inflating, so
        // dashedLine and solidLine stay null there and setDashEnable must not be called.
        if (isInEditMode()) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.x0);
        int lineStyle = typedArray.getInt(R.styleable.A0, STYLE_SOLID);
        // Gap and width share a default of 10 returned as a raw pixel value, not converted from
        // dp.
        dashGap = typedArray.getDimension(R.styleable.z0, DEFAULT_THICKNESS);
        dashWidth = typedArray.getDimension(R.styleable.B0, DEFAULT_THICKNESS);
        dashColor = typedArray.getColor(R.styleable.y0, getResources().getColor(R.color.g2));
        // Zero means no solid color was given; setDashEnable then leaves the solid view's
        // layout-defined background as it is.
        solidColorRes = typedArray.getResourceId(R.styleable.C0, 0);
        typedArray.recycle();
        inflateContent(context);
        setDashEnable(lineStyle == STYLE_DASH);
    }

    public final void inflateContent(Context context) {
        // Not attached by the inflater; addView below attaches it exactly once, after the children
        // are bound.
        View target = LayoutInflater.from(context).inflate(R.layout.X8, this, false);
        bindViews(target);
        addView(target);
    }

    public void bindViews(View target) {
        solidLine = target.findViewById(R.id.cc);
        dashedLine = target.findViewById(R.id.ac);
    }

    public void setDashEnable(boolean enableDash) {
        dashedLine.setVisibility(enableDash ? VISIBLE : GONE);
        solidLine.setVisibility(enableDash ? GONE : VISIBLE);
        if (enableDash) {
            dashedLine.setDashPattern(dashGap, dashWidth);
            // The dash direction copies this layout's orientation at call time, so a later
            // orientation change takes effect only after setDashEnable is called again.
            dashedLine.setOrientation(getOrientation());
            dashedLine.setColor(dashColor);
        } else {
            if (solidColorRes != 0) {
                solidLine.setBackgroundColor(ContextCompat.getColor(getContext(), solidColorRes));
            }
        }

    }
}
