package com.syvonix.lib.applet.jsbridge

import com.syvonix.lib.applet.interfaces.ICallback

/**
 * What the service's JS bridge and the launch stages reach the running applet through: events the
 * service publishes to pages (and to web views), calls a page makes of the applet, and the steps of
 * the applet's start, which it records, reports and hands on to the service.
 */
interface JsBridgeHost {
    fun publishEvent(event: String?, params: String?, viewIds: IntArray?)

    fun webPublishEvent(event: String?, params: String?, viewIds: IntArray?)

    fun handleEvent(event: String, params: String, callback: ICallback)

    fun onLaunchCalled()

    fun applyUpdate()

    fun onServiceStart()

    fun onServiceReady()

    fun startApp(launchData: String?, isRelaunch: Boolean)

    fun notifyService(event: String, params: String, viewId: Int)

    fun notifyNetworkChanged(isConnected: Boolean, networkType: String)

    fun recordLifecycle(name: String, report: Boolean = true)

    fun report(event: String, timestamp: Long = System.currentTimeMillis())

    fun updateLoadStatus(status: String, force: Boolean = false)

    fun hasPendingEvent(): Boolean

    fun setHasPendingEvent(hasPendingEvent: Boolean)

    fun onAppLoaded(fromCache: Boolean, isUpdate: Boolean)

    fun onAppletInfoUpdated(success: Boolean, showBackDialog: Boolean)

    fun onAppletLaunched(success: Boolean)

    fun onLaunchError(showDialog: Boolean, code: Int, title: String, message: String)

    fun onCheckUpdateError(showDialog: Boolean, code: Int, msg: String, extMsg: String)
}
