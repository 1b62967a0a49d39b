/*
 * Prepares the service on create: records the start, initialises the config from appJson, sets the
 * screenshot flag, runs the startup and theme helpers, and notifies the bridge. Only after that
 * does an optionally configured handler class receive the app JSON.
 */
package com.syvonix.lib.applet.main.stage

import android.view.WindowManager
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.sdk.api.IAppJsonHandler
import com.syvonix.lib.applet.utils.StartupConfigHelper
import com.syvonix.lib.applet.utils.ThemeModeUtil

/**
 * 服务启动 Stage
 */
class ServiceStartStage(host: Host, private val eventListener: JsBridgeHost, private val appJson: String?) : BaseStage(host) {

    override fun onCreate() {
        super.onCreate()
        prepareService()
        try {
            val appJsonHandlerClass = finAppConfig.appJsonHandlerClass
            if (appJsonHandlerClass != null) {
                // The configured class is created by reflection, so it needs a no-argument
                // constructor and must implement IAppJsonHandler. Any exception is printed and the
                // stage carries on.
                val appJsonHandler = Class.forName(appJsonHandlerClass).newInstance() as IAppJsonHandler

                // The handler is skipped when appJson is null or empty.
                if (!appJson.isNullOrEmpty()) {
                    appJsonHandler.onAppJsonInit(finAppInfo, appJson)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * FLAG_SECURE blocks screenshots unless the applet's config allows them.
     */
    private fun applyScreenshotFlag() {
        if (appConfig.enableScreenShotIncludeApi) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * The config is initialised before the screenshot flag and the startup helper read appConfig.
     */
    private fun prepareService() {
        hostComponents.recordLifecycle("on_service_start", report = false)
        appConfig.initConfig(activity, host, appJson)
        applyScreenshotFlag()

        StartupConfigHelper.init(host, activity, finAppInfo, finAppConfig, appConfig)

        ThemeModeUtil.checkSystemThemeModeChange(activity, service, appConfig)
        eventListener.onServiceStart()
    }

}
