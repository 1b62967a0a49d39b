package com.syvonix.lib.applet.client

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.syvonix.lib.applet.gray.GrayVersionManager
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.sdk.api.AppletGrayVersionHandler
import com.syvonix.lib.applet.sdk.api.IAppletApiManager
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.IAppletToolManager

/**
 * The runtime's client in the host app's main process: the config it was set up with and the
 * managers through which the app and the runtime reach the applets.
 */
object FinAppClient {

    /** The suffix of the process FinAppHomeActivity runs in (android:process in the manifest). */
    const val APPLET_PROCESS_SUFFIX = ":FinApp"

    var application: Application? = null
        private set

    var finAppConfig: FinAppConfig? = null
        private set

    var initSuccess = false
        private set

    /**
     * This main process's session: the applets it starts carry it (FinAppBaseActivity.EXTRA_SESSION_ID)
     * and the applet's cold start compares it with the one the main process answers (getSessionId).
     */
    val sessionId: String = java.util.UUID.randomUUID().toString()

    lateinit var appletApiManager: IAppletApiManager

    lateinit var appletToolManager: IAppletToolManager

    /** The host's answers to the runtime; until the host sets its own, one that adds no gray configs. */
    var appletHandler: IAppletHandler = object : IAppletHandler {
        override fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>? = null
    }

    var grayVersionHandler: AppletGrayVersionHandler? = null

    /** The host's answers to the calls its own extension APIs make from an applet process. */
    var appletProcessCallHandler: AppletProcessCallHandler? = null

    val extensionApiManager = ExtensionApiManager()

    val extensionWebApiManager = ExtensionApiManager()

    /**
     * Sets the runtime up in the host app's main process with the app's config: its applet stores
     * (FinStoreConfig, one per store server) and the user. Applets can be started once this ran.
     */
    fun init(application: Application, finAppConfig: FinAppConfig) {
        this.application = application
        this.finAppConfig = finAppConfig
        initSuccess = true
        appletApiManager = AppletApiManager(finAppManager)
        appletToolManager = AppletToolManager()
        GrayVersionManager.collectDeviceInfo()
        // Each store's licence rules and private APM reporting are checked once at init.
        finAppManager.checkLicenseConfigWhenInit()
        finAppManager.checkPrivateApmReportWhenInit()
    }

    /** Answers a call that the host app makes from an applet process (FinAppProcessClient.appletProcessApiManager). */
    fun interface AppletProcessCallHandler {
        fun onAppletProcessCall(event: String, params: String?, callback: FinSimpleCallback<String>)
    }

    /** Whether this process is the applet process rather than the host app's own. */
    fun isFinAppProcess(context: Context): Boolean =
        processName(context)?.endsWith(APPLET_PROCESS_SUFFIX) == true

    private fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
