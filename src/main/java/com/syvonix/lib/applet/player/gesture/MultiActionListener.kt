/*
 * Passes each action on to every registered listener in the order they were added; null listeners
 * are ignored when adding or removing.
 */
package com.syvonix.lib.applet.player.gesture

import java.util.concurrent.CopyOnWriteArrayList

internal class MultiActionListener : ActionListener {

    /**
     * Copy-on-write iteration uses a snapshot, so a listener added or removed during dispatch does
     * not change the current loop. Adding the same listener twice makes it receive each action
     * twice.
     */
    private val listeners = CopyOnWriteArrayList<ActionListener>()

    override fun onAction(action: Int) {
        listeners.forEach {
            it.onAction(action)
        }
    }

    fun removeListener(listener: ActionListener?) {
        if (listener == null) {
            return
        }
        listeners.remove(listener)
    }

    override fun onActionWithArgs(action: Int, vararg extra: Int?) {
        listeners.forEach {
            it.onActionWithArgs(action, *extra)
        }
    }

    fun addListener(listener: ActionListener?) {
        if (listener == null) {
            return
        }
        listeners.add(listener)
    }

    fun clear() {
        listeners.clear()
    }

}
