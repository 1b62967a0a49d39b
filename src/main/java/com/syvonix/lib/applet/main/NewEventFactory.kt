package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.main.dispatch.EventQueueManager

/**
 * Factory that gives a fresh EventQueueManager on each call, so callers never share a queue.
 */
internal object NewEventFactory : kotlin.jvm.functions.Function0<EventQueueManager> {
    override fun invoke(): EventQueueManager {
        return EventQueueManager()
    }
}
