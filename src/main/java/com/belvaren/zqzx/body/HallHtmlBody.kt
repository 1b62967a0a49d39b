/*
 * Pairs optional text with an optional image list that defaults to null.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep
import com.belvaren.zqzx.bean.ImageObject
import java.util.ArrayList

@Keep
class HallHtmlBody(val text: String?,val images: ArrayList<ImageObject>? = null) : Body()
