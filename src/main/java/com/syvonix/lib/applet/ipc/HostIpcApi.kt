package com.syvonix.lib.applet.ipc

import android.graphics.Bitmap

/**
 * What an applet process asks of the host app's main process (FinAppAIDLService answers): the
 * applet's lifecycle, the host's user and config answers, and starting or returning to applets.
 */
interface HostIpcApi {

    fun registerCallback(callback: IFinAppCallback)

    fun unregisterCallback(callback: IFinAppCallback)

    fun onAppCreate(appletProcessInfo: AppletProcessInfo)

    fun onActive(appId: String)

    fun notifyAppletFailure(isComponent: Boolean, appId: String, errorCode: Int, message: String)

    fun finishRunningApplet(appId: String)

    fun getSessionId(): String?

    /** The host's transition animations by name (toFrontEnterAnim, ...), or null for none. */
    fun getActivityTransitionAnim(): Map<*, *>?

    fun getJSSDKConfig(params: String, callback: AppletStartCallback)

    fun getUserInfo(callback: AppletStartCallback)

    fun getUserProfile(appId: String, finAppInfoJson: String, callback: AppletStartCallback)

    fun onNavigationBarCloseButtonClicked(appId: String)

    fun onRegisteredMoreMenuItemClicked(appId: String, path: String, menuId: String, extra: String?, icon: Bitmap?, callback: AppletStartCallback)

    fun navigateToApplet(
        requestType: String?, appId: String, startParams: String, extraData: Map<String, String>?,
        callerInfo: String?, callerExtra: String?, forceUpdate: Boolean, callback: AppletStartCallback
    )

    fun navigateToAppletWithApiServer(
        requestType: String?, apiServer: String, appId: String, startParams: String, fromAppId: String,
        extraData: Map<String, String>?, callerInfo: String?, callerExtra: String?, forceUpdate: Boolean,
        callback: AppletStartCallback
    )

    fun navigateToAppletWithInfo(appId: String, info: String, callerInfo: String?, callerExtra: String?, forceUpdate: Boolean)

    fun navigateToAppletByQrCode(qrCode: String, callerInfo: String?, callerExtra: String?)

    fun navigateBackApplet(appId: String, extraData: String, fromAppId: String?)

    fun startApplet(appId: String, path: String, callback: AppletStartCallback)

    /** The user's latest crypto key for the applet ([finAppInfoJson]) from the host's local-interface handler. */
    fun send(finAppInfoJson: String, callback: AppletStartCallback)

    /** The open-type buttons of a page: the host answers each or refuses it. */
    fun chooseAvatar(callback: AppletStartCallback)

    fun launchApp(appParameter: String?): Boolean

    fun feedback(extraData: String)

    fun getPhoneNumber(callback: AppletStartCallback)

    fun contact(params: String): Boolean

    /** A call of the host app's own, made from the applet [appId]'s process (FinAppProcessClient.appletProcessApiManager). */
    fun callInMainProcess(appId: String, event: String, params: String?, callback: AppletStartCallback)
}
