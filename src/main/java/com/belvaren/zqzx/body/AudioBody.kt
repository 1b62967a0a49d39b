/*
 * Parcels bit rate, description, duration, file size, url and id in one fixed order shared by the
 * writer and the reader.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class AudioBody(
    val bitRate: Int = 0,
    val desc: String? = null,
    val duration: Number? = null,
    val fileSize: Int = 0,
    val url: String? = null,
    val id:String? = null) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<AudioBody> {

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // duration is a Number, which is Serializable, so it goes through writeSerializable
            // and comes back through readSerializable cast to Number?, keeping null and its
            // concrete type such as Int or Double.
            AudioBody(readInt(), readString(), readSerializable() as Number?, readInt(), readString(),readString())
        }

        override fun newArray(size: Int) = Array<AudioBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(bitRate)
            writeString(desc)
            writeSerializable(duration)
            writeInt(fileSize)
            writeString(url)
            writeString(id)
        }
    }
}
