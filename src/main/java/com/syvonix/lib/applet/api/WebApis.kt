package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.main.FinAppHomeActivity

/** The pages take the applet's web APIs under this name. */
typealias WebApisManager = WebApis

/**
 * The APIs that a web page shown in an applet's web-view component may call: the host app's
 * extension web APIs, each under the names its apis() gives.
 */
class WebApis(
    private val activity: FinAppHomeActivity,
    private val jsBridgeHost: JsBridgeHost,
    private val appConfig: AppConfig
) {

    private val apis = LinkedHashMap<String, IApi>()

    fun onCreate() {
        FinAppProcessClient.callback?.getRegisterExtensionWebApis(activity)?.forEach { api ->
            api.apis().forEach { apis[it] = api }
        }
        LinkedHashSet(apis.values).forEach { it.onCreate() }
    }
}
