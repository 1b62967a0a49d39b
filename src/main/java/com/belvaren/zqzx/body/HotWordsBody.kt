/*
 * Holds one hot-search keyword entry (rank, remark, word, type) and lets it pass through an
 * Android Parcel; writeToParcel and CREATOR.createFromParcel must handle the four fields in the
 * same order: int, string, string, int.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

/**
 * 热搜关键词实体类
 */
@Keep
@RepeatableMarker
class HotWordsBody constructor(

    /**
     * 排序
     */
    val ranking: Int = 0,

    var remark: String? = null,

    /**
     * 关键词
     */
    var word: String? = null,

    /**
     * 类型
     */
    val type: Int = 0,

    ) : Body(),
    Parcelable {

    companion object CREATOR : Parcelable.Creator<HotWordsBody> {

        override fun createFromParcel(source: Parcel): HotWordsBody {
            // Arguments are read by position in the order writeToParcel wrote them, so reordering
            // either side shifts every later value.
            return HotWordsBody(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<HotWordsBody?> {
            return arrayOfNulls<HotWordsBody>(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ranking)
        dest.writeString(remark)
        dest.writeString(word)
        dest.writeInt(type)
    }

}
