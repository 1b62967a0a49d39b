package com.syvonix.lib.applet.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syvonix.lib.applet.main.FinAppHomeActivity

/**
 * One instance per applet activity, kept in the caller's map until the activity is destroyed
 * (the canvas manager, the native global of the game canvas).
 */
object ActivityInstanceCache {

    fun <T> getOrCreate(activity: FinAppHomeActivity, cache: MutableMap<String, T>, create: (FinAppHomeActivity) -> T): T {
        val key = activity.toString()
        synchronized(cache) {
            cache[key]?.let { return it }
            val instance = create(activity)
            cache[key] = instance
            MainHandler.post {
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        synchronized(cache) { cache.remove(key) }
                    }
                })
            }
            return instance
        }
    }
}

typealias ObjectCache = ActivityInstanceCache
