/*
 * Holds a voice flag and an optional image source as a Body, and parcels them as an int flag
 * followed by a nullable string.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class VoiceBody(val hasVoice:Boolean, val imgSrc:String?):Body(),Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as an int, true as 1 and false as 0; createFromParcel treats any
        // nonzero int as true.
        dest.writeInt(if (hasVoice) 1 else 0)
        dest.writeString(imgSrc)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoiceBody> {
            override fun createFromParcel(source: Parcel): VoiceBody {
                return VoiceBody(source.readInt() != 0,
                    source.readString())
            }

            override fun newArray(size: Int): Array<VoiceBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
