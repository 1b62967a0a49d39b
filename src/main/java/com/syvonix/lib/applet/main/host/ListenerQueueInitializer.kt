/*
 * Returns a new empty LinkedList per call for holding pending host events.
 */
package com.syvonix.lib.applet.main.host

import java.util.LinkedList

object ListenerQueueInitializer : Function0<LinkedList<Host.PendingEvent>> {

    override fun invoke(): LinkedList<Host.PendingEvent> = LinkedList()

}
