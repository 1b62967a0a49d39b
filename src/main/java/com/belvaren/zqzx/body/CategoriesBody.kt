/*
 * Parcels a category's index, label, code, an optional list of CategoriesOptionsBody and one
 * optional CategoriesOptionsBody. The list elements and the single option are written with their
 * own writeToParcel and read with CategoriesOptionsBody.CREATOR, so no class name is stored in the
 * parcel.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker
import java.util.ArrayList

@Keep
@RepeatableMarker
class CategoriesBody(
    val categoryIndex: Int = 0,
    val categoryLabel: String? = null,
    val categoryCode: String? = null,
    val options: ArrayList<CategoriesOptionsBody>? = null,
    var localCategoriesOptionsBody: CategoriesOptionsBody? = null) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<CategoriesBody> {

        override fun createFromParcel(parcel: Parcel) = CategoriesBody(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.run {
                val size = readInt()
                ArrayList<CategoriesOptionsBody>(size).apply {
                    repeat(size) {
                        add(CategoriesOptionsBody.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() == 0) null else CategoriesOptionsBody.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = Array<CategoriesBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(categoryIndex)
            writeString(categoryLabel)
            writeString(categoryCode)
            options?.run {
                writeInt(1)
                writeInt(size)
                // Elements are written inline with no class name, so the reader assumes each one
                // is a CategoriesOptionsBody. Example: three options write 1, 3, then three
                // string/int/int records.
                forEach { it.writeToParcel(dest, flags) }
            } ?: writeInt(0)
            localCategoriesOptionsBody?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
        }
    }
}
