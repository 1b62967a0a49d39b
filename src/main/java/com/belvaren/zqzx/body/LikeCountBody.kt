/*
 * Wraps a single like count kept as a string and parcels it as one string value.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class LikeCountBody(
        val likeCount: String

) : Body(), Parcelable  {

    companion object CREATOR : Parcelable.Creator<LikeCountBody> {
        override fun createFromParcel(parcel: Parcel): LikeCountBody {
            // The non-null assertion throws if the parcel holds a null string at this position,
            // since likeCount is non-nullable.
            return LikeCountBody(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LikeCountBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(likeCount)
    }
}
