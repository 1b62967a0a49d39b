/*
 * Receives numbered player actions. onActionWithArgs has an empty default body, so implementers
 * need only onAction.
 */
package com.syvonix.lib.applet.player.gesture

internal interface ActionListener {

    fun onAction(action: Int)

    fun onActionWithArgs(action: Int, vararg extra: Int?) {}
}
