package com.syvonix.lib.applet.main

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppConfig
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The applet process's environment: the FinAppConfig it was started with (setup), the applet
 * activities by appId and the one in front, and through them each applet's FinContext.
 */
object FinAppEnv {

    private var config: FinAppConfig? = null

    private var preload = false

    private val activities = ConcurrentHashMap<String, WeakReference<Activity>>()

    @Volatile
    private var currentAppId: String? = null

    /** The web view's user agent, once the first page has read it. */
    @JvmStatic
    var userAgent: String = ""

    @get:JvmName("finAppConfigValue")
    val finAppConfig: FinAppConfig
        get() = getFinAppConfig()

    @JvmStatic
    fun getFinAppConfig(): FinAppConfig = config ?: throw IllegalStateException("FinAppEnv is not set up")

    @JvmStatic
    fun setup(finAppConfig: FinAppConfig, isPreload: Boolean) {
        config = finAppConfig
        preload = isPreload
    }

    @JvmStatic
    fun isInit(): Boolean = config != null

    /** Whether this process runs applets: FinAppEnv was set up in it. */
    @get:JvmName("appletProcess")
    val isAppletProcess: Boolean
        get() = isAppletProcess()

    @JvmStatic
    fun isAppletProcess(): Boolean = isInit()

    @JvmStatic
    fun onActivityCreate(appId: String, activity: Activity) {
        activities[appId] = WeakReference(activity)
        currentAppId = appId
    }

    @JvmStatic
    fun onActivityResume(appId: String, activity: Activity) {
        activities[appId] = WeakReference(activity)
        currentAppId = appId
    }

    @JvmStatic
    fun onActivityDestroy(appId: String, activity: Activity) {
        if (activities[appId]?.get() === activity) activities.remove(appId)
        if (currentAppId == appId) currentAppId = activities.keys.firstOrNull()
    }

    /** The live activity of the applet appId, or of the applet in front. */
    @JvmStatic
    @JvmOverloads
    fun getAppletActivity(appId: String? = null): Activity? {
        val id = appId ?: currentAppId ?: return null
        return activities[id]?.get()?.takeUnless { it.isFinishing }
    }

    val appletActivity: Activity?
        @JvmName("appletActivityValue") get() = getAppletActivity()

    /** The context of the applet appId (or of the one in front), as its activity provides it. */
    @JvmStatic
    @JvmOverloads
    fun getFinContext(appId: String? = null): FinContext? =
        (getAppletActivity(appId) as? FinAppContextProvider)?.appContext as? FinContext

    val finContext: FinContext?
        @JvmName("finContextValue") get() = getFinContext()
}
