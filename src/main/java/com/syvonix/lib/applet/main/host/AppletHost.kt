/*
 * Hosts a component applet inside a view group of a FragmentActivity, and swaps itself for a fresh
 * host when the applet restarts or starts anew. Both restartApplet and onNewStart read the parent
 * of the host view and detach this host, which removes the lifecycle fragment and the view.
 * createAndAddHost then asks HostRegistry for a new AppletHost, adds its view to the same parent
 * and calls its onCreate. onNewStart may put off that swap while the framework for the applet's
 * store and version is missing on disk, polling through BasePackageLoader. onDestroy releases the
 * applet only when the activity itself is going away, then drops this host from HostRegistry.
 */
package com.syvonix.lib.applet.main.host

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.lifecycle.LifecycleFragment
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.StorageUtil

class AppletHost(
    activity: FragmentActivity,
    finAppInfo: FinAppInfo,
    isPreload: Boolean,
    isFromCache: Boolean,
    registeredApiNameList: List<String>,
    registeredWebApiNameList: List<String>,
    pages: List<String>?,
    error: Error?,
    private val originalFinAppConfig: String,
    private val originalFinAppInfo: String,
    val callback: ComponentCallback
) : Host(activity, finAppInfo, isPreload, isFromCache, registeredApiNameList, registeredWebApiNameList, pages, error) {

    /**
     * The app info is rebuilt from the JSON kept at creation plus the new page path and query. If
     * that gives null, or the config JSON fails to parse, nothing changes and this host stays
     * attached.
     */
    override fun restartApplet(appId: String?, pagePath: String?, query: String?) {
        FLog.d("ComponentHost", "restartApplet pagePath:$pagePath query:$query")
        val realFinAppInfo = buildFinAppInfo(originalFinAppInfo, pagePath, query)
        if (realFinAppInfo != null) {
            val finAppConfig = try {
                gSon.fromJson(originalFinAppConfig, FinAppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            // The host view must be attached to a ViewGroup. Its parent is read here, before
            // detaching, because after removeView the view has no parent.
            val viewGroup = getHostView().parent as ViewGroup
            detachHostView(viewGroup)
            // The environment takes the reparsed config before the replacement host is created.
            FinAppEnv.setup(finAppConfig, isPreload())
            // The replacement keeps this host's preload and cache flags, pages, error, original
            // JSON and callback; only the app info differs.
            createAndAddHost(
                viewGroup,
                activity,
                realFinAppInfo,
                isPreload(),
                isFromCache(),
                getPages(),
                getError(),
                originalFinAppConfig,
                originalFinAppInfo,
                callback
            )
        }
    }

    /**
     * If the activity is still alive, only the base teardown runs and the applet is not released.
     * Registry entries under both appId and appRunId are removed either way.
     */
    override fun onDestroy() {
        if (activity.isFinishingOrDestroyed()) {
            release()
        }
        super.onDestroy()
        HostRegistry.removeByAppId(appId)
        finAppInfo.appRunId?.also { HostRegistry.removeByAppRunId(it) }
    }

    fun onNewStart(
        activity: FragmentActivity,
        finAppInfo: FinAppInfo,
        isPreload: Boolean,
        isFromCache: Boolean,
        pages: List<String>?,
        error: Error?,
        originalFinAppConfig: String,
        originalFinAppInfo: String,
        callback: ComponentCallback
    ) {
        FLog.d("ComponentHost", "onNewStart")
        // Run at once unless the base package is still loading and we have to wait for it
        val ready = if (!getWorker().getBasePackageLoader().isLoaded()) {
            if (finAppInfo.pendingRecordAppletLaunch) {
                recordAppletLaunch()
            }
            // On this path the new info goes through prepareLaunch, which returns it unchanged,
            // into updateAppInfo. An offline web applet (isOfflineWeb) gets ready = true and swaps
            // at once even without the framework.
            setLaunchState(getWorker().prepareLaunch(finAppInfo))
            !shouldWaitForBasePackage()
        } else {
            // When the framework is already on disk, the launch state is left alone and the swap
            // runs immediately.
            true
        }

        // The parent is read when doAction runs, not when it is defined. A deferred run therefore
        // uses wherever the host view is attached at that moment.
        val doAction = {
            val viewGroup = getHostView().parent as ViewGroup
            detachHostView(viewGroup)
            createAndAddHost(
                viewGroup, activity, finAppInfo, isPreload, isFromCache, pages, error,
                originalFinAppConfig, originalFinAppInfo, callback
            )
        }
        if (ready) {
            doAction()
        } else {
            // If the activity finishes before the framework appears, polling stops and the swap
            // never happens.
            getWorker().getBasePackageLoader().doOnLoaded {
                doAction()
            }
        }
    }

    private fun createAndAddHost(
        viewGroup: ViewGroup,
        activity: FragmentActivity,
        finAppInfo: FinAppInfo,
        isPreload: Boolean,
        isFromCache: Boolean,
        pages: List<String>?,
        error: Error?,
        originalFinAppConfig: String,
        originalFinAppInfo: String,
        callback: ComponentCallback
    ) {
        // The new host is registered under its appId, and under its appRunId when set, before its
        // view is added and onCreate is called.
        val host = HostRegistry.createHost(
            activity, finAppInfo, isPreload, isFromCache, pages, error, originalFinAppConfig, originalFinAppInfo, callback
        )
        val hostView = host.getHostView()
        viewGroup.addView(hostView)
        host.onCreate()
    }

    /** Ends the component's applet: its loader, service and pages stop. */
    fun release() {
        appletLifecycleOrNull()?.onDestroy()
    }

    /**
     * 解绑当前的SDK容器
     */
    fun detachHostView(viewGroup: ViewGroup? = null) {
        // The fragment is removed only if the tagged one is a LifecycleFragment. The commit
        // happens immediately, even after state is saved, so the fragment is gone before the view
        // is removed.
        activity.supportFragmentManager.findFragmentByTag("lifecycle_host_fragment_tag")
            ?.takeIf { it is LifecycleFragment }
            ?.also { activity.supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        (viewGroup ?: getHostView().parent as ViewGroup).removeView(getHostView())
    }

    /**
     * The framework (the base package) that a component's new start waits for: it is loaded once
     * it stands on disk for the applet's store and version; a start put off is retried until then.
     */
    inner class BasePackageLoader {
        /**
         * A null store name or framework version is passed as an empty string rather than null.
         */
        fun isLoaded(): Boolean = StorageUtil.isFrameworkExists(
            activity, finAppInfo.finStoreConfig.storeName.orEmpty(), finAppInfo.frameworkVersion.orEmpty()
        )

        /**
         * If the framework is not there, this retries every 200 ms on the main handler and checks
         * that the activity is alive before each retry. For example, if the framework lands 450 ms
         * in, checks at 200 and 400 fail and the check at 600 runs the action.
         */
        fun doOnLoaded(action: () -> Unit) {
            if (isLoaded()) action() else if (!activity.isFinishingOrDestroyed()) {
                MainHandler.getHandler().postDelayed({ doOnLoaded(action) }, 200)
            }
        }
    }

    inner class Worker {
        private val basePackageLoader = BasePackageLoader()

        fun getBasePackageLoader(): BasePackageLoader = basePackageLoader

        /** The info the start runs with once the base package stands. */
        fun prepareLaunch(info: FinAppInfo): FinAppInfo = info
    }

    /**
     * The Worker is built on the first getWorker call and reused afterwards, so every call shares
     * one BasePackageLoader.
     */
    private val baseWorker by lazy { Worker() }

    fun getWorker(): Worker = baseWorker

    fun setLaunchState(info: FinAppInfo) = updateAppInfo(info)

    /** A component waits for its base package unless it runs offline web content, which needs none. */
    fun shouldWaitForBasePackage(): Boolean = !finAppInfo.isOfflineWeb

    companion object
}
