/*
 * Room entity for one permission log row that also travels as a Parcelable.
 */
package com.belvaren.zqzx.databse

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.parcel.RepeatableMarker

@Entity(tableName = "table_permission_log")
@RepeatableMarker
@Keep
data class PermissionLogTable(
    @PrimaryKey(autoGenerate = true)
    val sequenceId: Long?,
    val permission: String? = null, // 申请权限类名
    val time: Long? = System.currentTimeMillis() // 申请时间
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Long is written as an int flag and then, only when present, the long: a null
     * time gives just 0, while 42 gives 1 and 42.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        // 逐个写入各个字段
        if (sequenceId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(sequenceId)
        }

        // 字符串字段
        dest.writeString(permission)

        // Long 字段可为空
        if (time == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(time)
        }
    }

    class PermissionLogTableCreator: Parcelable.Creator<PermissionLogTable> {
        override fun createFromParcel(parcel: Parcel): PermissionLogTable {
            // The named arguments run in written order, so the reads follow the write order; each
            // 0 flag means no long follows.
            return PermissionLogTable(
                sequenceId = if (parcel.readInt() == 0) null else parcel.readLong(), // sequenceId 字段
                permission = parcel.readString(),
                time = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PermissionLogTable?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionLogTable> = PermissionLogTableCreator()
    }
}
