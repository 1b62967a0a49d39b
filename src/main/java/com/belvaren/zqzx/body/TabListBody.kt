/*
 * Tab descriptor whose parcel form is a single marker Int: writeToParcel writes 1 and CREATOR
 * reads and discards it, so a restored TabListBody always has tabType -1 and an empty tabName.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class TabListBody(

) : Body(), Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TabListBody> {
            override fun createFromParcel(parcel: Parcel): TabListBody = parcel.run {
                // Consumes the marker so later values in a shared Parcel stay aligned.
                readInt()
                TabListBody()
            }

            override fun newArray(size: Int): Array<TabListBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     *
     * -1:默认
     *
     */
    var tabType: Int = -1
    var tabName = ""
    /**
     * Maps the -1 default to "0"; any other value, for example 3, becomes "3".
     */
    fun getTabTypeToString(): String {
        return if (tabType == -1) "0" else tabType.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(1)
        }
    }
}
