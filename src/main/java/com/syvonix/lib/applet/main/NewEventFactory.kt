package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.main.ApiEventQueueImpl

/**
 * Factory that gives a fresh ApiEventQueueImpl on each call, so callers never share a queue.
 */
internal object NewEventFactory : kotlin.jvm.functions.Function0<ApiEventQueueImpl> {
    override fun invoke(): ApiEventQueueImpl {
        return ApiEventQueueImpl()
    }
}
