package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.jsbridge.IJSBridge

/** The callbacks of API calls that know the bridge the call came from. */
object JsBridgeCallbackHolder {

    interface BridgeAwareCallback : ICallback {
        fun getBridge(): IJSBridge
    }
}
