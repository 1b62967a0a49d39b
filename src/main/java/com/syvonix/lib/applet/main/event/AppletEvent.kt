package com.syvonix.lib.applet.main.event

/**
 * name        : 某事件的唯一性标识
 * timestamp   : 事件发送的时间戳
 * appId       : 事件产生的小程序id
 */
data class AppletEvent(
    val appId: String,
    val name: String,
    val timestamp: Long
) {
    /**
     * The empty companion object lets extension functions be declared on AppletEvent itself.
     */
    companion object
}
