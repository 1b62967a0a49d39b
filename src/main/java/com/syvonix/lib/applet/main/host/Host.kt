package com.syvonix.lib.applet.main.host

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.ipc.IFinAppAidlServer
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.report.model.PageEventInfo

/**
 * The applet host between HostBase (the link to the main process) and its two kinds, AppHost (an
 * applet in its own FinAppHomeActivity) and AppletHost (an applet embedded as a component). It
 * holds the start arguments, the applet's config and the calls into the main process under the
 * names the handlers use.
 */
abstract class Host(
    activity: FragmentActivity,
    finAppInfo: FinAppInfo,
    private val preload: Boolean,
    private val fromCache: Boolean,
    registeredApiNameList: List<String>,
    registeredWebApiNameList: List<String>,
    private val pages: List<String>?,
    private val launchError: Error?
) : HostBase(
    activity,
    finAppInfo,
    preload,
    fromCache,
    registeredApiNameList,
    registeredWebApiNameList,
    pages,
    launchError
) {

    /** The applet's app.json, set once the package is read. */
    lateinit var appConfig: AppConfig

    val finAppConfig: FinAppConfig
        get() = getFinAppConfig()

    override fun getAppConfig(): AppConfig = appConfig

    override fun getAppConfigOrNull(): AppConfig? = if (this::appConfig.isInitialized) appConfig else null

    override fun getFinAppConfig(): FinAppConfig = FinAppEnv.finAppConfig

    fun isFromCache(): Boolean = fromCache

    fun getPages(): List<String>? = pages

    fun getError(): Error? = launchError

    fun getFinAppInfo(): FinAppInfo = finAppInfo

    fun getAppId(): String = appId

    /** Whether the applet runs in the task of the app that started it. */
    fun isSameTask(): Boolean = finAppConfig.uiConfig?.isLaunchInSameTask ?: false

    private val rootLayout: FrameLayout by lazy { FrameLayout(activity) }

    open fun getRootLayout(): FrameLayout = rootLayout

    open fun getHostView(): View = getRootLayout()

    open fun getPageEventInfo(): PageEventInfo = PageEventInfo(finAppInfo.startParams?.pageURL.orEmpty(), "")

    open fun restartApplet(newSessionId: String?, pagePath: String?, query: String?) {}

    open fun leaveApplet(exit: Boolean) {
        activity.finish()
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** The app info of a restart at another page, or null where the stored info can't be read. */
    fun buildRestartAppInfo(finAppInfoJson: String?, pagePath: String?, query: String?): FinAppInfo? {
        val info = try {
            gSon.fromJson(finAppInfoJson ?: return null, FinAppInfo::class.java)
        } catch (e: Exception) {
            return null
        } ?: return null
        info.startParams = FinAppInfo.StartParams(pagePath, query, info.startParams?.scene)
        return info
    }

    fun buildFinAppInfo(finAppInfoJson: String?, pagePath: String?, query: String?): FinAppInfo? =
        buildRestartAppInfo(finAppInfoJson, pagePath, query)

    fun updateAppInfo(info: FinAppInfo) {
        finAppInfo = info
    }

    /** One call into the main process; the names below are the forms the callers use. */
    fun callHostApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = invokeAidlServerApi(apiName) { it.api() }

    fun callMainProcess(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeMainProcessApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun callInMainProcess(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeIpc(apiName: String, api: (IFinAppAidlServer) -> Any?) = callHostApi(apiName) { api(this) }

    fun callHostIpc(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    fun invokeAidlApi(apiName: String, api: IFinAppAidlServer.() -> Any?) = callHostApi(apiName, api)

    /** Sends an applet API event to the page; onResult tells whether it was taken. */
    open fun sendApiEvent(event: FinAppletApiEvent, onResult: (Boolean) -> Unit) {
        onResult(false)
    }
}
