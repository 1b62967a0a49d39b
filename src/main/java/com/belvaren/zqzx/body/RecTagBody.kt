/*
 * Holds a tag (type, value, name, id and follow flag) and writes it to, and reads it from, a
 * Parcel field by field. writeToParcel and createFromParcel share one fixed order.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class RecTagBody(val tagType: Int, val tagValue: String?, val name: String?,
                 val tagId: Long = 0, val follow: Boolean = false) : Body(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tagType)
        parcel.writeString(tagValue)
        parcel.writeString(name)
        parcel.writeLong(tagId)
        // follow is stored as an int, 1 or 0. createFromParcel turns any nonzero value back into
        // true.
        parcel.writeInt(if (follow) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecTagBody> {
        override fun createFromParcel(parcel: Parcel): RecTagBody {
            return RecTagBody(parcel.readInt(), parcel.readString(),
                    parcel.readString(), parcel.readLong(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RecTagBody?> {
            return arrayOfNulls(size)
        }
    }
}
