package com.syvonix.lib.applet.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset

/**
 * finfile:// files for the web views: temp files named for the applet, urls that hand a slice of
 * one to the page (the binary results of readFile and the recorders' frames), and the response that
 * serves such a url.
 */
object FinFileResourceUtil {

    private const val TEMP_PREFIX = "tmp_"

    /** A file of the applet's temp folder, reachable as finfile://tmp_<name>. */
    @JvmStatic
    fun getTempFinFile(context: Context, appConfig: AppConfig, name: String): File =
        AppletTempDirProvider.createByAppConfig(context, appConfig).getFileCompat(TEMP_PREFIX + name)

    /** finfile://<file name>, with the pairs as its query (offset/frameSize or position/length pick a slice). */
    @JvmStatic
    fun createTempUrl(file: File, vararg params: Pair<String, String>): String {
        val builder = Uri.Builder()
        params.forEach { builder.appendQueryParameter(it.first, it.second) }
        val query = builder.build().encodedQuery
        val url = AbsAppletDirProvider.FIN_FILE_SCHEME + file.name
        return if (query.isNullOrEmpty()) url else "$url?$query"
    }

    /**
     * The response for a finfile:// url of the applet's folders, the slice its query names or the
     * whole file; null for any other url or a missing file.
     */
    @JvmStatic
    fun getFinFileResource(host: Host, url: String?): WebResourceResponse? {
        if (url == null || !url.startsWith(AbsAppletDirProvider.FIN_FILE_SCHEME)) return null
        val path = url.substringBefore('?')
        val appConfig = host.getAppConfigOrNull() ?: return null
        val file = File(AbsAppletDirProvider.convertFinFilePath(host.activity, appConfig, Uri.decode(path)))
        if (!file.isFile) return null
        val query = Uri.parse(url)
        val start = (query.getQueryParameter("offset") ?: query.getQueryParameter("position"))?.toLongOrNull()
        val length = (query.getQueryParameter("frameSize") ?: query.getQueryParameter("length"))?.toLongOrNull()
        val stream = if (start != null || length != null) {
            val from = (start ?: 0L).coerceIn(0L, file.length())
            val size = (length ?: (file.length() - from)).coerceIn(0L, file.length() - from)
            val bytes = ByteArray(size.toInt())
            RandomAccessFile(file, "r").use {
                it.seek(from)
                it.readFully(bytes)
            }
            ByteArrayInputStream(bytes)
        } else {
            FileInputStream(file)
        }
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
        return WebResourceResponse(mimeType, null, stream).apply {
            responseHeaders = mapOf("Access-Control-Allow-Origin" to "*")
        }
    }

    /** The charset of a file API encoding name; null for one the file APIs don't know. */
    @JvmStatic
    fun getCharset(encoding: String): Charset? = when (encoding) {
        "latin1", "utf8", "ascii", "utf-8" -> Charset.forName(encoding)
        "utf16le", "ucs2", "ucs-2", "utf-16le" -> Charsets.UTF_16LE
        else -> null
    }
}
