package com.syvonix.lib.applet.utils

import android.app.Activity
import java.util.WeakHashMap

/** One instance of T per Activity, made on first use and dropped with the Activity. */
class ActivityScope<T> {
    private val instances = WeakHashMap<Activity, T>()

    @Synchronized
    fun get(activity: Activity, create: (Activity) -> T): T =
        instances.getOrPut(activity) { create(activity) }
}
