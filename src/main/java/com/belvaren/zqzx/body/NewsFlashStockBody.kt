/*
 * Carries one stock entry (contId, forwardType, link, increasePercent, companyName) through an
 * Android Parcel, writing and reading its fields in one fixed order. Only increasePercent needs a
 * presence flag, because the two Strings carry their own null marker.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

@Keep
@RepeatableMarker
data class NewsFlashStockBody(//股票信息
    val contId: Long,        //类型  long		contId
    val forwardType: Int,    //类型 int		跳转类型
    val link: String?,        //类型  String	Url路径
    val increasePercent: Float?,//涨幅
    val companyName: String?,//公司名称
    val empty: Boolean = false
) : Body(), Parcelable {
    /**
     * The order is contId, forwardType, link, the flagged increasePercent, companyName, empty, and
     * createFromParcel must read in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contId)
        dest.writeInt(forwardType)
        dest.writeString(link)

        // Example: 3.5f writes 1 then 3.5f, and null writes only 0.
        if (increasePercent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(increasePercent)
        }
        dest.writeString(companyName)
        dest.writeInt(if (empty) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsFlashStockBody> {
        /**
         * Any nonzero empty int is read as true.
         */
        override fun createFromParcel(parcel: Parcel): NewsFlashStockBody {
            val contId = parcel.readLong()
            val forwardType = parcel.readInt()
            val link = parcel.readString()
            val increasePercentExists = parcel.readInt()
            val increasePercent = if (increasePercentExists == 0) {
                null
            } else {
                parcel.readFloat()
            }
            val companyName = parcel.readString()
            val empty = parcel.readInt() != 0
            return NewsFlashStockBody(contId, forwardType, link, increasePercent, companyName, empty)
        }

        /**
         * Creates an array of null slots that Android fills with rebuilt entries.
         */
        override fun newArray(size: Int): Array<NewsFlashStockBody?> {
            return arrayOfNulls(size)
        }
    }

}
