package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo

/**
 * A request to start an applet (FinAppManager.startApplet): how it starts (task and process,
 * multiple instances, relaunch) and how it shows (title, avatar, buttons, theme). Each kind of
 * request (remote, local, by QR code, decrypted) adds where the applet comes from.
 */
abstract class IFinAppletRequest {

    /** The kinds of request; the name is kept as FinAppInfo.requestType. */
    enum class Type {
        REMOTE, LOCAL, LOCAL_INTERFACE, QRCODE, DECRYPT
    }

    /** When an applet that already runs is started again with new parameters. */
    enum class ReLaunchMode {
        PARAMS_EXIST, ONLY_PARAMS_DIFF, ALWAYS, NEVER
    }

    abstract val type: Type

    companion object {
        /** A request for an applet that the configured local-interface handler serves. */
        @JvmStatic
        fun fromLocalInterface(apiServer: String, appId: String) = LocalInterfaceFinAppletRequest(apiServer, appId)
    }

    var isSingleTask: Boolean = false
    var isSingleProcess: Boolean = false
    var enableMultiComponent: Boolean = false
    var processMode: String? = null
    var taskMode: String? = null
    var forceUpdate: Boolean = false
    var schemes: List<String>? = null
    var replaceUrlMap: Map<String, String>? = null
    var hideMiniProgramCloseButton: Boolean = false
    var hideMiniProgramMoreButton: Boolean = false
    var from: Int = 0
    var appTitle: String? = null
    var appAvatar: String? = null
    var reLaunchMode: ReLaunchMode = ReLaunchMode.PARAMS_EXIST
    var disableTbs: Boolean? = null
    var enableHoleRender: Boolean? = null
    var themeStyle: Int? = null
    var backgroundColorContent: Int? = null
    var _componentAllowLoadApplet: Boolean = false

    /** Several instances of the same applet at once; set with setEnableMultiSameApplet. */
    var enableMultiSameApplet: Boolean = false
        private set

    fun setEnableMultiSameApplet(enable: Boolean) = apply { enableMultiSameApplet = enable }

    fun setForceUpdate(forceUpdate: Boolean) = apply { this.forceUpdate = forceUpdate }

    /** The app info the start carries: what every kind of request shares. */
    open fun toFinAppInfo(): FinAppInfo = FinAppInfo().also {
        it.requestType = type.name
        it.isForceUpdate = forceUpdate
        it.schemes = schemes
        it.from = from
        it.customAppTitle = appTitle
        it.customAppAvatar = appAvatar
        it.reLaunchMode = reLaunchMode.name
        it.setDisableTbs(disableTbs)
        it.setEnableHoleRender(enableHoleRender)
    }
}
