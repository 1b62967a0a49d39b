/*
 * Holds four non-null strings and parcels them by hand. writeToParcel writes bucket, endPoint,
 * imgNamePre and videoNamePre in that order, and the Creator reads four strings back into the
 * constructor in the same order. Each defaults to an empty string.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class OssTokenInfo constructor(
    var bucket: String = "",
    var endPoint: String = "",
    var imgNamePre: String = "",
    var videoNamePre: String = ""
) : Parcelable {
    class Creator : Parcelable.Creator<OssTokenInfo> {
        /**
         * Each readString is asserted with !!, so a parcel holding a null string in any of these
         * slots makes creation throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): OssTokenInfo {
            return OssTokenInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OssTokenInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OssTokenInfo> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(this@OssTokenInfo.bucket)
            writeString(this@OssTokenInfo.endPoint)
            writeString(this@OssTokenInfo.imgNamePre)
            writeString(this@OssTokenInfo.videoNamePre)
        }
    }
}
