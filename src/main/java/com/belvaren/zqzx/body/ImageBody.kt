/*
 * Carries one image record's metadata (author, description, size, id, name, tag, url and
 * interaction count) and parcels it field by field. writeToParcel and CREATOR.createFromParcel
 * share one fixed order: two strings, then height and width as ints, then five strings.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
class ImageBody constructor(
    val author: String?,
    var desc: String?,
    val height: Int = 0,
    val width: Int = 0,
    val id: String?,
    val imageName: String?,
    val tag: String?,
    val url: String?,
    val interactionNum: String?
) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<ImageBody> {
        override fun createFromParcel(parcel: Parcel): ImageBody {
            // Reads follow the constructor's parameter order, which matches writeToParcel; height
            // comes before width in both, so swapping only one side would mix up the dimensions.
            return ImageBody(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<ImageBody?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(author)
        dest.writeString(desc)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeString(id)
        dest.writeString(imageName)
        dest.writeString(tag)
        dest.writeString(url)
        dest.writeString(interactionNum)
    }
}
