/*
 * Pairs a non-null OssTokenInfo with Credentials and makes the pair Parcelable by handing each
 * part its own work. writeToParcel writes ossInfo and then credentials. The Creator reads them
 * back in that order, OssTokenInfo through its hand-written CREATOR and Credentials through the
 * creator from kotlinx.parcelize.
 */
package com.belvaren.zqzx.body

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class OssToken constructor(
    var ossInfo: OssTokenInfo,
    var credentials: Credentials
) : Body(),
    Parcelable {
    class Creator : Parcelable.Creator<OssToken> {
        override fun createFromParcel(parcel: Parcel): OssToken {
            return OssToken(
                OssTokenInfo.CREATOR.createFromParcel(
                    parcel
                ),
                parcelableCreator<Credentials>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<OssToken?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OssToken> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // No presence flag comes before either part, because both properties are non-null and
            // the Creator reads both unconditionally.
            this@OssToken.ossInfo.writeToParcel(this, flags)
            this@OssToken.credentials.writeToParcel(this, flags)
        }
    }
}
