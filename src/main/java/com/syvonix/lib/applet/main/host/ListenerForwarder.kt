/*
 * Wraps a listener lambda as a Function1 and passes each HostListener straight through to it.
 */
package com.syvonix.lib.applet.main.host

class ListenerForwarder(private val listener: (Host.HostListener) -> Unit) : Function1<Host.HostListener, Unit> {

    override fun invoke(p1: Host.HostListener) {
        listener(p1)
    }

}
