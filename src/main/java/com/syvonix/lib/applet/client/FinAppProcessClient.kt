package com.syvonix.lib.applet.client

import android.app.Activity
import android.content.Context
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.sdk.api.AppletConfigHandler
import com.syvonix.lib.applet.sdk.api.AppletCustomJSInjectionHandler
import com.syvonix.lib.applet.sdk.api.AppletHomeBackPressedHandler
import com.syvonix.lib.applet.sdk.api.AppletTraceHandler

/**
 * The runtime's client in the applet process: the host app's handlers and callbacks that the
 * applet screens consult.
 */
object FinAppProcessClient {

    var callback: Callback? = null

    var appletHomeBackPressedHandler: AppletHomeBackPressedHandler? = null

    var appletLoadingCallback: AppletLoadingCallback? = null

    var appletOpenCallback: AppletOpenCallback? = null

    var mainProcessCallHandler: MainProcessCallHandler? = null

    var appletCustomJSInjectionHandler: AppletCustomJSInjectionHandler? = null

    var appletTraceHandler: AppletTraceHandler? = null

    var appletConfigHandler: AppletConfigHandler? = null

    /** The applet activity in front in this process. */
    var appletProcessActivity: Activity? = null

    lateinit var appletProcessApiManager: IAppletProcessApiManager

    /** The same answer for every applet's home-page back press. */
    fun setAppletHomeBackPressedHandler(handler: (Context, String) -> Boolean) {
        appletHomeBackPressedHandler = object : AppletHomeBackPressedHandler() {
            override fun onAppletHomeBackPressed(context: Context, appId: String) = handler(context, appId)
        }
    }

    /** The host app's extension APIs for an applet activity's service and web views. */
    interface Callback {
        fun getRegisterExtensionApis(activity: Activity): List<IApi>?

        fun getRegisterExtensionWebApis(activity: Activity): List<IApi>?
    }

    /** Lets the host app show its own content while an applet loads. */
    interface AppletLoadingCallback {
        fun shouldShowCustomContent(finAppInfo: FinAppInfo): Boolean

        fun showCustomContent(finAppInfo: FinAppInfo, activity: Activity, handler: AppletCustomContentHandler)
    }

    /** What the host app's custom loading content is given. */
    class AppletCustomContentHandler

    interface AppletOpenCallback {
        fun onAppletOpen(activity: Activity, appId: String, finAppInfo: FinAppInfo)
    }

    /** Answers the calls the main process sends to this applet process. */
    interface MainProcessCallHandler {
        fun onMainProcessCall(event: String, params: String?, callback: FinSimpleCallback<String>)
    }

    /** The applet process's way to the main process. */
    interface IAppletProcessApiManager {
        val currentAppletId: String?

        fun callInMainProcess(event: String, params: String?, callback: FinSimpleCallback<String>?)
    }
}
