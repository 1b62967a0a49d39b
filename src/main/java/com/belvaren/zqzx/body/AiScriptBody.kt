/*
 * Parcels an autoReply int and three nullable strings, reading them back in the order they are
 * written.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
class AiScriptBody(
    val autoReply: Int = 0,
    val content: String? = null,
    val inputContent: String? = null,
    val scriptType: String? = null) : Body(), Parcelable {

    companion object CREATOR : Parcelable.Creator<AiScriptBody> {

        /**
         * Arguments are evaluated left to right, so each read takes the next value written by
         * writeToParcel: autoReply, content, inputContent, scriptType.
         */
        override fun createFromParcel(parcel: Parcel) = AiScriptBody(
            parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = Array<AiScriptBody?>(size) { null }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(autoReply)
            writeString(content)
            writeString(inputContent)
            writeString(scriptType)
        }
    }
}
