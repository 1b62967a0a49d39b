/*
 * Chooses an indicator animation from the AnimationType returned by config.b(), gets that kind's
 * cached object from AnimationProvider, and sets it up from values read off config. Each builder
 * ends by calling animator.d(progress) when running is true and animator.e() otherwise.
 * updateProgress sets running and progress, resetAnimation clears them, and both rebuild through
 * startAnimation, so they differ only in that final call. The last object built stays in animator
 * for cancelAnimation. Because the provider caches one object per kind, repeated builds
 * reconfigure the same instance.
 */
package ui.indicator;

import androidx.annotation.NonNull;

import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;

public class IndicatorAnimator {

    public el.a_2 config;
    public AnimationProvider provider;
    public AnimationProvider.ValueListener listener;

    public bl.a_2 animator;

    /**
     * Set together by updateProgress and cleared by resetAnimation; every create method reads both
     * at its end to pick which call to make.
     */
    public float progress;
    public boolean running;

    public IndicatorAnimator(@NonNull el.a_2 config, @NonNull AnimationProvider.ValueListener listener) {
        // The provider and the NONE branch share this listener, so values from any animation and
        // the null for NONE reach the same callback.
        this.provider = new AnimationProvider(listener);
        this.listener = listener;
        this.config = config;
    }

    public final void startAnimation() {
        AnimationType animationType = config.b();

        switch (animationType) {
            case NONE:
                // No object is built for NONE, so animator keeps whatever was built last and
                // cancelAnimation still acts on it.
                listener.onValueUpdated(null);
                break;

            case COLOR:
                createColorAnimation();
                break;

            case SCALE:
                createScaleAnimation();
                break;

            case WORM:
                createWormAnimation();
                break;

            case FILL:
                createFillAnimation();
                break;

            case SLIDE:
                createSlideAnimation();
                break;

            case THIN_WORM:
                createThinWormAnimation();
                break;

            case DROP:
                createDropAnimation();
                break;

            case SWAP:
                createSwapAnimation();
                break;

            case SCALE_DOWN:
                createScaleDownAnimation();
                break;
        }
    }

    public void resetAnimation() {
        running = false;
        progress = 0;
        startAnimation();
    }

    public final void createColorAnimation() {
        int selectedCol = config.p();
        int unSelectedColor = config.t();
        long duration = config.a();

        this.animator = provider.getColorAnimation()
                .l(unSelectedColor, selectedCol)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    public final void createDropAnimation() {
        int end;
        int start;

        // When config.A() is true the indexes are q() to r(), otherwise f() to q(); slide, swap,
        // worm and thin worm make the same choice, and each index is passed through
        // il.a_2.a(config, ...).
        if (config.A()) {
            start = config.q();
            end = config.r();
        } else {
            start = config.f();
            end = config.q();
        }

        int startValue = il.a_2.a(config, start);
        int endValue = il.a_2.a(config, end);

        int reverseProgress;
        // HORIZONTAL takes l() and any other orientation takes j(); this value is added into both
        // derived sizes below.
        if (config.g() == Orientation.HORIZONTAL) {
            reverseProgress = config.l();
        } else {
            reverseProgress = config.j();
        }

        int mid = config.m();
        // Example: m() = 10 and the chosen value 4 give topEndValue 14 and width 10 * 3 + 4 = 34.
        int topEndValue = mid + reverseProgress;
        int width = mid * 3 + reverseProgress;

        long duration = config.a();
        this.animator = provider.getDropAnimation()
                .b(duration)
                .m(startValue, endValue, width, topEndValue, mid);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    /**
     * Does nothing when no animation has been built yet.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.c();
        }
    }

    public final void createFillAnimation() {
        // Reads the same p() and t() values that createColorAnimation passes as colors, here in
        // the order t() then p().
        int height = config.p();
        int width = config.t();
        int stroke = config.m();
        int strokeWidth = config.s();
        long duration = config.a();

        this.animator = provider.getFillAnimation()
                .q(width, height, stroke, strokeWidth)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    /**
     * Every progress update rebuilds the animation through startAnimation rather than touching the
     * current object only.
     */
    public void updateProgress(float progress) {
        this.running = true;
        this.progress = progress;
        startAnimation();
    }

    public final void createScaleAnimation() {
        int height = config.p();
        int width = config.t();
        int stroke = config.m();
        float scaleFactor = config.o();
        long duration = config.a();

        this.animator = provider.getScaleAnimation()
                .p(width, height, stroke, scaleFactor)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    /**
     * Same inputs as createScaleAnimation; only the provider object differs.
     */
    public final void createScaleDownAnimation() {
        int height = config.p();
        int width = config.t();
        int stroke = config.m();
        float scaleFactor = config.o();
        long duration = config.a();

        this.animator = provider.getScaleDownAnimation()
                .p(width, height, stroke, scaleFactor)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    public final void createSlideAnimation() {
        int midEnd;
        int start;

        if (config.A()) {
            start = config.q();
            midEnd = config.r();
        } else {
            start = config.f();
            midEnd = config.q();
        }

        start = il.a_2.a(config, start);
        midEnd = il.a_2.a(config, midEnd);

        long duration = config.a();
        this.animator = provider.getSlideAnimation()
                .l(start, midEnd)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    public final void createSwapAnimation() {
        int start;
        int end;

        if (config.A()) {
            start = config.q();
            end = config.r();
        } else {
            start = config.f();
            end = config.q();
        }

        start = il.a_2.a(config, start);
        end = il.a_2.a(config, end);

        long duration = config.a();
        this.animator = provider.getSwapAnimation()
                .l(start, end)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    public final void createThinWormAnimation() {
        int start;
        int end;

        if (config.A()) {
            start = config.q();
        } else {
            start = config.f();
        }

        if (config.A()) {
            end = config.r();
        } else {
            end = config.q();
        }

        int midStart = il.a_2.a(config, start);
        int midEnd = il.a_2.a(config, end);

        // Compares the raw indexes before conversion: start 2 and end 5 give true, start 5 and end
        // 2 give false.
        boolean isRightSide = end > start;
        int stroke = config.m();
        long duration = config.a();

        this.animator = provider.getThinWormAnimation()
                .n(midStart, midEnd, stroke, isRightSide)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }

    /**
     * Same setup as createThinWormAnimation, passed to the provider's worm object instead.
     */
    public final void createWormAnimation() {
        int start;
        int end;

        if (config.A()) {
            start = config.q();
        } else {
            start = config.f();
        }

        if (config.A()) {
            end = config.r();
        } else {
            end = config.q();
        }

        int midStart = il.a_2.a(config, start);
        int midEnd = il.a_2.a(config, end);

        boolean isRightSide = end > start;
        int stroke = config.m();
        long duration = config.a();

        this.animator = provider.getWormAnimation()
                .n(midStart, midEnd, stroke, isRightSide)
                .b(duration);

        if (running) {
            animator.d(progress);
        } else {
            animator.e();
        }
    }
}
