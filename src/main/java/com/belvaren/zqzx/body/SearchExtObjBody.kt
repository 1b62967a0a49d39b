/*
 * Wraps optional search filter options for parceling. A 1 or 0 marker says whether the options
 * follow; when they are present, their own writeToParcel writes their fields inline, and
 * SearchFilterOptionsBody.CREATOR reads them back directly.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class SearchExtObjBody(val filterOptions: SearchFilterOptionsBody? = null) : Body(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        filterOptions?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchExtObjBody> {
        override fun createFromParcel(parcel: Parcel): SearchExtObjBody {
            // A 0 marker yields null without reading anything more from the parcel.
            return SearchExtObjBody(if (parcel.readInt() == 0) null else SearchFilterOptionsBody.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SearchExtObjBody?> {
            return arrayOfNulls(size)
        }
    }
}
