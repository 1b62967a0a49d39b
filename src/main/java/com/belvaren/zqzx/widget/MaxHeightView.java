/*
 * A FrameLayout that caps its own measured height at a computed maximum before measuring its
 * children. The constructors read two optional XML attributes, a screen-height fraction and an
 * absolute dimension, and then compute the cap once into computedMaxHeight. onMeasure rewrites the
 * incoming height spec against that cap. The attributes must be read before the cap is computed,
 * which is the order every constructor follows.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belvaren.zqzx.R;

public class MaxHeightView extends FrameLayout {

    /**
     * Fraction of the default display height used when neither attribute is positive.
     */
    public static final float DEFAULT_HEIGHT_RATIO = 0.6f;

    public static final float DEFAULT_SIZE = 0.0f;
    public static final float DEFAULT_OFFSET = 0.0f;

    /**
     * Zero or negative means unset for both inputs; the single-argument constructor reads no
     * attributes, so it always falls back to 60% of the screen height.
     */
    public float maxHeightRatio = DEFAULT_SIZE;
    public float maxHeight = DEFAULT_SIZE;
    /**
     * Cap in pixels that onMeasure uses; it only changes when updateMaxHeight runs.
     */
    public float computedMaxHeight = DEFAULT_OFFSET;

    public MaxHeightView(Context context) {
        super(context);
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        updateMaxHeight();
    }

    public final int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Raw pixel height of the default display, which may differ from the height actually
        // available to this view.
        return wm.getDefaultDisplay().getHeight();
    }


    /**
     * Picks one of four cases by which inputs are positive. With a screen height of 2000 px:
     * neither set gives 1200; ratio 0.5 alone gives 1000; maxHeight 800 alone gives 800; both set
     * gives min(800, 1000) = 800.
     */
    public final void updateMaxHeight() {
        if (maxHeight <= 0 && maxHeightRatio <= 0) {
            computedMaxHeight = DEFAULT_HEIGHT_RATIO * getScreenHeight(getContext());
        } else if (maxHeight <= 0 && maxHeightRatio > 0) {
            computedMaxHeight = maxHeightRatio * getScreenHeight(getContext());
        } else if (maxHeight > 0 && maxHeightRatio <= 0) {
            computedMaxHeight = maxHeight;
        } else {
            computedMaxHeight = Math.min(maxHeight, maxHeightRatio * getScreenHeight(getContext()));
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Only indices actually present in the XML are visited, so an absent attribute keeps its
        // zero default instead of taking the 0.0f fallback.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.L0);
        int N = ta.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.N0) {
                maxHeightRatio = ta.getFloat(attr, 0.0f);
            } else if (attr == R.styleable.M0) {
                // getDimension converts dp or sp units to pixels, so the value is directly
                // comparable with the screen height.
                maxHeight = ta.getDimension(attr, 0.0f);
            }
        }
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = heightSize <= computedMaxHeight ? heightSize : (int) computedMaxHeight;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With no limit from the parent, the cap becomes the available height. The mode is
            // switched so that the AT_MOST block below also runs, which leaves this value
            // unchanged.
            heightSize = (int) computedMaxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = heightSize <= computedMaxHeight ? heightSize : (int) computedMaxHeight;

        }

        // EXACTLY and AT_MOST keep their mode, so an EXACTLY spec stays exact at the capped size;
        // UNSPECIFIED becomes AT_MOST at the cap.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
