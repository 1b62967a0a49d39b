/*
 * Describes a child section with a more-pages flag, optional node info, an optional page of
 * CardBody items, a type, an activity id and a display count, and parcels them in that order. The
 * optional objects are written inline after a 1 or 0 marker. They are read back through their
 * CREATOR objects rather than through readParcelable.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class SpecialChildBody(val hasMore: Boolean = false, val nodeInfo: NodeBody?,
                            val pageInfo: PageBody<CardBody>? = null, val specialNodeType: Int = 0,
                            val activityId: String? = null, val showNum: String? = null) : Body(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (hasMore) 1 else 0)
        nodeInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        pageInfo?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(specialNodeType)
        parcel.writeString(activityId)
        parcel.writeString(showNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpecialChildBody> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SpecialChildBody {
            return SpecialChildBody(parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else NodeBody.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PageBody.CREATOR.createFromParcel(parcel) as PageBody<CardBody>,
                    parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<SpecialChildBody?> {
            return arrayOfNulls(size)
        }
    }
}
