package com.syvonix.lib.applet.sdk.api

/** How a request that the host app carried out for the applet ended. */
enum class DelegateResult {
    SUCCESS,
    FAILURE
}
