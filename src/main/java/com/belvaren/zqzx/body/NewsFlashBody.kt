/*
 * Flattens one day's news-flash data into an Android Parcel and rebuilds it from one, so the
 * object can be passed wherever Parcelable is accepted. writeToParcel and createFromParcel must
 * walk the fields in exactly the same order, because a Parcel holds only values, with no field
 * names. Nullable numbers travel as an int presence flag followed by the value only when present.
 * The nested timeList is written element by element through NewsFlashTimeBody's own parcel
 * methods, so that class's format is part of this one.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import java.util.ArrayList

/**
 * Fields are matched by position, not by name, so adding, removing or reordering a constructor
 * parameter needs the same edit in both writeToParcel and createFromParcel.
 */
@Keep
@RepeatableMarker
data class NewsFlashBody(
    val day: Int,            //	类型 int			几号
    val month: Int,        //	类型 int			几月
    val year: Int,        //	类型 int			哪一年
    val week: String?,        //	类型 String			星期几
    val firstPublishTime: Long?,//	类型 long			第一条消息时间
    val firstPubTime: Long?,//	类型 long			第一条消息时间
    val activityType: Long?,//	类型 long			活动类型
    val interleaveIndex: Int?,
    val contId: Long?,        //	类型 	long		contId
    val contType: Int?,        //	类型 	int		contType
    val cardMode: Int?,
    val name: String?,        //	类型 	String
    val empty: Boolean = false,
    val timeList: ArrayList<NewsFlashTimeBody>?,
    var isAudioPlay: Boolean = false //是否正在播放
) : Body(), Parcelable {
    /**
     * Writes the date fields first, then each nullable number as a flag plus an optional value,
     * then name, empty, the list and isAudioPlay last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(day)
        dest.writeInt(month)
        dest.writeInt(year)
        dest.writeString(week)
        // Example: contId = 42 writes 1 then 42L, while a null contId writes only 0, so the reader
        // must check the flag before reading the value.
        if (firstPublishTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(firstPublishTime)
        }
        if (firstPubTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(firstPubTime)
        }
        if (activityType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(activityType)
        }
        if (interleaveIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(interleaveIndex)
        }
        if (contId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(contId)
        }
        if (contType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contType)
        }
        if (cardMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(cardMode)
        }
        // Strings need no separate flag because writeString records null by itself and readString
        // returns it.
        dest.writeString(name)
        dest.writeInt(if (empty) 1 else 0)
        // A null list writes just 0, while an empty list writes 1 then a size of 0, so null and
        // empty survive the round trip as different values.
        if (timeList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeList.size)
            timeList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // isAudioPlay is a var in the primary constructor, so its current value is saved and it
        // also takes part in equals and hashCode.
        dest.writeInt(if (isAudioPlay) 1 else 0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up to
     * rebuild this class.
     */
    companion object CREATOR : Parcelable.Creator<NewsFlashBody> {
        override fun createFromParcel(parcel: Parcel): NewsFlashBody {
            val day = parcel.readInt()
            val month = parcel.readInt()
            val year = parcel.readInt()
            val week = parcel.readString()
            val firstPublishTimeExists = parcel.readInt()
            // Any nonzero flag counts as present, although the writer only ever writes 1.
            val firstPublishTime = if (firstPublishTimeExists == 0) {
                null
            } else {
                parcel.readLong()
            }
            val firstPubTimeExists = parcel.readInt()
            val firstPubTime = if (firstPubTimeExists == 0) {
                null
            } else {
                parcel.readLong()
            }
            val activityTypeExists = parcel.readInt()
            val activityType = if (activityTypeExists == 0) {
                null
            } else {
                parcel.readLong()
            }
            val interleaveIndexExists = parcel.readInt()
            val interleaveIndex = if (interleaveIndexExists == 0) {
                null
            } else {
                parcel.readInt()
            }
            val contIdExists = parcel.readInt()
            val contId = if (contIdExists == 0) {
                null
            } else {
                parcel.readLong()
            }
            val contTypeExists = parcel.readInt()
            val contType = if (contTypeExists == 0) {
                null
            } else {
                parcel.readInt()
            }
            val cardModeExists = parcel.readInt()
            val cardMode = if (cardModeExists == 0) {
                null
            } else {
                parcel.readInt()
            }
            val name = parcel.readString()
            val empty = parcel.readInt() != 0
            // Stays null unless the presence flag is set, which mirrors how the writer handles a
            // null list.
            var timeList: ArrayList<NewsFlashTimeBody>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                timeList = ArrayList(size)
                for (i in 0 until size) {
                    // Each element must read exactly the bytes its own writeToParcel wrote, or
                    // every later field in this parcel is misread.
                    timeList.add(NewsFlashTimeBody.CREATOR.createFromParcel(parcel))
                }
            }
            val isAudioPlay = parcel.readInt() != 0
            return NewsFlashBody(
                day,
                month,
                year,
                week,
                firstPublishTime,
                firstPubTime,
                activityType,
                interleaveIndex,
                contId,
                contType,
                cardMode,
                name,
                empty,
                timeList,
                isAudioPlay
            )
        }

        /**
         * Used when Android builds arrays of this type from a parcel; the slots start as null.
         */
        override fun newArray(size: Int): Array<NewsFlashBody?> {
            return arrayOfNulls(size)
        }
    }

}
