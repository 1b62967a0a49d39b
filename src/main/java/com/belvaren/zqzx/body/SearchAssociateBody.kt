/*
 * Holds a list of CardBody items with an optional search word. It parcels them as a count, then
 * each card through writeParcelable, then the word. createFromParcel reads the count first to know
 * how many cards come before the word.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
data class SearchAssociateBody(val list: ArrayList<CardBody>, val word: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.run {
            this@SearchAssociateBody.list.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(word)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchAssociateBody> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SearchAssociateBody {
            val length = parcel.readInt()
            // The list is presized to the stored count. With a count of 0 the loop is skipped and
            // an empty list is passed on.
            val list = ArrayList<CardBody?>(length).run {
                for (i in 0 until length) {
                    // readParcelable uses the given class loader to resolve the card class
                    // recorded by writeParcelable.
                    add(parcel.readParcelable<CardBody>(SearchAssociateBody::class.java.classLoader))
                }
                this
            }
            // Elements read from the parcel are stored as-is, nulls included
            return SearchAssociateBody(list as ArrayList<CardBody>, parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchAssociateBody?> {
            return arrayOfNulls(size)
        }
    }
}
