/*
 * Carries one media item's metadata (duration, size, type, names, dimensions, rotation flag, URLs)
 * through Android Parcels. writeToParcel writes the fields in a fixed sequence, and
 * Creator.createFromParcel rebuilds the object by reading that same sequence by position, so both
 * must be edited together. Nullable numbers and the boolean are preceded by a presence flag, while
 * strings are written directly because Parcel strings can hold null.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class CirclePublishMediasBody(var duration: String? = null, var fileSize: Long? = null,
                              var fileType: String? = null, var filename: String? = null,
                              var height: Int? = null, var isRotate: Boolean? = null,
                              var url: String? = null, var coverUrl: String? = null, var width: Int? = null)
    : Body(), Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(duration)
            // Presence flag: 0 means null and no value follows, and 1 means the long follows. For
            // example, a fileSize of 2048 writes 1 and then 2048.
            if (fileSize == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(fileSize!!)
            }
            writeString(fileType)
            writeString(filename)
            if (height == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(height!!)
            }
            if (isRotate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nullable boolean can take two ints, a flag and then 1 or 0. So null writes
                // only 0, and false writes 1 then 0.
                writeInt(if (isRotate!!) 1 else 0)
            }
            writeString(url)
            writeString(coverUrl)
            if (width == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(width!!)
            }
        }
    }

    class Creator : Parcelable.Creator<CirclePublishMediasBody> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            CirclePublishMediasBody(
                readString(),
                if (readInt() == 0) null else readLong(),
                readString(),
                readString(),
                if (readInt() == 0) null else readInt(),
                if (readInt() == 0) null else readInt() != 0,
                readString(),
                readString(),
                if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CirclePublishMediasBody>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CirclePublishMediasBody> = Creator()
    }
}
