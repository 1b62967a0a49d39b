package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName
import com.syvonix.lib.applet.utils.MediaType

/**
 * @param mediaType 媒体文件类型，mediaUrl所指向资源的媒体类型
 * @param mediaUrl 媒体资源的url
 */
public data class FinMediaInfo(
    @SerializedName("mediaType") val mediaType: MediaType,
    @SerializedName("mediaUrl") val mediaUrl: String,
)
