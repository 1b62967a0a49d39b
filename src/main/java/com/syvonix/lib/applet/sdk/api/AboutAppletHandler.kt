/*
 * Lets a class named at runtime open a custom about page for an applet; the base goToAboutPage
 * returns false.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

open class AboutAppletHandler {

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun getInstance(className: String?): AboutAppletHandler? {
            try {
                // A null name returns null at once; a lookup or construction failure prints a
                // stack trace and also returns null.
                val clazz = Class.forName(className ?: return null) as Class<AboutAppletHandler>
                return clazz.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    open fun goToAboutPage(context: Context, appInfo: FinAppInfo): Boolean {
        return false
    }

}
