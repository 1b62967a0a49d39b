/*
 * Describes a tab category with an id, an optional name and a mutable selection flag, and parcels
 * them as long, string and int in that order.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class ZQHTabCategoryBody(
    val categoryId: Long = 0,
    val categoryName: String? = null,
    var isSelect:Boolean = false
): Body(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeLong(categoryId)
            writeString(categoryName)
            // isSelect is the only mutable property, so its value at the time of writing is what
            // gets parceled.
            writeInt(if (isSelect) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ZQHTabCategoryBody> {
            override fun createFromParcel(source: Parcel): ZQHTabCategoryBody =
                with(source){
                    // The reads follow the write order; the flag comes back true for any nonzero
                    // int, so 1 restores true and 0 restores false.
                    ZQHTabCategoryBody(
                        readLong(),
                        readString(),
                        readInt() != 0
                    )
                }


            override fun newArray(size: Int): Array<ZQHTabCategoryBody?> =
                arrayOfNulls(size)
        }
    }
}
