/*
 * Parcels eleven fields, including three optional nested bodies: two ImageBody and one VideoBody.
 * Each nested body is preceded by a presence flag, and the boolean travels as an int, so
 * createFromParcel must mirror writeToParcel exactly.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class BootAdBody(
    val buttonText: String? = null,
    val cardMode: Int = 0,
    val contId: Long,
    val forwardType: Int,
    val image: ImageBody?,
    val image2: ImageBody?,
    val video: VideoBody?,
    val link: String?,
    val mediaType: Int,
    val openType: Int,
    val showAdLabel: Boolean) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<BootAdBody> {

        /**
         * Kotlin evaluates constructor arguments left to right, so the order of these reads
         * decides which parcel value lands in which field, and the nested creators read from the
         * same parcel at its current position.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            BootAdBody(
                readString(),
                readInt(),
                readLong(),
                readInt(),
                if (readInt() == 0) null else ImageBody.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else ImageBody.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else VideoBody.CREATOR.createFromParcel(parcel),
                readString(),
                readInt(),
                readInt(),
                readInt() != 0)
        }

        override fun newArray(size: Int) = Array<BootAdBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(buttonText)
            writeInt(cardMode)
            writeLong(contId)
            writeInt(forwardType)
            image?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
            image2?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
            video?.run { writeInt(1); writeToParcel(dest, flags) } ?: writeInt(0)
            writeString(link)
            writeInt(mediaType)
            writeInt(openType)
            // Written as 1 or 0; the reader treats any nonzero int as true.
            writeInt(if (showAdLabel) 1 else 0)
        }
    }
}
