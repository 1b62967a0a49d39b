/*
 * Moves a content string, an optional PageBody of CardBody, an optional CardBody list and an
 * optional NewsContentBody through an Android Parcel. writeToParcel and createFromParcel must
 * visit the fields in the same order, because the parcel holds values only and no field names.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker
import java.util.ArrayList

@Keep
@RepeatableMarker
class ActDetailBody(
    val content: String? = null,
    val pageInfo: PageBody<CardBody>?,
    val productionList: ArrayList<CardBody>?,
    val textInfo: NewsContentBody?) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<ActDetailBody> {

        /**
         * Both casts to CardBody-typed containers are unchecked, hence the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = ActDetailBody(
            parcel.readString(),
            if (parcel.readInt() == 0) null else PageBody.CREATOR.createFromParcel(parcel) as PageBody<CardBody>,
            if (parcel.readInt() == 0) null else parcel.run {
                val size = readInt()
                ArrayList<CardBody?>(size).apply {
                    repeat(size) { add(readParcelable<CardBody>(ActDetailBody::class.java.classLoader)) }
                } as ArrayList<CardBody>
            },
            if (parcel.readInt() == 0) null else NewsContentBody.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int) = Array<ActDetailBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(content)
            // Each nullable nested value is preceded by a flag, 1 when present and 0 when null,
            // which the reader tests before calling the matching creator.
            pageInfo?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
            productionList?.run {
                // Example: a two-item list writes 1, 2, then two parcelables, while an empty list
                // writes 1, 0, so it reads back as empty rather than null.
                writeInt(1)
                writeInt(size)
                repeat(size) { index -> writeParcelable(get(index), flags) }
            } ?: writeInt(0)
            textInfo?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
        }
    }
}
