package com.syvonix.lib.applet.net

/** Told when a [FinHttpRequest] cannot be built or sent, or its call fails. */
fun interface FinHttpFailureCallback {
    fun onFailure(e: Exception)
}
