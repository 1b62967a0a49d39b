/*
 * Host hook for replacing the applet's permission settings page, built by reflection from a
 * configured class name.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinApplet

interface IScopeSettingHandler {

    companion object {
        fun getInstance(className: String?): IScopeSettingHandler? {
            return try {
                // A null name becomes an empty string, so Class.forName throws and the catch
                // returns null; every failure returns null with nothing logged.
                val clazz = Class.forName(className ?: "")
                clazz.newInstance() as IScopeSettingHandler
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 定制小程序的设置页面的权限列表
     * @return 返回false代表不定制，走缺省逻辑调用框架所提供的设置界面
     */
    fun customizeSettingPageOnAppletInfo(finApplet: FinApplet): Boolean

    /**
     * 使用自定义的小程序权限设置界面
     */
    fun openCustomizeSettingPage(context: Context, finApplet: FinApplet)
}
