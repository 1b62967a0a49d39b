package com.syvonix.lib.applet.sdk.model

/** An applet's state in its store, sent and read as the constant's ordinal. */
enum class AppletStatus {
    LISTED
}
