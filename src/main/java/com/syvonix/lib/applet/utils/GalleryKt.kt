package com.syvonix.lib.applet.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.syvonix.lib.applet.modules.ext.writeBitmap
import java.io.File

/**
 * Saves this bitmap as a JPEG into the shared pictures collection under [directory]/[album] as
 * [fileName]; returns its uri, or null when it could not be written or saved.
 */
fun Bitmap.saveToGallery(context: Context, fileName: String, directory: String, album: String): Uri? {
    val temp = File(context.cacheDir, fileName)
    if (!writeBitmap(this, temp.absolutePath, Bitmap.CompressFormat.JPEG, 100)) return null
    return try {
        saveFileToMediaStore(temp, context, MediaType.IMAGE, fileName, directory, album)
    } finally {
        temp.delete()
    }
}
