package com.syvonix.lib.applet.client

import android.app.Activity
import android.content.Context
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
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
    val appletProcessActivity: Activity?
        get() = FinAppEnv.getAppletActivity()

    /** The host app's way to its main process: the applet in front makes each call through its link. */
    val appletProcessApiManager: IAppletProcessApiManager = object : IAppletProcessApiManager {
        private val host: AppHost?
            get() = (FinAppEnv.getAppletActivity() as? FinAppHomeActivity)?.host

        override val currentAppletId: String?
            get() = host?.appId

        override fun callInMainProcess(event: String, params: String?, callback: FinSimpleCallback<String>?) {
            val host = host
            if (host == null) {
                callback?.onError(-1, "$event: no applet")
                return
            }
            host.callHostIpc(event) {
                callInMainProcess(host.appId, event, params, object : AppletStartCallback.Stub() {
                    override fun onSuccess(result: String?) {
                        callback?.onSuccess(result.orEmpty())
                    }

                    override fun onError(code: Int, message: String?) {
                        callback?.onError(code, message)
                    }
                })
            }
        }
    }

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
