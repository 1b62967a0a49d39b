package com.syvonix.lib.applet.feature.camera.capture.ui

import android.content.Intent
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity.Photo
import java.io.File

/** Reads what the capture screen (CameraBuilder) hands back. */
object CameraActivity {

    /** The result's file path. */
    const val EXTRA_RESULT_PATH = "resultPath"

    /** The captured photo, or null when nothing was taken. */
    @JvmStatic
    fun onResult(data: Intent?): Photo? {
        val path = data?.getStringExtra(EXTRA_RESULT_PATH) ?: return null
        val file = File(path)
        if (!file.exists()) return null
        return Photo(file.name, file.absolutePath, file.lastModified() / 1000, 0, 0, file.length(), null, null)
    }
}
