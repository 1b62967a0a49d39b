/*
 * Starts or resumes a mini-app at the page and parameters requested in finAppInfo.startParams. A
 * fresh launch starts the app in the host with the built launch data and then sends onActive over
 * IPC. A relaunch into a running app decides, from the relaunch mode and the existing page,
 * whether to re-navigate. Either way it reports a hot start or a load error.
 * finContext.startParams keeps the parameters last applied, and ONLY_PARAMS_DIFF compares against
 * them before they are overwritten.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.isEmptyJsonElement
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * 拉起Stage
 */
class AppLaunchStage(host: Host, private val reLaunch: Boolean) : BaseStage(host) {

    override fun onCreate() {
        super.onCreate()
        notifyActive()
    }

    /**
     * reLaunch chooses between resuming an existing runtime and a full start.
     */
    private fun notifyActive() {
        if (reLaunch) {
            onServiceReady()
        } else {
            launchApp()
            // onActive is sent only after startApp, carrying the app id.
            host.invokeIpc("onActive") { it.onActive(finAppInfo.appId) }
        }
    }

    /**
     * With no start params, the appLaunch event goes to the root path and startApp receives null.
     * Otherwise buildLaunchParams dispatches appLaunch itself and supplies the JSON passed to
     * startApp.
     */
    private fun launchApp() {
        val startParams = finAppInfo.startParams
        val launchData: JsonObject?
        if (startParams == null) {
            finContext.startParams = null
            dispatchLaunchEvent("appLaunch", appConfig.rootPath)
            launchData = null
        } else {
            finContext.startParams = startParams.deepCopy()
            launchData = buildLaunchParams(false)
        }
        hostComponents.startApp(launchData?.toString(), false)
    }

    /**
     * doReLaunch leaves fullscreen video only if it is active, then records the new params.
     * buildLaunchParams always dispatches a reLaunch event, but the service is notified only when
     * the built object has at least one property.
     */
    private fun onServiceReady() {
        val doReLaunch = {
            PlayerWindowManager.takeIf { it.isInFullscreenMode() }?.stopFullscreenMode(host)

            finContext.startParams = finAppInfo.startParams?.deepCopy()
            val simpleParam = buildLaunchParams(true)
            if (simpleParam.entrySet().size > 0) {
                hostComponents.notifyService("onServiceReadyDone", simpleParam.toString(), 0)
            }
        }
        // With no current page, the app relaunches whatever the mode is.
        if (pageManager?.getPage() == null) {
            doReLaunch()
            reportStart(null)
            return
        }
        if (shouldRelaunch()) {
            doReLaunch()
            reportStart(null)
            return
        }
        // No relaunch is needed, but the hot start is still reported.
        reportStart(null)
    }

    /**
     * The stored mode string must exactly name a ReLaunchMode constant. This runs before
     * doReLaunch, so finContext.startParams still holds the previous launch's values.
     */
    private fun shouldRelaunch(): Boolean {
        val reLaunchMode = finAppInfo.reLaunchMode
        return when (IFinAppletRequest.ReLaunchMode.valueOf(reLaunchMode)) {
            // Relaunches when any of pageURL, launchParams or referrerInfo is present. Null start
            // params give false.
            IFinAppletRequest.ReLaunchMode.PARAMS_EXIST -> {
                finAppInfo.startParams?.run {
                    !pageURL.isNullOrBlank() ||
                            !launchParams.isNullOrBlank() ||
                            !isEmptyJsonElement(referrerInfo)
                } ?: false
            }
            // Needs the same presence test, and then relaunches only when nothing was applied
            // before or a field differs. Example: pageURL "pages/a" with the same launchParams and
            // referrerInfo as last time gives false.
            IFinAppletRequest.ReLaunchMode.ONLY_PARAMS_DIFF -> {
                finAppInfo.startParams?.run {
                    if (!pageURL.isNullOrBlank() ||
                            !launchParams.isNullOrBlank() ||
                            !isEmptyJsonElement(referrerInfo)) {
                        val last = finContext.startParams
                        last == null ||
                                pageURL != last.pageURL ||
                                launchParams != last.launchParams ||
                                referrerInfo != last.referrerInfo
                    } else {
                        false
                    }
                } ?: false
            }
            IFinAppletRequest.ReLaunchMode.ALWAYS -> {
                true
            }
            IFinAppletRequest.ReLaunchMode.NEVER -> {
                false
            }
        }
    }

    /**
     * Example: pageURL "/pages/index" becomes "pages/index.html" and sets path "pages/index".
     * launchParams "a=1&b=2" makes the event url "pages/index.html?a=1&b=2" and query
     * {"a":"1","b":"2"}. A blank pageURL uses the root path and adds no "path".
     */
    private fun buildLaunchParams(relaunchFlag: Boolean): JsonObject {
        val startParams = finAppInfo.startParams

        val pageURL = startParams?.pageURL

        val simpleParam = JsonObject()
        var newPath = pageURL
        if (newPath.isNullOrBlank()) {
            newPath = appConfig.rootPath
        } else {
            if (newPath.startsWith("/")) {
                newPath = newPath.substring(1)
            }
            if (!newPath.endsWith(".html")) {
                newPath += ".html"
            }
            simpleParam.addProperty("path", newPath.removeSuffix(".html"))
            // The back-to-home button is shown only when the target is not the root page. A blank
            // pageURL leaves the setting unchanged.
            appConfig.showBackToHomePage = !appConfig.isRootPath(newPath)
        }

        val launchParam = startParams?.launchParams
        newPath = newPath + if (launchParam == null) "" else ("?" + launchParam)
        if (relaunchFlag) {
            dispatchLaunchEvent("reLaunch", newPath)
        } else {
            dispatchLaunchEvent("appLaunch", newPath)
        }

        if (!launchParam.isNullOrBlank()) {
            val queryParams = JsonObject()

            // Only items with "=" after the first character are kept, so "=x" and "flag" are
            // dropped. For "a=1=2" the value kept is "1".
            for (item in "&".toRegex().split(launchParam, 0)) {
                if (item.indexOf("=") > 0) {
                    val param = "=".toRegex().split(item, 0)
                    queryParams.addProperty(param[0], param[1])
                }
            }

            simpleParam.add("query", queryParams)
        }

        // referrerInfo is passed through unchanged.
        val ext = startParams?.referrerInfo
        if (ext != null) {
            simpleParam.add("referrerInfo", ext)
        }

        return simpleParam
    }

    /**
     * This always clears the launching flag. If the current page core carries an error, that error
     * is reported and the launch is marked failed. Otherwise hot_start is sent with the page id,
     * or null when there is no page.
     */
    private fun reportStart(error: String?) {
        pageManager?.setLaunching(false)
        val pageCore = pageManager?.getPage()?.pageCore
        val appError = pageCore?.error
        if (appError == null) {
            eventQueue.sendPageEvent("hot_start", error ?: "", pageCore?.pageId)
        } else {
            eventQueue.onLoadError(pageCore, appError)
            host.setLaunchFailed(true)
        }
    }

    /**
     * The event payload is a JSON object with a single "url" key.
     */
    private fun dispatchLaunchEvent(eventName: String, path: String) {
        host.publishEvent(eventName, JSONObject().put("url", path).toString(), true, null)
    }
}
