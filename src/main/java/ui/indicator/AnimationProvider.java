/*
 * Creates each indicator animation object on first request and returns that same instance
 * afterwards, with one cached field per animation kind. Every instance is built with the listener
 * given to the constructor, which may be null, so all animations from one provider report to the
 * same ValueListener. IndicatorAnimator asks for the object matching its configured type and sets
 * it up.
 */
package ui.indicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.morph.b_2;
import app.morph.c_2;
import app.morph.d_2;
import app.morph.e;
import app.morph.f_2;
import app.morph.g;
import app.morph.h;
import app.morph.i;
import app.morph.j;

public class AnimationProvider {

    /**
     * Passed to each animation constructor at creation; changing it later affects only animations
     * created after the change.
     */
    public ValueListener owner;

    public b_2 colorAnimation;
    public c_2 dropAnimation;
    public d_2 fillAnimation;
    public e scaleAnimation;
    public f_2 scaleDownAnimation;
    public g slideAnimation;
    public h swapAnimation;
    public i thinWormAnimation;
    public j wormAnimation;

    public AnimationProvider(@Nullable ValueListener listener) {
        this.owner = listener;
    }

    /**
     * Each getter follows this pattern: the first call builds the object and later calls return
     * it, so settings applied by a caller remain on that instance between calls.
     */
    @NonNull
    public b_2 getColorAnimation() {
        if (colorAnimation == null) {
            colorAnimation = new b_2(owner);
        }
        return colorAnimation;
    }

    @NonNull
    public c_2 getDropAnimation() {
        if (dropAnimation == null) {
            dropAnimation = new c_2(owner);
        }
        return dropAnimation;
    }

    @NonNull
    public d_2 getFillAnimation() {
        if (fillAnimation == null) {
            fillAnimation = new d_2(owner);
        }
        return fillAnimation;
    }

    @NonNull
    public e getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new e(owner);
        }
        return scaleAnimation;
    }

    @NonNull
    public f_2 getScaleDownAnimation() {
        if (scaleDownAnimation == null) {
            scaleDownAnimation = new f_2(owner);
        }
        return scaleDownAnimation;
    }

    @NonNull
    public g getSlideAnimation() {
        if (slideAnimation == null) {
            slideAnimation = new g(owner);
        }
        return slideAnimation;
    }

    @NonNull
    public h getSwapAnimation() {
        if (swapAnimation == null) {
            swapAnimation = new h(owner);
        }
        return swapAnimation;
    }

    @NonNull
    public i getThinWormAnimation() {
        if (thinWormAnimation == null) {
            thinWormAnimation = new i(owner);
        }
        return thinWormAnimation;
    }

    @NonNull
    public j getWormAnimation() {
        if (wormAnimation == null) {
            wormAnimation = new j(owner);
        }
        return wormAnimation;
    }

    /**
     * IndicatorAnimator also calls this directly with null when the configured type is NONE.
     */
    public interface ValueListener {
        void onValueUpdated(@Nullable zk.b_2 value);
    }
}
