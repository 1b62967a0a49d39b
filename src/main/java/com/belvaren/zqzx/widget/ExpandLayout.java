/*
 * Holds exactly one child and hides or reveals it by animating the child's top margin between
 * minus this layout's first laid-out height and 0, sliding the content down into view or up out of
 * it. A one-shot global layout listener records that height, hides the layout and caches the
 * child's LayoutParams once a nonzero height appears. expand and collapse both go through
 * animateHeight, which keeps the running animator in the view tag and ignores new requests while
 * it runs.
 */
package com.belvaren.zqzx.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ExpandLayout extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The shown position, where the child sits at its normal top.
     */
    public static final int MIN_MARGIN = 0;
    public static final int ANIMATION_DURATION = 300;
    /**
     * Negative of the height captured at first layout; a top margin of this value puts the child
     * wholly above the visible area.
     */
    public int hiddenMargin;
    public LayoutParams childLayoutParams;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Zero-height passes are skipped, and the listener is removed at the first positive height
        // so later layouts do not overwrite the hidden offset.
        if (getHeight() > 0) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            hiddenMargin = - getHeight();
            setupChild();
        }
    }

    public final void setupChild() {
        // Starts hidden; clipChildren cuts off the child while its negative margin pushes it
        // outside this layout.
        setVisibility(GONE);
        setClipToPadding(true);
        setClipChildren(true);
        setBackgroundColor(Color.TRANSPARENT);
        // Throws for zero children or for more than one.
        if (getChildCount() != 1) {
            throw new RuntimeException("the child count of ExpandLayout must be 1");
        }
        childLayoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
    }

    public boolean isExpanded(){
        // Before a height is captured hiddenMargin is still 0, so this returns false.
        return getVisibility() == VISIBLE && hiddenMargin != MIN_MARGIN;
    }

    public void expand() {
        Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Moves the child to the hidden offset before showing it, so it slides in from
                // above instead of appearing in place.
                if (childLayoutParams.topMargin != hiddenMargin) {
                    childLayoutParams.topMargin = hiddenMargin;
                    childLayoutParams.bottomMargin = - hiddenMargin;
                    requestLayout();
                }
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // For a 200 px layout the margin runs from -200 to 0 over 300 ms.
        animateHeight(hiddenMargin,MIN_MARGIN, expandListener);
    }

    public void collapse() {
        collapseWithCallback(null);
    }

    public void collapseWithCallback(Runnable callback) {
        Animator.AnimatorListener collapseListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the slide ends, so the collapse is seen; the callback
                // runs after that.
                setVisibility(GONE);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        animateHeight(MIN_MARGIN,hiddenMargin, collapseListener);
    }

    public final void animateHeight(int fromValue, int toValue, @Nullable Animator.AnimatorListener animatorListener) {
        // Covers animation requested before setupChild ran; a child must already exist.
        if (childLayoutParams == null) {
            childLayoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
        }
        Object currentHeightAnimator = getTag();
        // A request made while another runs is dropped, not queued, so a collapse during an expand
        // has no effect and its callback never runs.
        if (currentHeightAnimator != null && ((ValueAnimator) currentHeightAnimator).isRunning()) {
            return;
        }
        ValueAnimator heightAnimator = ValueAnimator.ofInt(fromValue, toValue);
        heightAnimator.addUpdateListener(au -> {
            int animatedValue = (int) au.getAnimatedValue();
            childLayoutParams.topMargin = animatedValue;
            // The bottom margin mirrors the top, so the child's two vertical margins always sum to
            // zero.
            childLayoutParams.bottomMargin = -animatedValue;
            requestLayout();
        });
        if (animatorListener != null) {
            heightAnimator.addListener(animatorListener);
        }
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.setDuration(ANIMATION_DURATION).start();
        // Later calls read this tag back as a ValueAnimator to check isRunning.
        setTag(heightAnimator);
    }
}
