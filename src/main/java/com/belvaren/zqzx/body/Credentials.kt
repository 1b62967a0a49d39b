/*
 * Mutable, parcelable holder for an access key pair, expiration and security token; every field
 * defaults to an empty string.
 */
package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Credentials(
    var accessKeyId: String = "",
    var accessKeySecret: String = "",
    var expiration: String = "",
    var securityToken: String = ""
) : Parcelable
