/*
 * Holds the fields of a live-stream item as mutable properties with defaults, extending Body and
 * implementing Parcelable. Parceling writes one int marker. Unparceling reads it back and returns
 * a new instance with default values, so both sides must stay in step.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
open class LiveBody : Body(), Parcelable {
    /**
     * Starts null and can be assigned only inside this class because its setter is private.
     */
    var userInfo: UserBody? = null
        private set

    var liveUrl = ""
    var livePreviewVideoUrl = ""
    var livePreviewImgUrl = ""
    var livePreTime = ""
    var startTime = ""
    var videoType: Int = 1
    var bgPic = ""
    var liveShipType: String? = ""
    var hotNum = ""
    var livePushUrl = ""
    var contId: String? = ""
    var createTime: String? = ""
    var forwardType: Int? = 0
    var liveStatus: Int = 1
    var bookLive: Boolean = false
    var selectType: Boolean = false
    var author: String = ""
    var editor: String = ""
    var endTime: String = ""
    var livePassTime = 0L
    var livePreviewMediaDuration: Long? = 0
    var livePreviewMediaHeight: Int? = 0
    var livePreviewMediaSize: Long? = 0
    var livePreviewMediaType = ""
    var livePreviewMediaWidth: Int? = 0
    var livePreviewType: Int? = 0
    var livePreviewUrl = ""
    var liveStartTime=0L
    var name = ""
    var pic: String? = ""
    var picHeight: Int? = 0
    var picSize: Long? = 0
    var picType: String? = ""
    var picWidth: Int? = 0
    var summary: String? = ""
    var type = ""
    var url = ""
    var liveDrawUrl = ""

    var livePic = 0

    //抽奖信息
    var liveDrawNeedLikeUser = false
    var liveType = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one int, so createFromParcel must read exactly that many values in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LiveBody> {
        override fun createFromParcel(parcel: Parcel): LiveBody {
            // Consumes the int from writeToParcel so the parcel's read position stays aligned.
            parcel.readInt()
            return LiveBody()
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LiveBody?> {
            return arrayOfNulls(size)
        }
    }

}
