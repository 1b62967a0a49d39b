/*
 * Hook that supplies JavaScript source strings for an applet's HTML pages, given the context and
 * applet info; the default returns null.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * 自定义HTML注入JS文件
 */
open class AppletCustomJSInjectionHandler {
    open fun getJSContentList(context: Context, appInfo: FinAppInfo): List<String>? {
        return null
    }
}
