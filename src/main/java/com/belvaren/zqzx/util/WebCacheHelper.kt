/*
 * Turns on the WebView application cache for the given settings by calling setAppCachePath,
 * setAppCacheEnabled and setAppCacheMaxSize through reflection, with Long.MAX_VALUE as the size
 * limit.
 */
package com.belvaren.zqzx.util

import android.annotation.SuppressLint
import android.webkit.WebSettings
import kotlin.jvm.JvmStatic

object WebCacheHelper {

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun enableAppCache(settings: WebSettings?, cachePath: String?) {
        if (settings == null || cachePath.isNullOrBlank()) return
        if (SdkVersion.isSdkAtLeast33()) return
        // Any lookup or invoke failure is caught and its stack trace printed, so callers never see
        // an exception.
        runCatching {
            val cls = Class.forName("android.webkit.WebSettings")

            val setAppCachePath = cls.getDeclaredMethod("setAppCachePath", String::class.java)
            setAppCachePath.isAccessible = true
            setAppCachePath.invoke(settings, cachePath)

            // Boolean::class.java and Long::class.java are the primitive boolean and long types,
            // matching the setters' parameter types.
            val setAppCacheEnabled = cls.getDeclaredMethod("setAppCacheEnabled", Boolean::class.java)
            setAppCacheEnabled.isAccessible = true
            setAppCacheEnabled.invoke(settings, true)

            val setAppCacheMaxSize = cls.getDeclaredMethod("setAppCacheMaxSize", Long::class.java)
            setAppCacheMaxSize.isAccessible = true
            setAppCacheMaxSize.invoke(settings, Long.MAX_VALUE)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
