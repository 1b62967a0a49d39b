/*
 * Holds one user's display fields and carries them across Android Parcels; writeToParcel and
 * CREATOR must handle the same seven values in the same order, because Parcel values are read back
 * by position alone.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import app.parcel.RepeatableMarker

@RepeatableMarker
class StrdUserBody(
        val avatar: String?,
        val jobDesc: String?,
        val name: String?,
        val title: String?,
        val userId : Long,
        val deputyType: Int,
        val h5Watermark : String? = null
): Body(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StrdUserBody> {
            override fun createFromParcel(parcel: Parcel): StrdUserBody = parcel.run {
                // Reads follow writeToParcel's order exactly: four strings, the Long userId, the
                // Int deputyType, then h5Watermark; a new field has to be added in both places at
                // the same position.
                StrdUserBody(readString(), readString(), readString(), readString(), readLong(), readInt(), readString())
            }

            override fun newArray(size: Int): Array<StrdUserBody?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(avatar)
            writeString(jobDesc)
            writeString(name)
            writeString(title)
            writeLong(userId)
            writeInt(deputyType)
            writeString(h5Watermark)
        }
    }
}
