package com.syvonix.lib.applet.utils

import android.content.Context

/**
 * An applet's storage lives in a preference file named by the md5 name; data that an older
 * session left under the plain name is moved there once.
 */
object PreferenceUtils {

    @JvmStatic
    fun initPrivatePreferences(context: Context, preferenceName: String, md5PreferenceName: String) {
        if (preferenceName.isBlank() || md5PreferenceName.isBlank() || preferenceName == md5PreferenceName) {
            return
        }
        val old = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val entries = old.all
        if (entries.isEmpty()) {
            return
        }
        val editor = context.getSharedPreferences(md5PreferenceName, Context.MODE_PRIVATE).edit()
        for ((key, value) in entries) {
            if (value is String) {
                editor.putString(key, value)
            }
        }
        editor.apply()
        old.edit().clear().apply()
    }
}
