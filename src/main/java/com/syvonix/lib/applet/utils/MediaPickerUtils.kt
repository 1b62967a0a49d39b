package com.syvonix.lib.applet.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * The system's picker for images and videos: the pick's result comes back to the activity under
 * the request code; [onStarted] runs once the picker is open, [onFail] when no app can pick.
 */
object MediaPickerUtils {

    fun pickImage(activity: Activity, multiple: Boolean, requestCode: Int, onStarted: (() -> Unit)?, onFail: () -> Unit) =
        pick(activity, multiple, requestCode, arrayOf("image/*"), onStarted, onFail)

    fun pickVideo(activity: Activity, multiple: Boolean, requestCode: Int, onStarted: (() -> Unit)?, onFail: () -> Unit) =
        pick(activity, multiple, requestCode, arrayOf("video/*"), onStarted, onFail)

    fun pickImageAndVideo(activity: Activity, multiple: Boolean, requestCode: Int, onStarted: (() -> Unit)?, onFail: () -> Unit) =
        pick(activity, multiple, requestCode, arrayOf("image/*", "video/*"), onStarted, onFail)

    private fun pick(
        activity: Activity, multiple: Boolean, requestCode: Int, mimeTypes: Array<String>,
        onStarted: (() -> Unit)?, onFail: () -> Unit
    ) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeTypes.singleOrNull() ?: "*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onFail()
            return
        }
        onStarted?.invoke()
    }
}
