package com.syvonix.lib.applet.utils

import android.content.Context
import android.net.Uri
import java.io.InputStream

/** Opens a content or file uri for reading. */
object UriStreamUtil {

    /** An opened uri: the stream to read and the mime type it was opened as. */
    class UriInput(val source: InputStream, val mimeType: String?)

    @JvmStatic
    fun openInput(context: Context, uri: Uri?, mimeType: String?): UriInput? {
        uri ?: return null
        return try {
            context.contentResolver.openInputStream(uri)?.let { UriInput(it, mimeType) }
        } catch (e: Exception) {
            null
        }
    }
}
