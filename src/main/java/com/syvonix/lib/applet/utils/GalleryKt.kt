package com.syvonix.lib.applet.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the bitmap as a JPEG named fileName into the shared directory (Pictures, ...) under
 * albumName; the saved image's uri, or null when it could not be written.
 */
fun Bitmap.saveToGallery(context: Context, fileName: String, directory: String, albumName: String): Uri? = try {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "$directory/$albumName")
        }
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.also { uri ->
            context.contentResolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
    } else {
        @Suppress("DEPRECATION")
        val file = File(File(Environment.getExternalStoragePublicDirectory(directory), albumName), fileName)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 100, it) }
        Uri.fromFile(file)
    }
} catch (e: Exception) {
    null
}
