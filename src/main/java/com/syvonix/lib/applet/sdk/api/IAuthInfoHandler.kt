/*
 * Lets the host app customize the authorization text and document link shown for an applet, and
 * handle taps on that link. customizeAuthInfo replies asynchronously through IAuthInfoCallback
 * with an AuthInfo, and getInstance loads an implementation by its class name.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

interface IAuthInfoHandler {

    /**
     * @param callback 回调自定义信息，目前暂定义以下字段：
     *                      title: 标题文案
     *                      copyWriting: 文案
     *                      docName: 文档名称
     *                      docUrl: 文档链接
     */
    fun customizeAuthInfo(context: Context, appId: String, appInfo: FinAppInfo, callback: IAuthInfoCallback)

    /**
     * 点击文档回调
     */
    fun onDocLinkClicked(context: Context, appInfo: FinAppInfo, docName: String?, docUrl: String?): Boolean

    interface IAuthInfoCallback {
        /**
         * 自定义信息回调。
         * @param info 自行定义字段，目前暂定义以下字段：
         *                      title: 标题文案
         *                      copyWriting: 文案
         *                      docName: 文档名称
         *                      docUrl: 文档链接
         */
        fun authInfoCallback(info: AuthInfo)
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun getInstance(className: String?): IAuthInfoHandler? {
            try {
                // A null or blank name skips reflection and returns null; a failed class lookup or
                // construction prints a stack trace and also returns null.
                if (!className.isNullOrBlank()) {
                    val clazz = Class.forName(className) as Class<IAuthInfoHandler>
                    return clazz.newInstance()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    class AuthInfo @JvmOverloads constructor(
        var title: String? = null,
        var copyWriting: String? = null,
        var docName: String? = null,
        var docUrl: String? = null
    )
}
