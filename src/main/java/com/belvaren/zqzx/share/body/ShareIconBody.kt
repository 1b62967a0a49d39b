/*
 * Holds the icon resource, title and ShareType of one share option.
 */
package com.belvaren.zqzx.share.body

import androidx.annotation.Keep

@Keep
data class ShareIconBody(
        val iconRes: Int,
        val title: String,
        val type: ShareType,
)
