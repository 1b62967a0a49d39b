/*
 * getInstance keeps one manager per process, bound to the application context. start registers a
 * ContentObserver on the external images collection. Each change queries the newest image added
 * since start. lastPath holds the last reported image, so a repeated onChange for the same newest
 * row is not reported twice. stop unregisters the observer and drops the listeners.
 */
package com.syvonix.lib.applet.modules.common

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches the shared image collection while started and tells its listeners of each new image
 * whose name or path names it a screenshot.
 */
class ScreenShotListenManager private constructor(private val context: Context) {

    fun interface OnShotListener {
        fun onShot(imagePath: String?)
    }

    private val listeners = LinkedHashSet<OnShotListener>()
    private var startTime = 0L
    private var lastPath: String? = null

    /**
     * The observer is bound to the main looper, so onChange and every listener run on the main
     * thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val path = latestImagePath() ?: return
            // The match is a case-insensitive search for "screenshot" anywhere in the path or
            // display name.
            if (path != lastPath && path.lowercase().contains("screenshot")) {
                lastPath = path
                // The listeners are iterated over a copy, so a listener may add one while being
                // called.
                listeners.toList().forEach { it.onShot(path) }
            }
        }
    }

    private var started = false

    fun addListener(listener: OnShotListener) {
        listeners.add(listener)
    }

    fun start() {
        // A second start does nothing, and startTime keeps its first value.
        if (started) return
        started = true
        startTime = System.currentTimeMillis()
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    /** Stops watching and forgets the listeners. */
    fun stop() {
        if (started) {
            context.contentResolver.unregisterContentObserver(observer)
            started = false
        }
        listeners.clear()
    }

    /** The path (or display name) of the newest image added since [start], or null. */
    @SuppressLint("InlinedApi")
    private fun latestImagePath(): String? = try {
        // DATE_ADDED is in seconds, hence startTime / 1000: a start at 12345 ms selects rows added
        // at 12 s or later, newest first.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED),
            "${MediaStore.MediaColumns.DATE_ADDED} >= ?", arrayOf((startTime / 1000).toString()),
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        )?.use { c ->
            if (c.moveToFirst()) c.getString(0) ?: c.getString(1) else null
        }
    } catch (e: Exception) {
        // A failing query, for example one refused by a permission check, gives null, and the
        // change is ignored.
        null
    }

    companion object {
        @Volatile
        private var instance: ScreenShotListenManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists.
         */
        fun getInstance(context: Context): ScreenShotListenManager = instance ?: synchronized(this) {
            instance ?: ScreenShotListenManager(context.applicationContext).also { instance = it }
        }
    }
}
