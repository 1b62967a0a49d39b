/*
 * Carries a video's duration, size, dimensions, two URL strings and a Uri, and flattens them to a
 * Parcel field by field. createFromParcel reads the fields back in exactly the order writeToParcel
 * writes them, so a new field must go at the same position in both.
 */
package com.belvaren.zqzx.body

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class VideoExtraInfo(
    val duration: Long,
    val fileUrl: String,
    val width:Int,
    val height:Int,
    val playUrl: String,
    val fileSize:Long,
    val uri: Uri
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(duration)
        dest.writeString(fileUrl)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(playUrl)
        dest.writeLong(fileSize)
        // The Uri is written with its class name, so createFromParcel can rebuild it through
        // readParcelable with this class's loader.
        dest.writeParcelable(uri,flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoExtraInfo> {
            override fun createFromParcel(source: Parcel): VideoExtraInfo {
                // Both strings and the Uri are asserted non-null to match the non-null properties,
                // so a null value read here throws.
                return VideoExtraInfo(
                    source.readLong(),
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    source.readLong(),
                    source.readParcelable<Uri>(VideoExtraInfo::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<VideoExtraInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
