package com.syvonix.lib.applet.service

import com.syvonix.lib.applet.jsbridge.IJSBridge

/**
 * The bridge entries a web view's own calls reach a service engine by: a web-view component's
 * invoke runs as the service's invoke, and its callback result clears the service's handler, as
 * the J2V8 engine does.
 */
internal interface ServiceEngineApi : IJSBridge {

    override fun webInvoke(event: String?, params: String?, callbackId: String) {
        invoke2(event, params, callbackId)
    }

    override fun callbackResult(event: String?, params: String?) {
        removeHandler(event, params)
    }
}
