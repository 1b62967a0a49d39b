package com.syvonix.lib.applet.sdk.component

/** Told when an applet shown as a component in the host app's own screen fails to load. */
interface ComponentCallback {
    fun onError(errCode: Int, message: String)

    fun onContentSizeChanged(width: Int, height: Int)

    /** The component's first page has loaded; a host that waits for it overrides this. */
    fun onContentLoaded() {}
}
