/*
 * One timeline event: id, link, name, time, summary, a nested TimelineRelated and forwardType,
 * with setters private to the class. Like the other timeline bodies, it parcels only the marker
 * Int 1, and CREATOR builds a default instance, so every String and related come back null after
 * unparceling.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
open class TimeLineChildListBody : Body(), Parcelable {

    var contId: String? = null
        private set
    /**
     * Read-only and initialised to 0, though its type also allows null.
     */
    val forwardType: Int? = 0
    var link: String? = null
        private set
    var name: String? = null
        private set
    var occurrenceTime: String? = null
        private set
    var related: TimelineRelated? = null
        private set
    var summary: String? = null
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
        val CREATOR = object : Parcelable.Creator<TimeLineChildListBody> {
            override fun createFromParcel(parcel: Parcel): TimeLineChildListBody = parcel.run {
                readInt()
                TimeLineChildListBody()
            }

            override fun newArray(size: Int): Array<TimeLineChildListBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
