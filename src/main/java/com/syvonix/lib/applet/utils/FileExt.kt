package com.syvonix.lib.applet.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.syvonix.lib.applet.modules.ext.writeBitmap
import java.io.File
import java.io.InputStream

/** The kinds of media file that [saveFileToMediaStore] files into the shared collections. */
enum class MediaType(val mimePrefix: String) {
    IMAGE("image/"),
    VIDEO("video/")
}

fun getPathFromUri(context: Context, uri: Uri?): String? = FileUtils.getPathFromUri(context, uri)

/** The suffix of a path with its dot (".png"), or "". */
fun getFileSuffix(path: String?): String = FileUtils.getFileSuffix(path)

fun getMimeType(context: Context, uri: Uri): String? = FileUtils.getMimeType(context, uri)

/** Copies the stream into the file at [path]; false when there is no stream or the copy fails. */
fun copyStreamToFile(ins: InputStream?, path: String): Boolean = FileUtils.copyFile(ins, path)

/** The size of the file at this path, 0 when there is none. */
fun String.getFileSize(): Long = FileUtils.getFileSize(this)

/** Whether this is a base64 data URL ("data:image/png;base64,..."). */
fun String.isBase64(): Boolean = startsWith("data:") && contains(";base64,")

/** The base64 payload of a data URL. */
fun String.removeBase64Head(): String = substringAfter(";base64,")

/** Decodes this base64 text into the file at [path]; null when it is not base64 or cannot be written. */
fun String.decodeBase64ToFile(path: String): File? = try {
    val file = File(path)
    file.parentFile?.mkdirs()
    file.writeBytes(Base64.decode(this, Base64.DEFAULT))
    file
} catch (e: Exception) {
    null
}

/** Whether the file at this path decodes as an image. */
fun String.isImageFile(): Boolean {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(this, options)
    return options.outWidth > 0 && options.outHeight > 0
}

/** Scales the image at this path to [width] x [height] and writes it to [dstPath]. */
fun String.compressBitmap(dstPath: String, width: Int, height: Int, format: Bitmap.CompressFormat, quality: Int): Boolean {
    val bitmap = BitmapFactory.decodeFile(this) ?: return false
    if (width <= 0 || height <= 0) return false
    return writeBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), dstPath, format, quality)
}

/**
 * Copies [file] into the shared media collection under [directory]/[subDirectory] as [fileName];
 * returns its uri, or null when it could not be saved.
 */
fun saveFileToMediaStore(
    file: File,
    context: Context,
    mediaType: MediaType,
    fileName: String,
    directory: String,
    subDirectory: String
): Uri? {
    val mimeType = FileUtils.getMimeType(file.absolutePath) ?: (mediaType.mimePrefix + "*")
    return FileUtils.copyToPublicDirectory(context, file, "$directory/$subDirectory", fileName, mimeType)
}

/** The system's picker for images from the gallery. */
object GalleryUtil {
    /**
     * Opens the picker for images (or [mimeType]) and asks for the result under [requestCode];
     * [onFail] runs when no app on the device can pick.
     */
    fun openGallery(activity: Activity, multiple: Boolean, requestCode: Int, mimeType: String?, onFail: () -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType(mimeType ?: "image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onFail()
        }
    }
}

typealias SystemMediaPicker = MediaPickerUtils
