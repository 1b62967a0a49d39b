/*
 * Wraps an optional comment as a card body and parcels it with a presence flag: writeToParcel puts
 * 0 for no comment, or 1 followed by the comment's own parcel form, and CREATOR reads the flag
 * first and only then asks CommentBody's creator for the rest.
 */
package com.belvaren.zqzx.body

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class PersonalHomeChildBody(
        val commentInfo: CommentBody? = null
) : CardBody(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        var commentInfo = commentInfo
        // The flag must come before the payload, since the reader decides from it whether any
        // CommentBody data follows.
        if (null == commentInfo) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            commentInfo.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalHomeChildBody> = object : Parcelable.Creator<PersonalHomeChildBody> {
            override fun createFromParcel(parcel: Parcel): PersonalHomeChildBody {
                var commentInfo: CommentBody?
                if (parcel.readInt() == 0) {
                    commentInfo = null
                } else {
                    commentInfo = parcelableCreator<CommentBody>().createFromParcel(parcel)
                }
                return PersonalHomeChildBody(
                        commentInfo
                )
            }

            override fun newArray(size: Int): Array<PersonalHomeChildBody?> {
                return arrayOfNulls(size)
            }
        }
    }


}
