/*
 * Holds a place name with its latitude and longitude, all as nullable strings, and parcels them as
 * three strings.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

/**
 * 位置信息
 * @param locationName  位置名称
 * @param latitude 纬度
 * @param longitude 经度
 */
@Keep
@RepeatableMarker
data class LocationBody(
        val locationName: String?,// 位置名称
        val latitude: String?,// 纬度
        val longitude: String?// 经度

) : Body(), Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<LocationBody> = object : Parcelable.Creator<LocationBody> {
            override fun createFromParcel(source: Parcel): LocationBody {
                // Reads the strings in the order writeToParcel writes them: name, latitude,
                // longitude. If either side is reordered, the values are silently swapped.
                return LocationBody(source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<LocationBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.locationName)
        dest.writeString(this.latitude)
        dest.writeString(this.longitude)
    }
}
