/*
 * Parcels an option's label, value and selected state, where value and selected are mutable.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class CategoriesOptionsBody(
    val label:String = "",
    var value:Int = 0,
    var selected:Boolean = false) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<CategoriesOptionsBody> {

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // label is non-null and always written, so the !! holds for parcels produced by
            // writeToParcel, and selected comes back true for any nonzero int.
            CategoriesOptionsBody(readString()!!,readInt(),readInt() != 0)
        }

        override fun newArray(size: Int) = Array<CategoriesOptionsBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(label)
            writeInt(value)
            writeInt(if (selected) 1 else 0)
        }
    }
}
