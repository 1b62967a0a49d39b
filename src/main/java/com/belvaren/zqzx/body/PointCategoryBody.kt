/*
 * Describes one points category by code, name and icon with its list of tasks, parcelled as three
 * strings, a task count, then each task in list order; createFromParcel reads the same layout and
 * rebuilds the list through PointTaskBody's creator.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

/**
 * 会员中心 - 积分分类
 */
@Keep
@RepeatableMarker
class PointCategoryBody(val code: String? = null,
                        val name: String? = null,
                        val icon: String? = null,
                        val taskItems: ArrayList<PointTaskBody> = ArrayList()
) : Body(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeString(icon)
        // The count lets the reader know how many task records follow; for an empty list it writes
        // 0 and the read loop runs no times.
        dest.writeInt(taskItems.size)
        taskItems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointCategoryBody> = object : Parcelable.Creator<PointCategoryBody> {
            override fun createFromParcel(parcel: Parcel): PointCategoryBody {
                val code = parcel.readString()
                val name = parcel.readString()
                val icon = parcel.readString()
                val size = parcel.readInt()
                // Presized to the count, e.g. 2 tasks give capacity 2 and two createFromParcel
                // calls.
                val taskItems = ArrayList<PointTaskBody>(size)
                for (i in 0 until size) {
                    taskItems.add(PointTaskBody.CREATOR.createFromParcel(parcel))
                }
                return PointCategoryBody(code, name, icon, taskItems)
            }

            override fun newArray(size: Int): Array<PointCategoryBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
