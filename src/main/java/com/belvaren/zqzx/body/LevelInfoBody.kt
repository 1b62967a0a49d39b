/*
 * Holds a user's level and points snapshot: the current level and points, level names, icon,
 * descriptions, and what the next level needs. It round-trips through a Parcel, where
 * writeToParcel emits eleven values and CREATOR.createFromParcel reads them back in the same
 * order. Any new field must be added at the same position on both sides.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker

/**
 * 积分实体类
 */
@Keep
@RepeatableMarker
class LevelInfoBody constructor(
    /**
     * 当前等级
     */
    val currentLevel: Int = 0,

    /**
     * 当前积分
     */
    var currentPoints: Int = 0,

    /**
     * 当前用户等级名称
     */
    val levelName: String? = null,

    /**
     * 等级 pic
     */
    val levelIconUrl: String? = null,

    /**
     * 升级描述
     */
    val levelUpgradeDesc: String? = null,

    /**
     * 等级描述
     */
    val levelInfoDesc: String? = null,

    /**
     * 升级积分
     */
    val levelPoints: Int = 0,

    /**
     * 升级等级名称
     */
    val nextLevelName: String? = null,

    /**
     * 升级等级
     */
    val nextLevel: Int = 0,

    /**
     * 升级进度
     */
    val progressPercent: Int = 0,

    /**
     * 升级所需积分
     */
    val upgradeNeedPoints: Int = 0,

    ) : Body(),
    Parcelable {

    companion object CREATOR : Parcelable.Creator<LevelInfoBody> {

        override fun createFromParcel(source: Parcel): LevelInfoBody {
            // The read order is currentLevel and currentPoints, then four strings (levelName,
            // levelIconUrl, levelUpgradeDesc, levelInfoDesc), then levelPoints, nextLevelName, and
            // finally nextLevel, progressPercent and upgradeNeedPoints.
            return LevelInfoBody(
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<LevelInfoBody?> {
            return arrayOfNulls<LevelInfoBody>(size)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currentLevel)
        // currentPoints is the only mutable property here, so whatever value it holds at write
        // time is what the reader receives.
        dest.writeInt(currentPoints)
        dest.writeString(levelName)
        dest.writeString(levelIconUrl)
        dest.writeString(levelUpgradeDesc)
        dest.writeString(levelInfoDesc)
        dest.writeInt(levelPoints)
        dest.writeString(nextLevelName)
        dest.writeInt(nextLevel)
        dest.writeInt(progressPercent)
        dest.writeInt(upgradeNeedPoints)
    }

}
