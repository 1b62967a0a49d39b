/*
 * Just before the mask is drawn, slides one view by topTrans and another by botTrans for
 * ANIM_DURATION ms with deceleration. Both share one TransitionAnimatorListener, so
 * finishTransition can run once for each animation that ends or is cancelled.
 */
package app.transition;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Package-visible so TransitionAnimatorListener can pass them to finishTransition.
     */
    final TransitionEnter enter;
    final View mask;
    private final View top;
    private final int topTrans;
    private final View bot;
    private final int botTrans;

    public TransitionPreDrawListener(TransitionEnter enter, View mask, View top, int topTrans, View bot, int botTrans) {
        this.enter = enter;
        this.mask = mask;
        this.top = top;
        this.topTrans = topTrans;
        this.bot = bot;
        this.botTrans = botTrans;
    }

    @Override
    public boolean onPreDraw() {
        TransitionAnimatorListener listener = new TransitionAnimatorListener(this);
        top.animate()
                .translationY(topTrans)
                .setDuration(TransitionEnter.ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(listener)
                .start();
        bot.animate()
                .translationY(botTrans)
                .setDuration(TransitionEnter.ANIM_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(listener)
                .start();
        // Returning true lets the current frame draw.
        return true;
    }
}
