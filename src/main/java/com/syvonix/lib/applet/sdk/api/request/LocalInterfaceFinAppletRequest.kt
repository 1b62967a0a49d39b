/*
 * Builder-style request for launching an applet through the local-interface request type. Setters
 * store optional launch data and return the same object for chaining. toFinAppInfo then copies
 * that data onto the info built by the base class.
 */
package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.DebugInfo
import com.syvonix.lib.applet.modules.store.FinAppletType

class LocalInterfaceFinAppletRequest(apiServer: String, appId: String) : IFinAppletRequest() {

    override val type: IFinAppletRequest.Type = IFinAppletRequest.Type.LOCAL_INTERFACE
    val apiServer: String = apiServer
    val appId: String = appId
    private var startParams: FinAppInfo.StartParams? = null
    private var debugInfo: DebugInfo? = null
    private var extraData: Map<String, Any?>? = null
    /**
     * Defaults to RELEASE when setAppType is never called.
     */
    private var appType: FinAppletType = FinAppletType.RELEASE

    fun setAppType(appType: FinAppletType): LocalInterfaceFinAppletRequest {
        this.appType = appType
        return this
    }

    fun setStartParams(startParams: FinAppInfo.StartParams?): LocalInterfaceFinAppletRequest {
        this.startParams = startParams
        return this
    }

    fun getStartParams(): FinAppInfo.StartParams? = startParams

    fun setDebugInfo(debugInfo: DebugInfo): LocalInterfaceFinAppletRequest {
        this.debugInfo = debugInfo
        return this
    }

    fun getDebugInfo(): DebugInfo? = debugInfo

    fun setExtraData(extraData: Map<String, Any?>?): LocalInterfaceFinAppletRequest {
        this.extraData = extraData
        return this
    }

    fun getExtraData(): Map<String, Any?>? = extraData

    fun getAppType(): FinAppletType {
        return appType
    }

    /**
     * @param forceUpdate true 强制更新小程序
     */
    fun setForceUpdateRequest(forceUpdate: Boolean): LocalInterfaceFinAppletRequest {
        // Delegates to the base class's setter, wrapped so it can be chained.
        setForceUpdate(forceUpdate)
        return this
    }

    override fun toFinAppInfo(): FinAppInfo {
        // These fields are assigned after the base conversion, so their values take precedence
        // over any the base set in the same fields.
        val finAppInfo = super.toFinAppInfo()
        finAppInfo.appId = appId
        finAppInfo.requestType = type.name
        finAppInfo.appType = appType.value
        finAppInfo.startParams = startParams
        // Each extra value is turned into text with toString, so a null value becomes the text
        // "null": mapOf("n" to 5, "x" to null) gives {"n"="5", "x"="null"}; a null map stays null.
        finAppInfo.extraData = extraData?.mapValues { it.value.toString() }
        finAppInfo.debugInfo = debugInfo
        return finAppInfo
    }
}
