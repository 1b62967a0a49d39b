/*
 * Pairs an optional OssInfoBody with an optional CredentialsBody, both null by default.
 */
package com.belvaren.zqzx.body

import androidx.annotation.Keep

@Keep
class OssBody(
    val ossInfo: OssInfoBody? = null,
    val credentials: CredentialsBody? = null
) : Body()
