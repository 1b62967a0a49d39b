/*
 * Parcelable pair of an optional follow count and a paged list of CardBody items.
 */
package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class FollowUserNewsBody(
    val followNum: Int? = null,
    val pageInfo: PageBody<CardBody>? = null
) : Body(), Parcelable
