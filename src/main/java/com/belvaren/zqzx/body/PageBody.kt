/*
 * Holds one page of paged results (counters, filter ids and the item list), with a Parcelable
 * round trip that carries only an int marker.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker
import java.util.ArrayList

@Keep
@RepeatableMarker
class PageBody<T> : Body(), Parcelable {
    var contentCount: Int = 0
    var hasNext: Boolean = false
    var total: Int = 0
    var pages: Int = 0
    var nextPageNum: Int = 0
    var prevPageNum: Int = 0
    var pageSize: Int = 0
    var pageNum: Int = 0
    var startTime: Long = 0
    var filterIds: String? = ""
    var filterIdArray: ArrayList<String>? = null
    var list: ArrayList<T>? = null

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; no field state is written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<PageBody<*>> {
        /**
         * Reads back the single int written by writeToParcel and returns a new PageBody<Any>, so
         * every field holds its default after a round trip.
         */
        override fun createFromParcel(parcel: Parcel): PageBody<*> {
            parcel.readInt()
            return PageBody<Any>()
        }

        override fun newArray(size: Int): Array<PageBody<*>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up to recreate parcelled objects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PageBody<*>> = Creator()
    }
}
