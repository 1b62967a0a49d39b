/*
 * Holds what a share action needs (titles, summary, pictures, links, a date and post details) and
 * parcels it as one flat sequence. writeToParcel and createFromParcel must keep the same order:
 * nine strings, an optional date block, the title list, four more strings and an optional flag.
 * Gson's SerializedName lets four fields also be filled from alternate JSON names.
 */
package com.belvaren.zqzx.body

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import com.google.gson.annotations.SerializedName

@RepeatableMarker
@Keep
class ShareBody(
        val nodeName: String? = null,
        val qrCodeShareUrl: String? = null,
        @field:SerializedName(value = "sharePic", alternate = ["share_pic"]) val sharePic: String? = null,
        @field:SerializedName(value = "shareUrl", alternate = ["share_url"]) var shareUrl: String? = null,
        val subTitle: String? = null,
        @field:SerializedName(value = "summary", alternate = ["share_des"]) var summary: String? = null,
        @field:SerializedName(value = "title", alternate = ["share_title"]) var title: String? = null,
        val coverPic: String? = null,
        val postSummary: String? = null,
        val dateInfo: DateInfoBody? = null,
        var titles: ArrayList<String>? = null,
        var bigSharePic: String? = null,
        val quickPic: String? = null,//快捷分享图
        val type: String? = null,
        val postID: String? = null,
        val supportCoverShare: Boolean? = null
) : Body(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nodeName)
        dest.writeString(qrCodeShareUrl)
        dest.writeString(sharePic)
        dest.writeString(shareUrl)
        dest.writeString(subTitle)
        dest.writeString(summary)
        dest.writeString(title)
        dest.writeString(coverPic)
        dest.writeString(postSummary)
        // The date info gets a 1 or 0 marker so that null can be told apart when reading.
        dateInfo?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // A null list is written so that createStringArrayList returns null for it again.
        dest.writeStringList(titles)
        dest.writeString(bigSharePic)
        dest.writeString(quickPic)
        dest.writeString(type)
        dest.writeString(postID)
        // When set, the nullable Boolean takes two ints, a marker of 1 and then 1 or 0; when null
        // it takes a single 0. For example, true becomes 1, 1 and null becomes 0.
        supportCoverShare?.run {
            dest.writeInt(1)
            dest.writeInt(if (supportCoverShare) 1 else 0)
        } ?: dest.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareBody> {
        override fun createFromParcel(parcel: Parcel): ShareBody {
            return ShareBody(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<DateInfoBody>().createFromParcel(parcel),
                    parcel.createStringArrayList(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null
                    else (parcel.readInt() != 0))
        }

        override fun newArray(size: Int): Array<ShareBody?> {
            return arrayOfNulls(size)
        }
    }
}
