/*
 * Groups events by day: occurrenceDay labels the group and eventList holds its
 * TimeLineChildListBody items, both with class-private setters. writeToParcel emits only the Int 1
 * and CREATOR reads that one Int before building an empty instance, so both fields are null after
 * unparceling.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import java.util.ArrayList

@Keep
@RepeatableMarker
open class TimeLineListBody : Body(), Parcelable {

    var eventList: ArrayList<TimeLineChildListBody>? = null
        private set
    var occurrenceDay: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(1)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeLineListBody> {
            override fun createFromParcel(parcel: Parcel): TimeLineListBody = parcel.run {
                readInt()
                TimeLineListBody()
            }

            override fun newArray(size: Int): Array<TimeLineListBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
