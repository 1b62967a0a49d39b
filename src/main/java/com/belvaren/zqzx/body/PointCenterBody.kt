/*
 * Holds the member center: optional level info plus a list of point categories, each carrying its
 * own tasks. The parcel holds a 0/1 flag, the level info if the flag is 1, then the category count
 * and each category's nested layout; createFromParcel reads it back in the same order.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

/**
 * 会员中心
 */
@Keep
@RepeatableMarker
class PointCenterBody(val levelInfo: LevelInfoBody? = null,
                      val categoryList: ArrayList<PointCategoryBody> = ArrayList()
) : Body(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (levelInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            levelInfo.writeToParcel(dest, flags)
        }
        dest.writeInt(categoryList.size)
        categoryList.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointCenterBody> = object : Parcelable.Creator<PointCenterBody> {
            override fun createFromParcel(parcel: Parcel): PointCenterBody {
                // Example: no level info and one category with two tasks reads as 0, then 1, then
                // code, name, icon, 2 and two task records.
                val levelInfo = if (parcel.readInt() == 0) null else LevelInfoBody.CREATOR.createFromParcel(parcel)
                val size = parcel.readInt()
                val categoryList = ArrayList<PointCategoryBody>(size)
                for (i in 0 until size) {
                    categoryList.add(PointCategoryBody.CREATOR.createFromParcel(parcel))
                }
                return PointCenterBody(levelInfo, categoryList)
            }

            override fun newArray(size: Int): Array<PointCenterBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
