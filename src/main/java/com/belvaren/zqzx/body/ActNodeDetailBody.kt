/*
 * Parcels a node id, content and link for a CommonTabBody subtype, reading them back in the same
 * long, string, string order they are written.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class ActNodeDetailBody(
    val nodeId: Long,
    val content: String?,
    val link: String?) : CommonTabBody(), Parcelable {

    companion object CREATOR : Parcelable.Creator<ActNodeDetailBody> {

        override fun createFromParcel(parcel: Parcel) = ActNodeDetailBody(
            parcel.readLong(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = Array<ActNodeDetailBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reordering these writes without changing createFromParcel would swap content and link on
        // read.
        dest.writeLong(nodeId)
        dest.writeString(content)
        dest.writeString(link)
    }
}
