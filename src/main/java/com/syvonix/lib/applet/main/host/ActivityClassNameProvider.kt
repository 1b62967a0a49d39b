/*
 * Supplies, on each call, the fully qualified runtime class name of the wrapped activity.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity

class ActivityClassNameProvider(private val activity: FragmentActivity) : Function0<String> {

    override fun invoke(): String = activity::class.java.name

}
