package com.syvonix.lib.applet.page.view.moremenu

/**
 * An entry of an applet's more menu: a built-in one (forward, feedback) or one the host app
 * registers through its capsule handler, which is told when it is tapped.
 */
data class MoreMenuItem @JvmOverloads constructor(
    val id: String,
    val title: String,
    val icon: Int = 0
)
