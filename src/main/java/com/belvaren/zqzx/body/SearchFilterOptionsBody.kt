/*
 * Groups optional filter options for video, live and user results and parcels them in that fixed
 * order. Each is written as a 1 or 0 presence marker, followed, when 1, by that option's own
 * fields.
 */
package com.belvaren.zqzx.body

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class SearchFilterOptionsBody(val video: FilterOptionsBody? = null, val live: FilterOptionsBody? = null,
                                   val user: FilterOptionsBody? = null) : Body(), Parcelable {
    override fun writeToParcel(dst: Parcel, flags: Int) {
        // For example, with only live set, the parcel holds 0, then 1 and the live fields, then 0.
        video?.run {
            dst.writeInt(1)
            writeToParcel(dst, flags)
        } ?: dst.writeInt(0)
        live?.run {
            dst.writeInt(1)
            writeToParcel(dst, flags)
        } ?: dst.writeInt(0)
        user?.run {
            dst.writeInt(1)
            writeToParcel(dst, flags)
        } ?: dst.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchFilterOptionsBody> {
        override fun createFromParcel(parcel: Parcel): SearchFilterOptionsBody {
            // Kotlin evaluates these three arguments left to right, so each marker is read just
            // before its own fields, matching the write order. parcelableCreator supplies the
            // CREATOR of FilterOptionsBody.
            return SearchFilterOptionsBody(if (parcel.readInt() == 0) null else parcelableCreator<FilterOptionsBody>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<FilterOptionsBody>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<FilterOptionsBody>().createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SearchFilterOptionsBody?> {
            return arrayOfNulls(size)
        }
    }
}
