/*
 * Animates a Box between two shapes by building an AnimatorSet of int ValueAnimators. Width runs
 * over the full duration, while height and radius move to their targets in the first half and back
 * in the second. Every update writes its value into the shared Box and passes that Box to the
 * listener. morphTo rebuilds the set only when its inputs change, and setProgress seeks each child
 * by hand instead of playing the set.
 */
package app.morph;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import app.geometry.Box;
import ui.indicator.AnimationProvider;

public class ShapeMorphAnimator extends MorphAnimator<AnimatorSet> {
    /**
     * A single Box shared by all child animators, so each listener call carries the latest width,
     * height and radius together.
     */
    public Box shape = new Box();

    public int startWidth;
    public int endWidth;
    public int startHeight;
    public int endHeight;
    public int radius;

    public ShapeMorphAnimator(@NonNull AnimationProvider.ValueListener listener) {
        super(listener);
    }

    @NonNull
    @Override
    public AnimatorSet createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        return animatorSet;
    }

    /**
     * Every child gets its own interpolator and routes each frame to forwardUpdate with the
     * property it drives.
     */
    public final ValueAnimator createValueAnimator(int start, int end, long duration, AnimatedProperty property) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                forwardUpdate(animation, property);
            }
        });

        return valueAnimator;
    }

    @Override
    public ShapeMorphAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    /**
     * Duration is not compared, so changing only the duration does not rebuild the set. Because
     * the fields start at zero, a first call with all zeros builds nothing.
     */
    public final boolean hasChanged(int _startWidth, int _endWidth, int _startHeight, int _endHeight, int _radius) {
        if (startWidth != _startWidth) {
            return true;
        }

        if (endWidth != _endWidth) {
            return true;
        }

        if (startHeight != _startHeight) {
            return true;
        }

        if (endHeight != _endHeight) {
            return true;
        }

        if (_radius != radius) {
            return true;
        }

        return false;
    }

    /**
     * The Radius property is stored with setDepth on the Box.
     */
    public final void forwardUpdate(@NonNull ValueAnimator valueAnimator, @NonNull AnimatedProperty property) {

        int value = (int) valueAnimator.getAnimatedValue();
        switch (property) {
            case Width:
                shape.setWidth(value);
                break;
            case Height:
                shape.setHeight(value);
                break;
            case Radius:
                shape.setDepth(value);
                break;
        }

        if (listener != null) {
            listener.onValueUpdated(shape);
        }
    }

    @Override
    public ShapeMorphAnimator setProgress(float progress) {

        if (animator != null) {
            // Children after the first one whose duration reaches the full duration are offset by
            // their own duration. For example, with duration 400 and progress 0.75, t is 300: a
            // 200 ms child before that point is clamped to 200, and a 200 ms child after it plays
            // at 100. At progress 0.25 the later child gets -100 and is skipped.
            long t = (long) (progress * duration);

            // true until a child spanning the whole duration has been seen
            boolean ok = true;

            for (Animator child : animator.getChildAnimations()) {

                ValueAnimator valueChild = (ValueAnimator) child;
                long startTime = valueChild.getDuration();
                long playTime = t;
                if (!ok) {
                    playTime = t - startTime;
                }

                if (playTime < 0) {
                    continue;
                }

                if (playTime >= startTime) {
                    playTime = startTime;
                }

                // safeCheck
                if (valueChild.getValues() != null && valueChild.getValues().length > 0) {
                    valueChild.setCurrentPlayTime(playTime);
                }

                if (ok && startTime >= duration) {
                    ok = false;
                }
            }
        }

        return this;
    }

    public ShapeMorphAnimator morphTo(int _startWidth, int _endWidth, int _startHeight, int _endHeight, int _radius) {

        if (!hasChanged(_startWidth, _endWidth, _startHeight, _endHeight, _radius)) {
            return this;
        }

        animator = createAnimator();

        startWidth = _startWidth;
        endWidth = _endWidth;
        startHeight = _startHeight;
        endHeight = _endHeight;
        radius = _radius;

        // The radius shrinks to two thirds, truncated (radius 30 gives 20), and each half takes
        // duration/2 (301 ms gives 150).
        final int mR = (int) (radius / 1.5);
        final long d = duration / 2;

        ValueAnimator widthAnimator = createValueAnimator(startWidth, endWidth, duration, AnimatedProperty.Width);

        ValueAnimator forthHeightAnimator = createValueAnimator(startHeight, endHeight, d, AnimatedProperty.Height);
        ValueAnimator forthRadiusAnimator = createValueAnimator(radius, mR, d, AnimatedProperty.Radius);

        ValueAnimator backHeightAnimator = createValueAnimator(endHeight, startHeight, d, AnimatedProperty.Height);
        ValueAnimator backRadiusAnimator = createValueAnimator(mR, radius, d, AnimatedProperty.Radius);

        // The forward height, forward radius and width animators start together; the back
        // animators start after the forward height animator ends.
        animator.play(forthHeightAnimator)
                .with(forthRadiusAnimator)
                .with(widthAnimator)
                .before(backHeightAnimator)
                .before(backRadiusAnimator);

        return ShapeMorphAnimator.this;
    }

    public enum AnimatedProperty {
        Width,
        Height,
        Radius
    }
}
