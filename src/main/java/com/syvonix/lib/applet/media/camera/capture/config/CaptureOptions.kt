package com.syvonix.lib.applet.media.camera.capture.config

import android.app.Activity
import java.util.WeakHashMap

/**
 * What the capture screen is asked for: the capture type, how many shots, the folder the shots go
 * to and whether capture is on. attach hands them to the capture screen started from the activity;
 * from gives the activity's attached options, or fresh ones.
 */
class CaptureOptions private constructor() {

    var captureType: String = "image"

    var maxCount: Int = 1

    var storedDirPath: String = ""

    var enabled: Boolean = true

    fun attach(activity: Activity) {
        attached[activity] = this
    }

    companion object {

        private val attached = WeakHashMap<Activity, CaptureOptions>()

        @JvmStatic
        fun from(activity: Activity): CaptureOptions = attached[activity] ?: CaptureOptions()
    }
}
