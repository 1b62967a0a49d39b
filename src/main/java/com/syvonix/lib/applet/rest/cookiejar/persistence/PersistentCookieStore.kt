package com.syvonix.lib.applet.rest.cookiejar.persistence

import android.content.Context

/**
 * The cookies that applets' requests keep across starts, in preferences, one entry per applet id
 * and cookie ("<appId>|<cookie key>"). Removing an applet or all applets drops theirs.
 */
class PersistentCookieStore(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun remove(appId: String) {
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith("$appId|") }.forEach { editor.remove(it) }
        editor.apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_NAME = "fin_applet_cookies"
    }
}
