/*
 * Creates a new RulerOrientationProvider for the wrapped activity on every invocation; any caching
 * is up to the caller.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.utils.orientation.RulerOrientationProvider

internal class ActivityUtilsInitializer(private val activity: FragmentActivity) : Function0<RulerOrientationProvider> {

    override fun invoke(): RulerOrientationProvider = RulerOrientationProvider(activity)

}
