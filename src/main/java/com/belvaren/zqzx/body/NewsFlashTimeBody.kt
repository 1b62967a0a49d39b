/*
 * Holds one news-flash entry and converts it to and from an Android Parcel. writeToParcel writes
 * the fields in a fixed order. Before each nullable nested object and before the stock list, it
 * writes a 1/0 presence int. Creator.createFromParcel reads the values back in exactly that order,
 * so a field must sit at the same position on both sides. CREATOR exposes the Creator as the
 * static field that the Parcelable mechanism looks up.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

@RepeatableMarker
@Keep
data class NewsFlashTimeBody(
        //快讯id
        val contId: Long,
        //转发类型
        val forwardType: Int,
        //快讯链接地址
        val link: String?,
        //时间
        val time: String?,
        //快讯内容
        val text: String?,
        //是否看多
        val weight: Boolean = false,
        //是否复盘
        val red: Boolean = false,
        //快讯图片
        val image: ImageBody?,
        //互动数
        val interactionNum: String?,
        //分享信息
        val shareInfo: ShareBody?,
        //父节点
        var parent: NewsFlashBody? = null,
        //关联股票
        val stockList: ArrayList<NewsFlashStockBody>? = null,
        val voiceUrl: String? = null,
        val title: String? = null,
        val closeFrontComment: Boolean = false) : Body(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contId)
        dest.writeInt(forwardType)
        dest.writeString(link)
        dest.writeString(time)
        dest.writeString(text)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        dest.writeInt(if (weight) 1 else 0)
        dest.writeInt(if (red) 1 else 0)

        // The presence flag tells the reader whether the object's own data follows. For example, a
        // null image writes only 0, and the next value is interactionNum.
        image?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        dest.writeString(interactionNum)

        shareInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        // The parent is serialized in full through its own writeToParcel, so its whole content
        // becomes part of this parcel.
        parent?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        // The list is written as flag 1, then the size, then each element. Two stocks give 1, 2,
        // stock, stock. An empty list gives 1, 0, which stays distinct from null, which gives only
        // 0.
        stockList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (stock in it) {
                stock.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        // These three values come last and must match the last three reads in createFromParcel.
        dest.writeString(voiceUrl)
        dest.writeString(title)
        dest.writeInt(if (closeFrontComment) 1 else 0)
    }

    class Creator : Parcelable.Creator<NewsFlashTimeBody> {
        override fun createFromParcel(parcel: Parcel): NewsFlashTimeBody {

            // Each read mirrors one write. A read out of order shifts every later value and
            // corrupts the result.
            val contId = parcel.readLong()
            val forwardType = parcel.readInt()
            val link = parcel.readString()
            val time = parcel.readString()
            val text = parcel.readString()
            val weight = parcel.readInt() != 0
            val red = parcel.readInt() != 0

            // A flag of 0 yields null. Any other value means the nested object's data follows, and
            // its CREATOR consumes it.
            val image = if (0 == parcel.readInt()) {
                null
            } else {
                ImageBody.CREATOR.createFromParcel(parcel)
            }

            val interactionNum = parcel.readString()

            val shareInfo = if (0 == parcel.readInt()) {
                null
            } else {
                ShareBody.CREATOR.createFromParcel(parcel)
            }

            val parent = if (0 == parcel.readInt()) {
                null
            } else {
                NewsFlashBody.CREATOR.createFromParcel(parcel)
            }

            val stockList = if (0 == parcel.readInt()) {
                null
            } else {
                val size = parcel.readInt()
                // The capacity is set to the written size, and repeat reads exactly that many
                // elements.
                ArrayList<NewsFlashStockBody>(size).apply {
                    repeat(size) {
                        add(NewsFlashStockBody.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val voiceUrl =  parcel.readString()
            val title =  parcel.readString()
            val closeFrontComment = parcel.readInt() != 0
            // The arguments are positional and follow the constructor order, so every parameter is
            // supplied explicitly here.
            return NewsFlashTimeBody(contId, forwardType, link, time, text, weight, red, image, interactionNum, shareInfo, parent, stockList, voiceUrl,title,closeFrontComment)
        }

        override fun newArray(size: Int): Array<NewsFlashTimeBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field rather than a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NewsFlashTimeBody> = Creator()
    }
}
