/*
 * Holds six optional strings for bucket, endpoint, region and name prefixes, each null unless
 * given.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class OssInfoBody(
    val bucket: String? = null,
    val endPoint: String? = null,
    val imgNamePre: String? = null,
    val videoNamePre: String? = null,
    val identityImgNamePre: String? = null,
    val region: String? = null
) : Body()
