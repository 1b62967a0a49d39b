/*
 * Describes one video by id, URL, cover, size, bit rate, file size and description, with duration
 * held both as an Int and as text; all fields default to null.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
data class PersonalDetailVideo(
    var bitRate: Int? = null,
    var coverUrl: String? = null,
    var desc: String? = null,
    var duration: Int? = null,
    var durationFormat: String? = null,
    var fileSize: Int? = null,
    var height: Int? = null,
    var url: String? = null,
    var videoId: Int? = null,
    var width: Int? = null
)
