/*
 * Moves an optional string list of filter ids and an optional CardBody list through an Android
 * Parcel, writing and reading them in the same order.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker
import java.util.ArrayList

@Keep
@RepeatableMarker
class ActivityBody(
    val filterIdArray: ArrayList<String>? = null,
    val contentList: ArrayList<CardBody>? = null) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<ActivityBody> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = ActivityBody(
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.run {
                val size = readInt()
                ArrayList<CardBody?>(size).apply {
                    // Each element is read with readParcelable using this class's loader, matching
                    // the writeParcelable calls in writeToParcel.
                    repeat(size) { add(readParcelable<CardBody>(ActivityBody::class.java.classLoader)) }
                } as ArrayList<CardBody>
            })

        override fun newArray(size: Int) = Array<ActivityBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeStringList(filterIdArray)
            contentList?.run {
                writeInt(1)
                writeInt(size)
                repeat(size) { index -> writeParcelable(get(index), flags) }
            } ?: writeInt(0)
        }
    }
}
