package com.syvonix.lib.applet.main.dispatch

/**
 * Equality covers every field, handler included. Completion matches on key alone.
 */
data class FinAppletApiEvent(
    val name: String,               // api 事件名称，如 navigateTo 等
    val key: String,                // 每个 api 事件必须有一个 key，通过 getKey 获取
    val isKeyEvent: Boolean,        // 是否是关键的路由事件
    val isDiscardedWhenBusy: Boolean, // 该事件是否在繁忙的时候可以被忽略
    private val handler: EventHandler
) {
    /**
     * The handler's result decides whether the queue moves on at once or waits for setEventName
     * with this key.
     */
    fun handle(): EventHandler.EventResult {
        return handler.handleEvent(this)
    }
}
