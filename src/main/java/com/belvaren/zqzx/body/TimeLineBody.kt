/*
 * Timeline root holding an id, a name and a list of day groups (TimeLineListBody), each settable
 * only from inside the class. Parceling writes just the Int 1, and restoring reads that Int and
 * builds a fresh instance, so none of the three fields survive a Parcel round trip and all come
 * back null.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import java.util.ArrayList

@Keep
@RepeatableMarker
open class TimeLineBody : Body(), Parcelable {

    var timelineId: String? = null
        private set
    var name: String? = null
        private set
    var dateList: ArrayList<TimeLineListBody>? = null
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
        val CREATOR = object : Parcelable.Creator<TimeLineBody> {
            override fun createFromParcel(parcel: Parcel): TimeLineBody = parcel.run {
                readInt()
                TimeLineBody()
            }

            override fun newArray(size: Int): Array<TimeLineBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
