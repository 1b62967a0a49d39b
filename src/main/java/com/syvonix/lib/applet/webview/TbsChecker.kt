/*
 * Decides whether the X5 WebView may be used: the ignore flags are checked first, then the class's
 * presence by reflection, then a positive TBS version from QbSdk.
 */
package com.syvonix.lib.applet.webview

import android.content.Context

import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.sdk.QbSdk

/**
 * 腾讯TBS X5内核检测
 */
object TbsChecker {

    /**
     * 存在X5内核
     */
    fun hasWebViewClass(): Boolean {
        return try {
            // Throws when the class is absent, so reaching true means it loaded.
            Class.forName("com.tencent.smtt.sdk.WebView")
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否可以使用X5内核
     *
     * @param ignoreTbs true 忽略TBS的判断
     * @param ignoreX5  true 忽略X5内核的判断
     */
    fun canUseTbsWithX5(
        context: Context,
        ignoreTbs: Boolean?,
        ignoreX5: Boolean?
    ): Boolean {
        // Null flags count as not ignored.
        if (ignoreTbs == true) {
            return false
        }
        if (ignoreX5 == true) {
            return false
        }
        if (!hasWebViewClass()) {
            return false
        }
        val version = QbSdk.getTbsVersion(context)
        // A zero or negative version means no usable kernel.
        if (version <= 0) {
            FLog.d("TbsChecker", "canUseTbsWithX5:false tbsVersion:$version")
            return false
        }
        return true
    }
}
