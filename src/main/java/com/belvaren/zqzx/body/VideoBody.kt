/*
 * A video descriptor that is passed through Parcels. writeToParcel emits its eleven fields in
 * constructor order, using ints, one long and strings, and Creator.createFromParcel reads them
 * back positionally into the constructor. Every constructor parameter has a default, so the class
 * can also be created with no arguments.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class VideoBody(val bitRate: Int = 0,
                var coverUrl: String? = null,
                val desc: String? = null,
                val duration: Long = 0,
                val durationFormat: String? = null,
                val fileSize: Int = 0,
                val height: Int = 0,
                var url: String? = null,
                var videoId: String? = null,
                var name: String? = null,

                val width: Int = 0) : Body(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bitRate)
        parcel.writeString(coverUrl)
        parcel.writeString(desc)
        // duration is the only long. It has to be read with readLong at the same position, or
        // every field after it is misread.
        parcel.writeLong(duration)
        parcel.writeString(durationFormat)
        parcel.writeInt(fileSize)
        parcel.writeInt(height)
        parcel.writeString(url)
        parcel.writeString(videoId)
        parcel.writeString(name)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoBody> {
        override fun createFromParcel(parcel: Parcel): VideoBody {
            // Each read must match the type and position of the corresponding write in
            // writeToParcel. width, written last, is read last.
            return VideoBody(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<VideoBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoBody> = Creator()
    }
}
