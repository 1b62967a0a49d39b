/*
 * Turns the outcome of a file load into a reply through the sender. On success it sends the file's
 * base64 content, and on failure it sends the same source and type with null content.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.modules.ext.readFileAsBase64
import com.syvonix.lib.applet.modules.imageloader.FileCallback
import java.io.File

internal class ImageFileCallback(
    private val sender: ImageDataSender,
    private val src: String,
    private val type: String?
) : FileCallback {
    override fun onLoadSuccess(r: File) {
        sender.sendImageData(src, type, r.readFileAsBase64())
    }

    override fun onLoadFailure() {
        sender.sendImageData(src, type, null)
    }
}
