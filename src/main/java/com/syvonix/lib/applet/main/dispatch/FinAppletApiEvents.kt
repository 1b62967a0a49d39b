/*
 * Lists the API event names that EventQueueManager accepts into its queue.
 */
package com.syvonix.lib.applet.main.dispatch

private val finAppletApiRouteEvents: Array<String> by lazy {
    arrayOf(
        "appLaunch",
        "reLaunch",
        "navigateTo",
        "navigateBack",
        "redirectTo",
        "switchTab",
        "dismissPip"
    )
}

// 由事件队列依次处理的 api 事件
val finAppletApiEventTypes: Array<String> by lazy { finAppletApiRouteEvents + otherEvents }

/**
 * Empty, so finAppletApiEventTypes equals the route names.
 */
private val otherEvents: Array<String> by lazy {
    arrayOf()
}
