/*
 * Gives a Body with four nullable fields and a Parcelable form that carries only one marker int,
 * so an instance rebuilt from a Parcel starts with all four fields null.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class WaterMarkBody(): Body(),Parcelable {
    /**
     * The setters are private and no constructor takes these values, so code outside this class
     * can only read them.
     */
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
        // Only a marker is written; the fields are not parceled.
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WaterMarkBody> {
            override fun createFromParcel(source: Parcel): WaterMarkBody {
                // The marker is read and discarded so the Parcel position stays in step with what
                // writeToParcel wrote.
                source.readInt()
                return WaterMarkBody()
            }

            override fun newArray(size: Int): Array<WaterMarkBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
