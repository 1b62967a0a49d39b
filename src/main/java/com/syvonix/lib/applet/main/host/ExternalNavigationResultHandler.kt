/*
 * Re-dispatches the invoker's action and url on the current page with the stack kept, whatever
 * Boolean it receives.
 */
package com.syvonix.lib.applet.main.host

class ExternalNavigationResultHandler(private val invoker: ExternalNavigationInvoker): Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        invoker.host.appPage?.dispatchApiEvent(invoker.action, invoker.url, false, invoker.callback)
    }

}
