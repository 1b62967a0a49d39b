/*
 * Tracks the AppletHost instances made by createHost so they can be found by appId or by appRunId.
 * createHost copies the names of the APIs registered with FinAppClient's extension API managers
 * and builds the host. It then stores the host in the appId map, and also in the run-id map when
 * appRunId is set. AppletHost.onDestroy removes both entries. The appId map is a WeakHashMap,
 * while the run-id map is a ConcurrentHashMap.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

object HostRegistry {
    /**
     * One entry per appId: a later host with the same appId replaces the earlier one.
     */
    private val hostMap by lazy {
        WeakHashMap<String, AppletHost>()
    }
    private val runIdHostMap by lazy {
        ConcurrentHashMap<String, AppletHost>()
    }

    /**
     * Only the run-id map is searched, so a host created without an appRunId is not found here,
     * even though hostMap holds it.
     */
    fun hasHostForAppId(appId: String): Boolean {
        return runIdHostMap.values.firstOrNull { it.finAppInfo.appId == appId } != null
    }

    fun removeByAppId(appId: String): AppletHost? {
        return hostMap.remove(appId)
    }

    fun removeByAppRunId(appRunId: String): AppletHost? {
        return runIdHostMap.remove(appRunId)
    }

    fun createHost(
        activity: FragmentActivity,
        finAppInfo: FinAppInfo,
        isPreload: Boolean,
        isFromCache: Boolean,
        pages: List<String>?,
        error: Error?,
        originalFinAppConfig: String,
        originalFinAppInfo: String,
        callback: ComponentCallback
    ): AppletHost {
        return with(FinAppClient) {
            // The key sets are copied with toList at construction, so APIs registered afterwards
            // are not in this host's lists.
            val registeredApis = extensionApiManager.registeredApis.keys
            val registeredWebApis = extensionWebApiManager.registeredApis.keys
            AppletHost(
                activity, finAppInfo, isPreload, isFromCache,
                registeredApis.toList(), registeredWebApis.toList(),
                pages, error, originalFinAppConfig, originalFinAppInfo, callback
            ).also {
                hostMap[finAppInfo.appId] = it
                // With a null appRunId the host is reachable only through getByAppId.
                finAppInfo.appRunId?.also { runId ->
                    runIdHostMap[runId] = it
                }
            }
        }
    }

    fun getByAppRunId(appRunId: String): AppletHost? = runIdHostMap[appRunId]

    fun getByAppId(appId: String): AppletHost? = hostMap[appId]
}
