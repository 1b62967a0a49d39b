package com.belvaren.zqzx.bean

import androidx.annotation.Keep
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem

/**
 * 选中图片的事件
 * @param imageInfo ImageItem
 */
@Keep
data class PhotoPathEvent(val imageInfo: ImageItem)
