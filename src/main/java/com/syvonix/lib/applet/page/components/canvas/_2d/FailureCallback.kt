/*
 * Wraps a failure handler so the throwable's stack trace is printed before the handler is invoked.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

internal class FailureCallback(
    private val onFail: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        onFail.invoke(throwable)
    }
}
