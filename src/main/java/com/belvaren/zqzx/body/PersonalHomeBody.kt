/*
 * Declares the personal home page body, holding user info, tab list, auth url and share info, and
 * makes it Parcelable in the smallest form: the parcel gets one int and no field values.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class PersonalHomeBody : Body(), Parcelable {
    val userInfo: UserBody? = null
    val tabList: ArrayList<TabListBody>? = null
    val authUrl: String = ""
    val shareInfo: ShareBody? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalHomeBody> = object : Parcelable.Creator<PersonalHomeBody> {
            override fun createFromParcel(parcel: Parcel): PersonalHomeBody {
                // Reads back the single int written in writeToParcel, so the result is a fresh
                // instance with every field at its default.
                parcel.readInt()
                return PersonalHomeBody(
                )
            }

            override fun newArray(size: Int): Array<PersonalHomeBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
