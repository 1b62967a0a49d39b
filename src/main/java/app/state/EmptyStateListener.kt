/*
 * Implements both StateLayout callbacks with empty bodies, so subclasses override only the one
 * they need.
 */
package app.state

import cn.bratetia.android.widget.state.StateLayout

/** 空实现，方便覆写 */
open class EmptyStateListener : StateLayout.StateListener {
    override fun onStateChanging(layout: StateLayout, state: StateLayout.State) {

    }

    override fun onStateChanged(layout: StateLayout, state: StateLayout.State) {

    }
}
