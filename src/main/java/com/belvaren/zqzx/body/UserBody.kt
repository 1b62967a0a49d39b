/*
 * A user record that can be filled from JSON through Gson's field annotations and passed between
 * Android components as a Parcelable. writeToParcel writes the fields one after another in
 * constructor order, and Creator.createFromParcel reads them back in that same order straight into
 * the constructor. The two lists are matched only by position. localUserType changes userType and
 * sets a flag that is parceled with the rest. uniqueKey joins a few identity and display fields
 * into one string.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Every constructor parameter has a default, so the class can be created with no arguments. The
 * JSON key "isFollow" or "follow" fills isFollow.
 */
@Keep
@RepeatableMarker
open class UserBody(//头像
    var pic: String? = null,

    /**
     * 认证类型
     */
    var userCert: String? = null,

    //用户id
    var userId: Long = 0,
    //个人简介
    var userIntro: String? = null,
    //昵称
    var nickname: String? = null,
    
    var label: String? = null,

    val labels: ArrayList<String>? = null,

    //用户类型
    var userType: Int = 0,

    var name: String? = null,

    //是否关注
    @field:SerializedName(value = "isFollow", alternate = ["follow"])
    var isFollow: Boolean = false,

    var sex: Int = 0,
    var userArea: String? = null,

    //注册来源
    var registerSource: String? = null,

    //注册时间
    var registerTime: String? = null,

    //国家
    var country: String? = null,
    //年龄
    var age: String? = null,
    //地区
    var area: String? = null,
    //城市
    var city: String? = null,

    /**
     * 分组卡片模式
     */
    var cardMode: Int = 0,

    /**
     * 活动类型
     */
    var activityType: Int = 0,

    /**
     * 内容类型
     */
    var contType: Int = 0,

    var interleaveIndex: Int = 0,

    var contId: String? = null,

    var firstPublishTime: String? = null,

    val forwardType: String? = null,

    //int（字符串）关注数
    val followNum: String? = null,
    //int（字符串）粉丝数
    val fansNum: String? = null,
    //int（字符串）内容数
    val contentNum: String? = null,

    //是否是记者
    val reporter: Boolean = true,
    var node: Boolean? = null,

    var auth: Boolean = false,
    //用户手机号
    var mobile: String? = null,
    var isLocalUserType: Boolean = false
) : Body(), Parcelable {

    /**
     * Fields must be written in exactly the order the Creator reads them. Adding, removing or
     * reordering one here without the same change there shifts every later value into the wrong
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic)
        parcel.writeString(userCert)
        parcel.writeLong(userId)
        parcel.writeString(userIntro)
        parcel.writeString(nickname)
        parcel.writeString(label)
        // A null list is written as length -1, and createStringArrayList turns that back into
        // null, so a null labels list survives the round trip.
        parcel.writeStringList(labels)
        parcel.writeInt(userType)
        parcel.writeString(name)
        // Booleans go out as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (isFollow) 1 else 0)
        parcel.writeInt(sex)
        parcel.writeString(userArea)
        parcel.writeString(registerSource)
        parcel.writeString(registerTime)
        parcel.writeString(country)
        parcel.writeString(age)
        parcel.writeString(area)
        parcel.writeString(city)
        parcel.writeInt(cardMode)
        parcel.writeInt(activityType)
        parcel.writeInt(contType)
        parcel.writeInt(interleaveIndex)
        parcel.writeString(contId)
        parcel.writeString(firstPublishTime)
        parcel.writeString(forwardType)
        parcel.writeString(followNum)
        parcel.writeString(fansNum)
        parcel.writeString(contentNum)
        parcel.writeInt(if (reporter) 1 else 0)
        // A nullable Boolean is written with a leading presence int. So null is written as 0, true
        // as 1 then 1, and false as 1 then 0. The reader checks the first int before reading the
        // second.
        if (node == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (node == true) 1 else 0)
        }
        parcel.writeInt(if (auth) 1 else 0)
        parcel.writeString(mobile)
        parcel.writeInt(if (isLocalUserType) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * isLocalUserType is written to the parcel, so the mark set here survives a round trip.
     */
    fun localUserType(userType: Int) {
        this.userType = userType
        isLocalUserType = true
    }

    /**
     * Null fields print as "null". For example, userId 7, pic null, nickname "a", name null,
     * userIntro "b" and isFollow false give "7, null, a, null, b，false". Two users that match on
     * these six fields get the same key even if other fields differ.
     */
    fun uniqueKey(): String {
        return "$userId, $pic, $nickname, $name, $userIntro，$isFollow"
    }

    class Creator : Parcelable.Creator<UserBody> {
        override fun createFromParcel(parcel: Parcel): UserBody {
            // Arguments are matched to constructor parameters by position, in the same order as
            // writeToParcel.
            return UserBody(
                parcel.readString(),
                parcel.readString(),//认证类型
                parcel.readLong(),
                parcel.readString(),//个人介绍
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),//性别
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UserBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBody> = Creator()
    }
}
