package com.syvonix.lib.applet.sdk.event.helper

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.event.handler.FinEventHandler

/**
 * Hands the events of a page's native components (the native map, WebRTC) to the host app, signed
 * with MessageDigestSigner. This app has no map or WebRTC engine to take them, so each event is
 * refused: the handler gets the error message as its params, and a custom query gets no answer.
 */
object EventHelper {

    private const val TAG = "EventHelper"

    fun send(host: Host, event: String, params: Any?, callbackId: String?, handler: FinEventHandler?, signature: String?) {
        FLog.d(TAG, "send $event to ${host.appId}, signature:$signature")
        handler?.invoke(event, callbackId, "$event is not supported by the host")
    }

    fun send(host: Host, event: String, params: Any?, callbackId: String?, signature: String?) {
        send(host, event, params, callbackId, null, signature)
    }

    fun handleEvent(host: Host, event: String, params: String, callbackId: String?, handler: FinEventHandler, signature: String?) {
        send(host, event, params, callbackId, handler, signature)
    }

    fun invokeCustomEvent(host: Host, event: String, callback: Any?, handler: FinEventHandler, request: Any?) {
        FLog.d(TAG, "invokeCustomEvent $event to ${host.appId}")
        handler.customInvoke(event, null)
    }
}
