/*
 * Host hook for adding a custom privacy agreement to a running applet. The privacy document is
 * delivered asynchronously through the callback, and clicks on it go to onDocLinkClicked. The
 * companion builds an implementation by reflection from a class name.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * 在小程序运行时，添加自定义的隐私协议
 */
interface IPrivacyHandler {
    /**
     * 设置隐私协议接口，客户可在异步函数里设置需要跳转的文档名和协议。
     */
    fun getPrivacyInfo(context: Context, appInfo: FinAppInfo, callback: GetPrivacyInfoCallback)

    /**
     * 点击自定义添加的隐私协议
     * @return 如果外部需要自行处理点击自定义添加的隐私协议事件，则返回true;此时app需要自行处理相关跳转逻辑
     * 否则返回false；一般此情况下，直接传入docUrl链接即可，SDK内部会有缺省处理
     */
    fun onDocLinkClicked(context: Context, appInfo: FinAppInfo, docName: String?, docUrl: String?): Boolean

    interface GetPrivacyInfoCallback {
        fun onSuccess(privacyDoc: PrivacyInfo)
    }

    class PrivacyInfo @JvmOverloads constructor(
            /** 隐私协议文档名(例如：《客户**隐私协议》) */
            var docName: String? = null,
            /** 隐私协议文档链接 */
            var docUrl: String? = null
    )

    companion object {
        /**
         * Returns null for a null or blank name, or when loading, instantiating or casting fails,
         * after printing the stack trace; the class needs an accessible no-argument constructor
         * for newInstance to succeed.
         */
        fun getInstance(className: String?): IPrivacyHandler? {
            return if (className.isNullOrBlank()) {
                null
            } else {
                try {
                    val clazz = Class.forName(className)
                    clazz.newInstance() as IPrivacyHandler
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
