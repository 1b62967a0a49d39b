/*
 * Describes per-applet runtime state: configuration, app info, storage, HTTP access, performance
 * tracking, domain certificate checking and start parameters. The framework version and the game,
 * local and local-interface flags have default getters that read finAppInfo, so implementers only
 * supply finAppInfo for them. isStrongVerify is a default method that answers from
 * appConfig.domains.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.domain.DomainCertStore
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.utils.OkHttpUtil

interface FinAppContext {
    /**
     * 小程序AppConfig
     */
    val appConfig: AppConfig

    /**
     * 小程序AppId
     */
    val appId: String?

    /**
     * 小程序框架版本
     */
    val frameworkVersion: String?
        get() = finAppInfo.frameworkVersion

    /**
     * 域名证书校验工具
     */
    var domainCrtChecker: DomainCertStore?

    /**
     * 小程序AppletInfo
     */
    val finAppInfo: FinAppInfo

    /**
     * 小程序FinAppConfig
     */
    val finAppConfig: FinAppConfig

    /**
     * 小程序StoreManager
     */
    val storeManager: StoreManager

    /**
     * 小程序OkHttpUtil
     */
    val okHttpUtil: OkHttpUtil

    /**
     * 小程序PerformanceManager
     */
    val performanceManager: IAppletPerformanceManager

    var isRunningBackgroundTasks: Boolean

    /**
     * 小程序是否是游戏
     */
    val isGame: Boolean
        get() = finAppInfo.isGame

    /**
     * 小程序是否是本地
     */
    val isLocalApplet: Boolean
        get() = finAppInfo.isLocalApplet

    /**
     * 小程序是否是本地(接口)
     */
    val isLocalInterfaceApplet: Boolean
        get() = finAppInfo.isLocalInterfaceApplet

    /**
     * 小程序是否是本地(assets)
     */
    val isLocalAssetsApplet: Boolean

    /**
     * 调用小程序的参数
     */
    var startParams: FinAppInfo.StartParams?

    /**
     * 是否强校验：默认在AppConfig的domains中存在时返回true
     */
    fun isStrongVerify(appId: String?): Boolean {
        // A null, empty or whitespace-only id never counts as strongly verified.
        if (appId.isNullOrBlank()) {
            return false
        }
        // This is an exact, case-sensitive match against the domains list, and a null list gives
        // false; with domains ["a1","b2"], the id "a1" yields true and "A1" yields false.
        return this.appConfig.domains?.find { it == appId } != null
    }
}
