/*
 * Holds ids, a forward type, an optional news detail and a speed, default 1.0.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class PipBody(
        var contId: Long = 0,
        var nodeId: Long = 0,
        var forwardType: Int
) {
    var newsDetailBody: NewsDetailBody? = null
    var speed: Float = 1.0f
}
