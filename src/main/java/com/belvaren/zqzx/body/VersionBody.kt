/*
 * A version-update record that is passed through Parcels. writeToParcel writes the five fields in
 * constructor order, and Creator.createFromParcel reads them back by position into the
 * constructor.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class VersionBody(val downloadAddress: String?,
                  val forcedUpgrade: Boolean = false,
                  val updateInfo: String?,
                  val updateVersion: String?,
                  val versionName: String?) : Body(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadAddress)
        // forcedUpgrade is stored as 1 or 0. The reader maps any nonzero int to true.
        parcel.writeInt(if (forcedUpgrade) 1 else 0)
        parcel.writeString(updateInfo)
        parcel.writeString(updateVersion)
        parcel.writeString(versionName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VersionBody> {
        override fun createFromParcel(parcel: Parcel): VersionBody {
            // Read order must match the writes above, or values land in the wrong fields.
            return VersionBody(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<VersionBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionBody> = Creator()
    }
}
