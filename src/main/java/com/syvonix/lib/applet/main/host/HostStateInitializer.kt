/*
 * Stateless factory that returns a new, separate EventQueueManager each time it is invoked.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.main.dispatch.EventQueueManager

object HostStateInitializer : Function0<EventQueueManager> {

    override fun invoke(): EventQueueManager = EventQueueManager()

}
