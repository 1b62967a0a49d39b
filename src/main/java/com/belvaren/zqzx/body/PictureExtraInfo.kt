/*
 * Holds an image's width, height, source string and url, parcelled as two ints then two strings in
 * that exact order, which createFromParcel must follow field by field.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class PictureExtraInfo(
        val width: Int,
        val height: Int,
        val originSrc: String,
        var url: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(originSrc)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PictureExtraInfo> = object : Parcelable.Creator<PictureExtraInfo> {
            override fun createFromParcel(parcel: Parcel): PictureExtraInfo {
                return PictureExtraInfo(parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PictureExtraInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
