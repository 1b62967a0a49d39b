package com.belvaren.zqzx.bean

import androidx.annotation.Keep
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem

/**
 * 选中视频的事件
 * @param info VideoItem
 */
@Keep
data class VideoPathEvent(val info: VideoItem)
