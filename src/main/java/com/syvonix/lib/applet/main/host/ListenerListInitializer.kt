/*
 * Supplies a new empty CopyOnWriteArrayList per call; iterating it is unaffected by concurrent
 * adds or removals.
 */
package com.syvonix.lib.applet.main.host

import java.util.concurrent.CopyOnWriteArrayList

object ListenerListInitializer : Function0<CopyOnWriteArrayList<Host.HostListener>> {

    override fun invoke(): CopyOnWriteArrayList<Host.HostListener> = CopyOnWriteArrayList()

}
