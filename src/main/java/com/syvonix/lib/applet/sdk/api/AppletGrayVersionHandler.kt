/*
 * Hook that returns gray-release version configurations for an applet ID; the default returns
 * null.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig

open class AppletGrayVersionHandler {
    open fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>? {
        return null
    }
}
