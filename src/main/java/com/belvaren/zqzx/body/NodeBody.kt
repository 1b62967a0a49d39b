package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import app.parcel.RepeatableMarker

@Keep
@Entity(tableName = "table_home_node")
@RepeatableMarker
class NodeBody(
    @ColumnInfo(defaultValue = "")
    var desc: String? = "",
    var forwardType: Int = 0,
    @ColumnInfo(defaultValue = "")
    var name: String? = "",
    var nodeId: Long = 0L,
    var parentId: Long = 0L,
    @ColumnInfo(defaultValue = "")
    var pic: String? = "",
    var nodeType: Int = 0,
    var channelId: Long? = 0L,
    @Ignore
    var childList: ArrayList<NodeBody> = ArrayList(),
    var isChannel: Boolean = false,
    var link: String? = null,
    var contId: String? = null,
    var choseImgUrl: String? = null,
    var unChoseImgUrl: String? = null,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var sequence: Int = 0,//排序
    var isShow: Boolean = true,
    @ColumnInfo(defaultValue = "")
    var json: String? = "",
    @Ignore
    var follow: Boolean = false,//是否已经关注
    @Ignore
    val shareInfo: ShareBody? = null
) : Body(), Parcelable {

    /**
     * Joins fields into one string, and null strings appear as the text null. With nodeId 5, name
     * "A", pic null and everything else zero or false, the result is 5，A，null，0，0, false.
     */
    @Ignore
    fun uniqueKey() =
        nodeId.toString() + "，" + name + "，" + pic + "，" + forwardType + "，" + nodeType + ", " + isChannel

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(this@NodeBody.desc)
            writeInt(this@NodeBody.forwardType)
            writeString(this@NodeBody.name)
            writeLong(this@NodeBody.nodeId)
            writeLong(this@NodeBody.parentId)
            writeString(this@NodeBody.pic)
            writeInt(this@NodeBody.nodeType)
            // The nullable channelId is preceded by a flag, 1 when a Long follows and 0 when it is
            // null, and the Creator reads that flag first.
            channelId?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            // The child count goes first so the reader knows how many nested nodes to read. Each
            // child writes its full field list, including its own children, so deep trees recurse.
            writeInt(this@NodeBody.childList.size)
            this@NodeBody.childList.forEach {
                it.writeToParcel(this, flags)
            }
            writeInt(if (this@NodeBody.isChannel) 1 else 0)
            writeString(this@NodeBody.link)
            writeString(this@NodeBody.contId)
            writeString(this@NodeBody.choseImgUrl)
            writeString(this@NodeBody.unChoseImgUrl)
            writeLong(this@NodeBody.id)
            writeInt(this@NodeBody.sequence)
            writeInt(if (this@NodeBody.isShow) 1 else 0)
            writeString(json)
            writeInt(if (this@NodeBody.follow) 1 else 0)
            // shareInfo uses the same 1/0 presence flag as channelId, and what
            // ShareBody.writeToParcel writes must match what ShareBody.CREATOR reads.
            this@NodeBody.shareInfo?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NodeBody> {
        override fun createFromParcel(parcel: Parcel): NodeBody {
            // Arguments are positional, so their order is the parcel's field order. Reordering the
            // constructor parameters shifts which field each read fills.
            return NodeBody(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                ArrayList<NodeBody>().apply {
                    // Reads the count written by writeToParcel, then that many children through
                    // CREATOR; a count of zero gives an empty list.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(NodeBody.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ShareBody.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NodeBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeBody> = Creator()
    }

    /**
     * Returns name unchanged, null included.
     */
    fun getPickerViewText(): String? {
        return name
    }

}
