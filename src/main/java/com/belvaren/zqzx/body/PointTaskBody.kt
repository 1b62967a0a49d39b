/*
 * Carries a points task (current, maximum and per-step points, a title and a type) through an
 * Android Parcel. writeToParcel writes five values and CREATOR.createFromParcel reads them back in
 * the same order, so the two lists must change together.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class PointTaskBody(var curPoints: Int = 0, val maxPoints: Int = 0, val singlePoints: Int = 0,
                    val title: String = "", val type: Int = 0) : Body(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(curPoints)
        parcel.writeInt(maxPoints)
        parcel.writeInt(singlePoints)
        parcel.writeString(title)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointTaskBody> {
        override fun createFromParcel(parcel: Parcel): PointTaskBody {
            // Kotlin evaluates these arguments left to right, which matches the write order. title
            // is declared non-null, so writeToParcel never writes null for it, and that is what
            // the !! relies on.
            return PointTaskBody(parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PointTaskBody?> {
            return arrayOfNulls(size)
        }
    }
}
