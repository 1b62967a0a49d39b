/*
 * Animator listener base that detaches itself from its animator on end or cancel, so it fires once
 * per start. Subclasses must call super to keep that.
 */
package com.syvonix.lib.applet.floating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

open class SelfRemovingAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        animation.removeListener(this)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animation.removeListener(this)
    }

    /**
     * The overload that also takes isReverse removes the listener too.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        animation.removeListener(this)
    }
}
