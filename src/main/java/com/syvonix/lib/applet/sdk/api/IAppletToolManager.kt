package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * reportEvent may throw JSONException. reportInternalEvent declares none and also takes a nullable
 * appInfo.
 */
interface IAppletToolManager {
    /**
     * 添加至小程序调试日志
     * @param message 自定义信息
     * @param tag 自定义分类，仅用于展示
     * @param callback 懒配置回调
     * @param level [LogLevel]
     */
    fun addConsoleLog(
        tag: String,
        level: LogLevel,
        message: String,
        callback: FinSimpleCallback<String>? = null
    )

    /**
     * 自定义事件上报（区别于小程序自定义事件）
     * @param appId 小程序ID
     * @param event 事件名
     * @param params 参数
     * @return 报告结果
     */
    @Throws(JSONException::class)
    fun reportEvent(appId: String, event: String, params: JSONObject): Boolean

    /**
     * 内部事件上报（区别于小程序自定义事件）
     * @param appId 小程序ID
     * @param event 事件名
     * @param params 参数
     * @param appInfo [FinAppInfo]
     * @return 报告结果
     */
    fun reportInternalEvent(appId: String, event: String, params: JSONObject, appInfo: FinAppInfo?): Boolean

    /**
     * The level passed to addConsoleLog for each debug log entry.
     */
    enum class LogLevel {
        LOG, WARN, ERROR, INFO
    }
}
