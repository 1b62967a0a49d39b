/*
 * A FrameLayout whose setLayoutTransition override passes the transition unchanged, null included,
 * through a private helper to the inherited ViewGroup implementation, so it behaves like the base
 * layout.
 */
package com.syvonix.lib.applet.page

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

internal class CompatFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private fun setLayoutTransitionCompatibility(transition: LayoutTransition?) {
        super.setLayoutTransition(transition)
    }

    override fun setLayoutTransition(transition: LayoutTransition?) {
        setLayoutTransitionCompatibility(transition)
    }
}
