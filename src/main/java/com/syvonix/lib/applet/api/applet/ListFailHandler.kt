/*
 * A no-argument function object that reports a favorite-list failure for its event through
 * ICallback.
 */
package com.syvonix.lib.applet.api.applet

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback

internal class ListFailHandler(
    private val callback: ICallback,
    private val event: String
) : () -> Unit {
    override fun invoke() {
        callback.onFail(apiFail(event))
    }
}
