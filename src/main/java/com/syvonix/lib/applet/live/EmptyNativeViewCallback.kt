/*
 * A native-view callback whose success and failure handlers do nothing, for calls whose result is
 * ignored.
 */
package com.syvonix.lib.applet.live

import com.syvonix.lib.applet.interfaces.INativeView

class EmptyNativeViewCallback : INativeView.ICallback {
    override fun onSuccess(data: Map<String, Any>) {
    }

    override fun onFail(data: Map<String, Any>) {
    }

}
