package com.syvonix.lib.applet.utils

import android.content.res.Configuration
import java.util.Locale

/** The language the runtime's screens and store requests use: the device's. */
object LocaleHelper {

    @JvmStatic
    fun getCurrentLocale(): Locale = Locale.getDefault()

    @JvmStatic
    fun setLocale(configuration: Configuration, locale: Locale) {
        configuration.setLocale(locale)
    }

    /** The language tag sent to the store, such as "zh-CN". */
    @JvmStatic
    fun getLang(): String = getCurrentLocale().toLanguageTag()
}
