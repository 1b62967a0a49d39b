/*
 * Holds a nullable list of related cards and parcels it as a presence flag, a count and the cards.
 * Creator reads back the same layout, loading card classes through this class's class loader.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class NewsRelateBody(val relatedNews: ArrayList<CardBody>?) : Body(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        relatedNews?.let {
            dest.writeInt(1)
            dest.writeInt(relatedNews.size)
            for (body in relatedNews) {
                // writeParcelable stores the card's class name before its data, so readParcelable
                // can rebuild whichever concrete type was written.
                dest.writeParcelable(body, flags)
            }
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<NewsRelateBody> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NewsRelateBody {
            val ids = if (0 == parcel.readInt()) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<CardBody?>(size).apply {
                    repeat(size) {
                        // readParcelable returns null for an entry that was written as null, so
                        // the built list can hold nulls.
                        add(parcel.readParcelable<CardBody>(NewsRelateBody::class.java.classLoader))
                    }
                }
            }
            // The cast is unchecked. Generics are erased, so the elements are not checked at
            // runtime.
            return NewsRelateBody(ids as ArrayList<CardBody>?)
        }

        override fun newArray(size: Int): Array<NewsRelateBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsRelateBody> = Creator()
    }
}
