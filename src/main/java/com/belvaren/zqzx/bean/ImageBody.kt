/*
 * Holds a single image address in src, which is empty until assigned.
 */
package com.belvaren.zqzx.bean

import androidx.annotation.Keep

@Keep
class ImageBody {
    /**
     * 图片地址
     */
    var src: String = ""

}
