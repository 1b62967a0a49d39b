/*
 * Completes the enter transition by calling TransitionEnter.finishTransition with its owner's
 * transition and mask whenever an animation it listens to ends or is cancelled; start and repeat
 * do nothing.
 */
package app.transition;

import android.animation.Animator;

class TransitionAnimatorListener implements Animator.AnimatorListener {
    private final TransitionPreDrawListener owner;

    public TransitionAnimatorListener(TransitionPreDrawListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TransitionEnter.finishTransition(owner.enter, owner.mask);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        TransitionEnter.finishTransition(owner.enter, owner.mask);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
