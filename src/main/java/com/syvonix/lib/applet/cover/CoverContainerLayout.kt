/*
 * Keeps this frame visible only while it holds cover content: the listener set in init makes it
 * VISIBLE when a Cover child is added, and GONE when a removal leaves childCount below one.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class CoverContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Any later call that sets a different hierarchy listener on this view replaces this one
        // and ends the automatic visibility changes.
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                updateVisibility(child)
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                hideIfEmpty()
            }
        })
    }

    private fun hideIfEmpty() {
        if (childCount < 1) {
            visibility = GONE
        }
    }

    private fun updateVisibility(view: View?) {
        if (view is Cover<*>) {
            visibility = VISIBLE
        }
    }
}
