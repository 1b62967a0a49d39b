/*
 * Records on_service_ready, initialises the app config from appJson, and only then notifies the
 * bridge listener and the service, in that order.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.main.host.Host

class ServiceReadyStage(host: Host, private val eventListener: JsBridgeHost, private val appJson: String?) : BaseStage(host) {

    override fun onCreate() {
        super.onCreate()
        initService()
    }

    private fun initService() {
        hostComponents.recordLifecycle("on_service_ready", report = false)
        appConfig.initConfig(activity, host, appJson)
        eventListener.onServiceReady()
        service.onReady()
    }

}
