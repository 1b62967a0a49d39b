/*
 * Flattens a body made of optional node info and an optional page of cards to a Parcel and
 * rebuilds it. For each field, writeToParcel writes an int flag (0 absent, 1 present) and then the
 * field's own data. CREATOR reads the fields back in the same order, so nodeInfo must stay before
 * pageInfo on both sides.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class LiveTrailerBody(
        val nodeInfo: NodeBody? = null,//栏目信息
        val pageInfo: PageBody<CardBody>? = null//新闻列表

) : Body(), Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<LiveTrailerBody> = object : Parcelable.Creator<LiveTrailerBody> {
            override fun createFromParcel(source: Parcel): LiveTrailerBody {
                val nodeInfoFlag = source.readInt()
                // Any nonzero flag counts as present, though writeToParcel only ever writes 1.
                val nodeInfo = if (nodeInfoFlag != 0) {
                    NodeBody.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                val pageInfoFlag = source.readInt()
                val pageInfo = if (pageInfoFlag != 0) {
                    // The element type is erased at runtime, so this cast only sets the static
                    // type.
                    PageBody.CREATOR.createFromParcel(source) as PageBody<CardBody>
                } else {
                    null
                }
                return LiveTrailerBody(nodeInfo, pageInfo)
            }

            override fun newArray(size: Int): Array<LiveTrailerBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero signals that no special contents, such as file descriptors, are included.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag goes first because createFromParcel reads it to decide whether to call
        // NodeBody.CREATOR.
        if (nodeInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            nodeInfo.writeToParcel(dest, flags)
        }
        if (pageInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            pageInfo.writeToParcel(dest, flags)
        }
    }

}
