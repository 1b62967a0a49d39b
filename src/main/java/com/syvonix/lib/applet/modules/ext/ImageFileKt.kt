package com.syvonix.lib.applet.modules.ext

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.modules.permission.askForPermissions
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/** The extension of a file name or path, without the dot; "" when it has none. */
fun String.getFileExtension(): String {
    val name = substringAfterLast('/')
    val dot = name.lastIndexOf('.')
    return if (dot < 0) "" else name.substring(dot + 1)
}

@JvmName("getFileExtensionOf")
fun File.getFileExtension(): String = name.getFileExtension()

/** The last segment of a path. */
fun String.getFileName(): String = substringAfterLast('/')

/** Whether the file at this path does not exist or is empty. */
fun File.isFileMissing(): Boolean = !exists() || length() == 0L

/** Null, or an object without keys. */
fun JSONObject?.isEmptyJson(): Boolean = this == null || length() == 0

/** The mime type for an extension such as "pdf" (a leading dot is allowed). */
fun getMimeTypeForExtension(extension: String?): String? {
    if (extension.isNullOrBlank()) return null
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.removePrefix(".").lowercase())
}

/** The extension (without the dot) for a mime type such as "image/png". */
fun getExtensionForMimeType(mimeType: String?): String? =
    mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }

fun File.getMimeType(): String? = getMimeTypeForExtension(getFileExtension())

/**
 * Rotates the image at [srcPath] by [rotation] degrees (its EXIF rotation) and writes it to
 * [dstPath] in the format its extension names; false when nothing was written.
 */
fun fixImageOrientation(srcPath: String, dstPath: String, rotation: Int): Boolean {
    if (rotation % 360 == 0) return srcPath == dstPath || File(srcPath).copyTo(File(dstPath), true).exists()
    val bitmap = BitmapFactory.decodeFile(srcPath) ?: return false
    val rotated = Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotation.toFloat()) }, true
    )
    return writeBitmap(rotated, dstPath, formatOf(dstPath), 100)
}

@JvmName("fixImageOrientationOf")
fun String.fixImageOrientation(dstPath: String, rotation: Int): Boolean = fixImageOrientation(this, dstPath, rotation)

fun adjustImageOrientation(srcPath: String, dstPath: String, rotation: Int): Boolean =
    fixImageOrientation(srcPath, dstPath, rotation)

/**
 * Writes the image at [srcPath] to [dstPath] in [format], at most [targetSize] bytes where it can:
 * JPEG and WebP lower their quality first, then the picture is scaled down.
 */
fun compressImageToTargetSize(srcPath: String, dstPath: String, format: Bitmap.CompressFormat, targetSize: Long): Boolean {
    var bitmap = BitmapFactory.decodeFile(srcPath) ?: return false
    var quality = 90
    while (true) {
        if (!writeBitmap(bitmap, dstPath, format, quality)) return false
        if (File(dstPath).length() <= targetSize || bitmap.width <= 1 || bitmap.height <= 1) return true
        if (format != Bitmap.CompressFormat.PNG && quality > 50) {
            quality -= 10
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * 9 / 10, bitmap.height * 9 / 10, true)
        }
    }
}

@JvmName("compressImageToTargetSizeOf")
fun String.compressImageToTargetSize(dstPath: String, format: Bitmap.CompressFormat, targetSize: Long): Boolean =
    compressImageToTargetSize(this, dstPath, format, targetSize)

fun compressToTargetSize(srcPath: String, dstPath: String, format: Bitmap.CompressFormat, targetSize: Long): Boolean =
    compressImageToTargetSize(srcPath, dstPath, format, targetSize)

private fun formatOf(path: String): Bitmap.CompressFormat = when (path.getFileExtension().lowercase()) {
    "png" -> Bitmap.CompressFormat.PNG
    "webp" -> Bitmap.CompressFormat.WEBP
    else -> Bitmap.CompressFormat.JPEG
}

/** Writes [bitmap] to [path] in [format] at [quality]; false when nothing was written. */
internal fun writeBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat, quality: Int): Boolean = try {
    File(path).parentFile?.mkdirs()
    FileOutputStream(path).use { bitmap.compress(format, quality, it) }
} catch (e: Exception) {
    false
}

/**
 * Asks for what saving into the shared albums needs: the storage permission below Android 10,
 * nothing from then on. [onDenied] gets the permissions refused; [onDisallowed] runs when the app
 * does not declare them.
 */
fun Activity.requestScopes(onGranted: () -> Unit, onDenied: (Array<String>) -> Unit, onDisallowed: () -> Unit) {
    val permissions =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) emptyArray() else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    askForPermissions(null, *permissions).onGranted(onGranted).onDenied(onDenied).onDisallowByApplet(onDisallowed).go()
}
