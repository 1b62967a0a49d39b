package com.syvonix.lib.applet.modules.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns

/** A file a system picker returned, read through its uri. */
class MediaItem(private val uri: Uri) {

    fun getUri(): Uri = uri

    fun getMimeType(context: Context): String? =
        context.contentResolver.getType(uri) ?: android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

    /** The display name the provider gives, else the last path segment. */
    fun getName(context: Context): String {
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(0)?.let { return it }
                }
            }
        } catch (e: Exception) {
            // the provider has no display name
        }
        return uri.lastPathSegment.orEmpty()
    }

    companion object {

        /** The uris of a picker result: its clip data, else its data uri. */
        @JvmStatic
        fun getUris(intent: Intent?): List<Uri>? {
            intent ?: return null
            val clip = intent.clipData
            if (clip != null && clip.itemCount > 0) {
                return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
            }
            return intent.data?.let { listOf(it) }
        }

        /** Uris a picker put in its extras as EXTRA_STREAM. */
        @JvmStatic
        fun getUrisFromBundle(extras: Bundle?): List<Uri>? {
            extras ?: return null
            @Suppress("DEPRECATION")
            val list = extras.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
            if (!list.isNullOrEmpty()) return list
            @Suppress("DEPRECATION")
            return (extras.getParcelable<Uri>(Intent.EXTRA_STREAM))?.let { listOf(it) }
        }

        @JvmStatic
        fun fromUris(context: Context, uris: List<Uri>?): List<MediaItem> = uris.orEmpty().map { MediaItem(it) }
    }
}
