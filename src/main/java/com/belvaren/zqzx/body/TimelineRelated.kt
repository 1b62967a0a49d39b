/*
 * Immutable record of a related timeline item that, unlike the other timeline bodies, parcels all
 * its fields: five strings, a nullable forwardType, then link, read back positionally by CREATOR.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
open class TimelineRelated(

        val contId: String? = null,
        val name: String? = null,
        val summary: String? = null,
        val occurrenceTime: String? = null,
        val related: String? = null,
        val forwardType: Int? = 0,
        val link: String? = null


) : Body(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimelineRelated> {
            override fun createFromParcel(parcel: Parcel): TimelineRelated = parcel.run {
                // Arguments evaluate left to right, so the flag Int is read after the five
                // strings; flag 0 gives null without a second read, otherwise the following Int is
                // the value.
                TimelineRelated(readString(), readString(), readString(), readString(), readString(), if (readInt() == 0) null else readInt(), readString())
            }

            override fun newArray(size: Int): Array<TimelineRelated?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(contId)
            writeString(name)
            writeString(summary)
            writeString(occurrenceTime)
            writeString(related)
            // Presence flag before the optional value: forwardType 5 writes 1 then 5, while null
            // writes only 0.
            writeInt(if (forwardType == null) 0 else 1)
            forwardType?.apply {
                writeInt(this)
            }
            writeString(link)
        }
    }
}
