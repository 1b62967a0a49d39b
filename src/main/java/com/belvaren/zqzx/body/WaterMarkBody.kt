/*
 * Carries a watermark's type, value, video size and big-picture value across a Parcel. The writer
 * and CREATOR share one fixed order: a leading int, a nullable boxed type, then three nullable
 * strings. The setters are private, so outside code only reads the fields and CREATOR is what
 * fills them when rebuilding.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class WaterMarkBody(): Body(),Parcelable {
    var type: Int? = null
        private set
    var value: String? = null
        private set
    var videoSize: String? = null
        private set
    var bigPicValue: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A marker is written, followed by the fields.
        dest.writeInt(1)
        // writeValue stores a type tag with the value, so a null type survives the round trip
        // instead of becoming 0.
        dest.writeValue(type)
        dest.writeString(value)
        dest.writeString(videoSize)
        dest.writeString(bigPicValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WaterMarkBody> {
            override fun createFromParcel(source: Parcel): WaterMarkBody {
                // This read consumes the marker int, then type, value, videoSize and bigPicValue
                // are read back in the order they were written.
                source.readInt()
                val body = WaterMarkBody()
                // readValue returns Any?, and the cast to Int? keeps a null type as null.
                body.type = source.readValue(Int::class.java.classLoader) as Int?
                body.value = source.readString()
                body.videoSize = source.readString()
                body.bigPicValue = source.readString()
                return body
            }

            override fun newArray(size: Int): Array<WaterMarkBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
