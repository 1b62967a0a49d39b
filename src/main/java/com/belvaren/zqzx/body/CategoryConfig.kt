/*
 * Carries a category option (label, selected flag, value, id, name) through Android Parcels.
 * writeToParcel writes the five fields in a fixed order, and the nested Creator reads them back by
 * position in that same order, so both lists must change together.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class CategoryConfig(val label: String? = null, var selected: Boolean = false, val value: Int = 0,
                     val categoryId: Int = 0, val categoryName: String? = null) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(label)
        // The boolean is stored as int 1 or 0, and the reader treats any non-zero int as true.
        writeInt(if (selected) 1 else 0)
        writeInt(value)
        writeInt(categoryId)
        writeString(categoryName)
    }

    class Creator : Parcelable.Creator<CategoryConfig> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CategoryConfig(
                readString(),
                readInt() != 0,
                readInt(),
                readInt(),
                readString()

            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CategoryConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryConfig> = Creator()
    }
}
