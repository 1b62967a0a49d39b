package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.sdk.api.CapsuleHandler

private var processCapsuleHandler: CapsuleHandler? = null

/** The host app's handler of the capsule's more and close buttons, in the applet process. */
var FinAppProcessClient.capsuleHandler: CapsuleHandler?
    get() = processCapsuleHandler
    set(value) {
        processCapsuleHandler = value
    }
