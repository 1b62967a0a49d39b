/*
 * Describes one video for upload: location, format, dimensions, duration and size.
 */
package com.belvaren.zqzx.body

import android.net.Uri

data class UploadVideoParam(
    var path: String, var uri: Uri, var format: String, var width: Int, var height: Int, val duration: Long, var fileSize: Long
)
