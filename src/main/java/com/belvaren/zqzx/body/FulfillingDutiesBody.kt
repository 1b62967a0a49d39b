/*
 * Holds four counts and makes them Parcelable by writing them as four longs, which the nested
 * Creator reads back in the same order. The companion's CREATOR field exposes that Creator as the
 * static field Android's Parcel machinery looks up.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class FulfillingDutiesBody(val advicesCount: Long = 0L,
                           val billsCount: Long = 0L,
                           val newsCount: Long = 0L,
                           val speechsCount: Long = 0L) : Body(),Parcelable{
    override fun describeContents() = 0

    /**
     * True only when all four counts are zero, because each comparison chains back to
     * advicesCount, which must equal 0.
     */
    fun isNullOrEmpty() = advicesCount == 0L && billsCount == advicesCount && advicesCount == newsCount && speechsCount == advicesCount
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(advicesCount)
        dest.writeLong(billsCount)
        dest.writeLong(newsCount)
        dest.writeLong(speechsCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FulfillingDutiesBody> = Creator()
    }

    class Creator : Parcelable.Creator<FulfillingDutiesBody> {
        override fun createFromParcel(parcel: Parcel): FulfillingDutiesBody {
            // Reads in exactly the order writeToParcel wrote, so reordering either side swaps the
            // counts.
            return FulfillingDutiesBody(parcel.readLong(),parcel.readLong(),parcel.readLong(),parcel.readLong())
        }

        override fun newArray(size: Int): Array<FulfillingDutiesBody?> {
            return arrayOfNulls(size)
        }
    }
}
