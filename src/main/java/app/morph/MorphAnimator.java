/*
 * Base for animators that morph a shape: the subclass builds the Animator in createAnimator and
 * drives it through setProgress, and value updates go to the optional ValueListener.
 */
package app.morph;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.indicator.AnimationProvider;

@SuppressWarnings("unchecked")
public abstract class MorphAnimator<T extends Animator> {


    public static final int DEFAULT_DURATION = 350;

    public long duration = DEFAULT_DURATION;


    public AnimationProvider.ValueListener listener;

    public T animator;

    /**
     * createAnimator runs inside this constructor, before the subclass's field initializers, so an
     * override must not read the subclass's own fields.
     */
    public MorphAnimator(@Nullable AnimationProvider.ValueListener listener) {
        this.listener = listener;
        animator = createAnimator();
    }

    @NonNull
    public abstract T createAnimator();

    /**
     * The field is always updated, but the value reaches the current animator only when it is a
     * ValueAnimator, so an AnimatorSet keeps its own timing.
     */
    public MorphAnimator setDuration(long duration) {
        this.duration = duration;

        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
        return this;
    }

    public abstract MorphAnimator setProgress(float progress);

    /**
     * end() jumps a started animator to its final values rather than stopping in place.
     */
    public void cancel() {
        if (animator == null) {
            return;
        }

        if (animator.isStarted()) {
            animator.end();
        }
    }

    public void start() {
        if (animator == null) {
            return;
        }

        if (!animator.isRunning()) {
            animator.start();
        }
    }

}
