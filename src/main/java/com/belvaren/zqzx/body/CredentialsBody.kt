/*
 * Read-only, nullable form of the credential fields that adds expireTime and startTime; unlike
 * Credentials it is not Parcelable.
 */
package com.belvaren.zqzx.body

class CredentialsBody(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val expiration: String? = null,
    val expireTime: String? = null,
    val startTime: String? = null,
    val securityToken: String? = null
) : Body()
