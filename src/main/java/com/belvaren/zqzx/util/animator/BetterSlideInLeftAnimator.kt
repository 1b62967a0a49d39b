/*
 * Replaces DefaultItemAnimator's removal with a slide by the row's full width, while adds, moves
 * and changes keep the parent's behaviour. endAnimation stops a running slide before the parent
 * settles the item.
 */
package com.belvaren.zqzx.util.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The list's item animator whose removed rows slide out to the left over [getRemoveDuration]; the others animate as the default. */
class BetterSlideInLeftAnimator : DefaultItemAnimator() {

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.animate().cancel()
        dispatchRemoveStarting(holder)
        view.animate().translationX(-view.width.toFloat()).setDuration(removeDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the listener and the offset before reporting lets the view be
                    // reused without keeping its shift.
                    view.animate().setListener(null)
                    view.translationX = 0f
                    dispatchRemoveFinished(holder)
                }
            }).start()
        // false tells the parent that runPendingAnimations has nothing left to schedule for this
        // holder.
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        item.itemView.animate().cancel()
        super.endAnimation(item)
    }
}
