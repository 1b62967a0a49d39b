/*
 * Parcelable wrapper around an optional mutable ArrayList of CategoriesBody entries.
 */
package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class FilterOptionsBody(
    val categories: ArrayList<CategoriesBody>? = null
) : Body(), Parcelable
