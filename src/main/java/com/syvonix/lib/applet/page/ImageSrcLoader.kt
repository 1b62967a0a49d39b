/*
 * Answers an image request from the page by reading the src field of a JSON string and replying
 * through an ImageDataSender with the image's content as base64. Network URLs are loaded
 * asynchronously through ImageLoader and answered by ImageFileCallback. A finfile path is
 * converted to a local file, and any other path is looked up by file name in the mini app's source
 * directory. Blank input, a blank src and malformed JSON still send a reply, with empty or null
 * fields.
 */
package com.syvonix.lib.applet.page

import android.content.Context
import android.webkit.URLUtil
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.modules.ext.fileExtension
import com.syvonix.lib.applet.modules.ext.readFileAsBase64
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.utils.AppResourceUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class ImageSrcLoader(
    private val appConfig: AppConfig,
    internal val pageCore: PageCore
) {
    private val context: Context by lazy {
        pageCore.context
    }

    fun loadImage(callbackId: String?, json: String?) {
        val sender = ImageDataSender(this, callbackId)
        if (json.isNullOrBlank()) {
            sender.sendImageData(null)
        } else {
            try {
                val jsonObj = JSONObject(json)
                // optString gives an empty string rather than null when src is absent, so a
                // missing key lands in the blank branch below.
                val path = jsonObj.optString("src")
                if (path.isNullOrBlank()) {
                    sender.sendImageData(path)
                } else {
                    // The string that fileExtension returns is used as the image subtype in the
                    // data URL that ImageDataSender builds.
                    val type = path.fileExtension()
                    if (URLUtil.isNetworkUrl(path)) {
                        ImageLoader.get(context).load(path, ImageFileCallback(sender, path, type))
                    } else if (path.startsWith("finfile://")) {
                        val pathWithFileScheme: String = AbsAppletDirProvider.convertFinFilePath(context, appConfig, path)
                        sender.sendImageData(path, type, File(pathWithFileScheme).readFileAsBase64())
                    } else {
                        // This runs before the file read below, so any preparation of the source
                        // file for this app happens first.
                        if (FtpkgFiles.isFlagSet(appConfig.appId)) {
                            AppResourceUtils.prepareSourceFile(pageCore.host, path)
                        }
                        // Only the last path segment is kept, so both images/a.png and a.png
                        // resolve to the same a.png under the source directory.
                        val fileName = StringBuilder().run {
                            append(appConfig.getMiniAppSourcePath(context))
                            append(path.substringAfterLast("/"))
                            toString()
                        }
                        sender.sendImageData(path, type, File(fileName).readFileAsBase64())
                    }
                }
            } catch (t: JSONException) {
                t.printStackTrace()
                sender.sendImageData(null, null, null)
            }
        }
    }
}
