/*
 * Describes a parcelable tab by its type, display name and optional filter options, on top of
 * Body.
 */
package com.belvaren.zqzx.body

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Gson fills name from either a name or a nodeName key; type stays -1 when absent.
 */
@Parcelize
@Keep
open class CommonTabBody(var type: Int = -1,
                         @SerializedName(value = "name", alternate = ["nodeName"])
                         var name: String = "",
                         var extObj: FilterOptionsBody? = null) : Body(), Parcelable
