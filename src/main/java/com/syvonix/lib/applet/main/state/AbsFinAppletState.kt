/*
 * Base for applet states bound to one Host. Most properties are getters that reach through the
 * host or its appletLifecycle on each access. The activity is captured once, and the info fetcher
 * and capsule view are built on first use. Subclasses extend the logging hooks onCreate and
 * onDestroy, and use the helpers to hide the loading page and to apply new app info before
 * launching.
 */
package com.syvonix.lib.applet.main.state

import android.app.Activity
import android.view.View
import com.syvonix.lib.applet.appinfo.AppletDownloader
import com.syvonix.lib.applet.appinfo.AppletInfoFetcher
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.AppPage
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletLifecycle
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.service.AppServiceView
import com.syvonix.lib.applet.utils.MainHandler
import com.google.gson.GsonBuilder

abstract class AbsFinAppletState(val host: Host) : AppletState {
    private val gsonLazy = lazy { GsonBuilder().create() }
    val activity: Activity = host.activity

    /**
     * Built on the first access to finAppInfoManager with the configs the host holds at that
     * moment, then reused.
     */
    private val serviceLazy = lazy {
        AppletInfoFetcher(this@AbsFinAppletState.activity.application, finAppConfig, finStoreConfig)
    }

    /**
     * Resolved once; a host that is not an AppHost always yields null.
     */
    private val capsuleViewLazy = lazy {
        if (host is AppHost) host.capsuleView else null
    }

    init {
        FLog.d(TAG, "$name init")
    }

    final override val name: String
        get() = AppletState.describe(this)

    val finAppConfig: FinAppConfig
        get() = host.finAppConfig

    val appConfig: AppConfig
        get() = host.appConfig

    val finAppInfo: FinAppInfo
        get() = host.finAppInfo

    val finStoreConfig: FinStoreConfig
        get() = host.finStoreConfig

    internal val finAppInfoManager: AppletInfoFetcher
        get() = serviceLazy.value

    internal val capsuleView: CapsuleView?
        get() = capsuleViewLazy.value

    val finAppletEnv: AppletDownloader
        get() = hostComponents.getRouter()

    open fun onCreate() {
        FLog.d(TAG, "$name onCreate")
    }

    open fun onDestroy() {
        FLog.d(TAG, "$name onDestroy")
    }

    val hostComponents: AppletLifecycle
        get() = host.appletLifecycle

    val service: AppServiceView
        get() = hostComponents.getService()

    val eventQueue: AppletStateMachine
        get() = hostComponents.getStateMachine()

    val finContext: FinContext
        get() = host.finContext

    val pageManager: AppPage?
        get() = host.appPage

    val loadingPage: IFinAppletLoadingPage?
        get() = host.loadingPage

    fun hideLoadingPage() {
        // The page is hidden right away but removed from the root layout only in a later
        // main-thread message; this inside post refers to the loading page.
        loadingPage?.run {
            setVisibility(View.GONE)
            MainHandler.getHandler().post {
                // 在主线程中稍后移除加载页
                host.getRootLayout().removeView(this)
            }
        }
    }

    fun attachApplet(applet: FinApplet?) {
        finAppletEnv.deleteOldArchives(applet)
    }

    /**
     * updateAppInfo runs on the calling thread, and runOnUiThread runs its block at once only when
     * already on the UI thread, so when this is called from another thread, action may run before
     * onFinAppInfoUpdated.
     */
    fun prepareLaunch(finAppInfo: FinAppInfo, action: () -> Unit) {
        host.updateAppInfo(finAppInfo)
        activity.runOnUiThread {
            host.onFinAppInfoUpdated()

            if (host is AppHost) {
                host.updateTaskDescription()
            }
        }

        action()
    }

    companion object {
        private const val TAG = "AbsFinAppletState"
    }
}
