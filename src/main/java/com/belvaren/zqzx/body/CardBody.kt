/*
 * Holds one feed or list card as a flat set of optional properties, which Gson can fill from JSON
 * (isFollow also accepts the key follow), and carries it between Android components through a
 * hand-written Parcelable scheme. writeToParcel writes the properties in constructor order.
 * Creator.createFromParcel reads them back in that same order straight into the constructor's
 * positional arguments, so the two sequences must stay aligned field by field. Nested cards,
 * users, nodes and media are written either as Parcelables carrying their own class name or as raw
 * payloads rebuilt by their type's CREATOR, and nullable values get a leading presence int.
 * uniqueKey builds a string identity from a few of those properties.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.parcel.RepeatableMarker
import com.belvaren.zqzx.bean.SpecialInfo
import com.belvaren.zqzx.bean.VoiceInfo
import kotlin.jvm.JvmField

@Keep
@RepeatableMarker
open class CardBody(
        var cardMode: Int = 0,
        var childList: ArrayList<CardBody>? = null,
        var userList: ArrayList<UserBody>? = null,
        var communityCircleList: ArrayList<CardBody>? = null,
        var contId: Long = 0,
        var nodeId: Long = 0,
        var userId: Long = 0,
        var auth: Boolean = false,
        var circleId: Long = 0,
        val joinType: Int? = null,
        var postId: Long = 0,
        val cornerLabelDesc: String? = null,
        val author: String? = null,
        @field:SerializedName(alternate = ["follow"], value = "isFollow") var isFollow: Boolean = false,
        var signIn: Boolean = false,
        var forwardType: Int = 0,
        val interactionNum: String? = null,
        var link: String? = null,
        var nodeInfo: NodeBody? = null,
        var pic: String? = null,
        var avatarUrl: String? = null,
        val postType: Int? = null,
        val content: String? = null,
        val picHeight: Int = 0,
        val picWidth: Int = 0,
        val portalUserId: Int = 0,
        var praiseTimes: String? = null,
        var pubTime: String? = null,
        val shareInfo: ShareBody? = null,
        var name: String? = null,
        var tagId: Long? = null,
        var liveTimeRange: String? = null,
        var title: String? = null,
        var nickname: String? = null,
        val linkTitle: String? = null,
        val linkUrl: String? = null,
        val linkImageUrl: String? = null,
        var userInfo: UserBody? = null,
        var video: VideoBody? = null,
        val waterMark: WaterMarkBody? = null,
        var summary: String? = null,
        val recTags: ArrayList<RecTagBody>? = null,
        val tagInfo: RecTagBody? = null,
        var closeFrontComment: Boolean = false,
        val nodeName: String? = null,
        val titleList: ArrayList<CardBody>? = null,
        val showAdLabel: Boolean = false,
        val nowPrice: String? = null,
        val increasePercent: String? = null,
        val increasePrice: String? = null,
        val codeNum: String? = null,
        val total: String? = null,
        val index: Int = 0,
        val picList: ArrayList<String>? = null,
        var voiceInfo: VoiceInfo? = null,
        val timeline: TimeLineBody? = null,
        val timelineList: ArrayList<TimeLineChildListBody>? = null,
        var liveReservationEnabled: Boolean = false,
        val hotNum: String? = null,
        val createUserName: String? = null,
        var memberCount: String? = null,
        val postCount: String? = null,
        val circleName: String? = null,
        val circleDesc: String? = null,
        val specialInfo: SpecialInfo? = null,
        val label: String? = null,
        val activityType: Int? = null,
        val hasMore: Boolean? = null,
        val colorType: Int? = null,
        var circle: CardBody? = null,
        val showActivityEntrance: Boolean? = null,
        val modeHeight: Int? = null,
        var wechatAppId: String? = null,
        val auditStatus: Int? = null,
        val trackArticleType: String? = "",
        val trackOriginality: String? = "",
        val trackPublishTime: Long? = null,
        var lastIndex: Boolean = false,
        var readTag: Boolean = false,
        var isAutoLooper: Boolean = true,
        var isRefresh: Boolean = true,
        var isLike: Boolean = false,
        var isPraise: Boolean = false,
        var commentNum: String? = null,
        var isCollect: Boolean = true,
        var num: String? = null,
        var mNodeList: ArrayList<NodeBody>? = null,
        val image: ImageBody? = null,
        val imageList: ArrayList<CirclePublishMediasBody>? = null,
        val videoList: ArrayList<CirclePublishMediasBody>? = null,
        var invisibleName: String? = null,
        var localIsPraise: Boolean? = false,
        var isContentExpanded: Boolean = false,
        var formSdkApp: Boolean = false) : Body(), Parcelable {

    // Returns 0 because no property written here is a file descriptor, so the parcel needs no
    // special-object flag.
    override fun describeContents(): Int {
        return 0
    }

    // Builds a string identity from only contId, name, pic, the node's own key and forwardType, so
    // two cards that differ in any other property yield the same key. Null values print as the
    // text null: contId 12, name null, pic a.png, no nodeInfo and forwardType 0 give
    // 12，null，a.png，null, 0. The first two separators are full-width commas and the last is an
    // ASCII comma and space, so any code that compares or splits these keys must use the same
    // characters.
    fun uniqueKey(): String {
        return "${contId}，${name}，${pic}，${nodeInfo?.uniqueKey()}, ${forwardType}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardBody> = Creator()
    }

    // Nullable values are prefixed with a presence flag (0 = null, 1 = present).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // cardMode goes first because Creator reads the first int as cardMode. Every later write
        // must stay at the same position as its constructor argument in createFromParcel.
        dest.writeInt(cardMode)
        // Lists follow a flag, size, items layout. A childList of two cards writes 1, 2 and then
        // two parcelables, while a null list writes just 0. Each child goes through
        // writeParcelable, which records the class name before the payload, so nested cards
        // recurse through this same method.
        childList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        userList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        communityCircleList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        // Primitive ids are written bare, with no presence flag, since they cannot be null.
        dest.writeLong(this.contId)
        dest.writeLong(this.nodeId)
        dest.writeLong(this.userId)
        // Booleans travel as ints, 1 for true and 0 for false, and Creator maps any non-zero value
        // back to true.
        dest.writeInt(if (this.auth) 1 else 0)
        dest.writeLong(this.circleId)
        // When joinType is null, only 0 is written; otherwise 1 is written, then the value. A
        // present value of 0 becomes 1, 0, so the flag, not the value, tells null from zero.
        joinType.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeLong(this.postId)
        dest.writeString(this.cornerLabelDesc)
        dest.writeString(this.author)
        dest.writeInt(if (this.isFollow) 1 else 0)
        dest.writeInt(if (this.signIn) 1 else 0)
        dest.writeInt(this.forwardType)
        dest.writeString(this.interactionNum)
        dest.writeString(this.link)
        // nodeInfo writes its fields directly with no class name, so Creator must rebuild it with
        // NodeBody.CREATOR, which has to read exactly what NodeBody.writeToParcel writes.
        nodeInfo.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.pic)
        dest.writeString(this.avatarUrl)
        postType.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeString(this.content)
        dest.writeInt(this.picHeight)
        dest.writeInt(this.picWidth)
        dest.writeInt(this.portalUserId)
        dest.writeString(this.praiseTimes)
        dest.writeString(this.pubTime)
        shareInfo.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.name)
        // tagId is a nullable Long, so after the flag its value is written with writeLong and must
        // be read with readLong. Mixing int and long reads here would shift every later field.
        tagId.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        dest.writeString(this.liveTimeRange)
        dest.writeString(this.title)
        dest.writeString(this.nickname)
        dest.writeString(this.linkTitle)
        dest.writeString(this.linkUrl)
        dest.writeString(this.linkImageUrl)
        // userInfo, like voiceInfo, timeline, specialInfo and circle below, uses writeParcelable
        // with no flag of its own, because that call already encodes null. Creator reads these
        // with readParcelable and CardBody's class loader.
        dest.writeParcelable(this.userInfo, flags)
        video.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        waterMark.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.summary)
        // recTags items are written with writeToParcel rather than writeParcelable, so no class
        // name precedes each item and Creator rebuilds every entry with RecTagBody.CREATOR. The
        // same holds for mNodeList, imageList and videoList.
        recTags.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        tagInfo.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (this.closeFrontComment) 1 else 0)
        dest.writeString(this.nodeName)
        titleList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        dest.writeInt(if (this.showAdLabel) 1 else 0)
        dest.writeString(this.nowPrice)
        dest.writeString(this.increasePercent)
        dest.writeString(this.increasePrice)
        dest.writeString(this.codeNum)
        dest.writeString(this.total)
        dest.writeInt(this.index)
        // writeStringList handles a null list itself, which is why picList has no presence flag;
        // Creator pairs it with createStringArrayList.
        dest.writeStringList(this.picList)
        dest.writeParcelable(this.voiceInfo, flags)
        dest.writeParcelable(this.timeline, flags)
        timelineList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    dest.writeParcelable(it, flags)
                }
            }
        }
        dest.writeInt(if (this.liveReservationEnabled) 1 else 0)
        dest.writeString(this.hotNum)
        dest.writeString(this.createUserName)
        dest.writeString(this.memberCount)
        dest.writeString(this.postCount)
        dest.writeString(this.circleName)
        dest.writeString(this.circleDesc)
        dest.writeParcelable(this.specialInfo, flags)
        dest.writeString(this.label)
        activityType.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        // hasMore is a nullable Boolean, so it has three encodings: 0 for null, 1 then 1 for true,
        // and 1 then 0 for false.
        hasMore.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        colorType.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeParcelable(this.circle, flags)
        showActivityEntrance.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        modeHeight.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        dest.writeString(this.wechatAppId)
        auditStatus.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        // trackArticleType and trackOriginality default to empty strings, but writeString keeps a
        // null as null, so a card built with null values still comes back with null.
        dest.writeString(this.trackArticleType)
        dest.writeString(this.trackOriginality)
        trackPublishTime.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(it)
            }
        }
        dest.writeInt(if (this.lastIndex) 1 else 0)
        dest.writeInt(if (this.readTag) 1 else 0)
        // These flags are written even when they hold their defaults, so a card with isAutoLooper
        // false is restored as false rather than falling back to the true default.
        dest.writeInt(if (this.isAutoLooper) 1 else 0)
        dest.writeInt(if (this.isRefresh) 1 else 0)
        dest.writeInt(if (this.isLike) 1 else 0)
        dest.writeInt(if (this.isPraise) 1 else 0)
        dest.writeString(this.commentNum)
        dest.writeInt(if (this.isCollect) 1 else 0)
        dest.writeString(this.num)
        mNodeList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        image.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        imageList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        videoList.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeString(this.invisibleName)
        // localIsPraise is nullable despite its false default, so it uses the same three-way flag
        // encoding as hasMore.
        localIsPraise.let {
            if (null == it) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            }
        }
        dest.writeInt(if (this.isContentExpanded) 1 else 0)
        // formSdkApp is the last value, matching the last constructor argument read in
        // createFromParcel. New properties must be added on both sides at the same position, or
        // every read after the gap would land on the wrong data.
        dest.writeInt(if (this.formSdkApp) 1 else 0)
    }

    // Creator rebuilds a card by calling the primary constructor with one read expression per
    // argument. Kotlin evaluates those arguments left to right, which is what ties argument order
    // to write order.
    class Creator : Parcelable.Creator<CardBody> {
        /**
         * The cast is unchecked because readParcelable can return null, so these lists are built
         * as ArrayList of nullable elements and then cast to the non-null element type the
         * constructor expects. On the write side every item comes from a list whose element type
         * is non-null.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): CardBody {
            // Each read mirrors one write: a 0 flag yields null without consuming a size or
            // payload, and a list flag of 1 is followed by a size that preallocates the ArrayList
            // before that many items are read. Reading stops exactly where writeToParcel stopped
            // writing, which matters when this card is nested inside another card's parcel and the
            // outer reads continue after it.
            return CardBody(
                    source.readInt(),
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<CardBody?>(size).apply { repeat(size) { add(source.readParcelable<CardBody>(CardBody::class.java.classLoader)) } } } as ArrayList<CardBody> },
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<UserBody?>(size).apply { repeat(size) { add(source.readParcelable<UserBody>(CardBody::class.java.classLoader)) } } } as ArrayList<UserBody> },
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<CardBody?>(size).apply { repeat(size) { add(source.readParcelable<CardBody>(CardBody::class.java.classLoader)) } } } as ArrayList<CardBody> },
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readInt() != 0,
                    source.readLong(),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt().let { it != 0 },
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else NodeBody.CREATOR.createFromParcel(source) },
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else ShareBody.CREATOR.createFromParcel(source) },
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readLong() },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readParcelable(CardBody::class.java.classLoader),
                    source.readInt().let { if (it == 0) null else VideoBody.CREATOR.createFromParcel(source) },
                    source.readInt().let { if (it == 0) null else WaterMarkBody.CREATOR.createFromParcel(source) },
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<RecTagBody>(size).apply { repeat(size) { add(RecTagBody.CREATOR.createFromParcel(source)) } } } },
                    source.readInt().let { if (it == 0) null else RecTagBody.CREATOR.createFromParcel(source) },
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<CardBody?>(size).apply { repeat(size) { add(source.readParcelable<CardBody>(CardBody::class.java.classLoader)) } } } as ArrayList<CardBody> },
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.createStringArrayList(),
                    source.readParcelable(CardBody::class.java.classLoader),
                    source.readParcelable(CardBody::class.java.classLoader),
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<TimeLineChildListBody?>(size).apply { repeat(size) { add(source.readParcelable<TimeLineChildListBody>(CardBody::class.java.classLoader)) } } } as ArrayList<TimeLineChildListBody> },
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readParcelable(CardBody::class.java.classLoader),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readParcelable(CardBody::class.java.classLoader),
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readLong() },
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<NodeBody>(size).apply { repeat(size) { add(NodeBody.CREATOR.createFromParcel(source)) } } } },
                    source.readInt().let { if (it == 0) null else ImageBody.CREATOR.createFromParcel(source) },
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<CirclePublishMediasBody>(size).apply { repeat(size) { add(CirclePublishMediasBody.CREATOR.createFromParcel(source)) } } } },
                    source.readInt().let { if (it == 0) null else source.readInt().let { size -> ArrayList<CirclePublishMediasBody>(size).apply { repeat(size) { add(CirclePublishMediasBody.CREATOR.createFromParcel(source)) } } } },
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                    source.readInt() != 0,
                    source.readInt() != 0
            )
        }

        /**
         * newArray serves Parcel's array reading; each slot starts null until it is filled.
         */
        override fun newArray(size: Int): Array<CardBody?> {
            return arrayOfNulls(size)
        }
    }


}
