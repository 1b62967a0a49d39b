/*
 * NewsDetailBody carries a news article's detail fields and makes them Parcelable, so a whole
 * article can be flattened into an Android Parcel and rebuilt. writeToParcel writes every
 * constructor field in declaration order. Nullable nested bodies, nullable Boolean/Int/Long values
 * and lists are each preceded by an int presence flag (0 absent, 1 present), and lists also by
 * their size. Creator.createFromParcel reads the same sequence back positionally, as constructor
 * arguments. The two methods must be edited together: a missing flag, an extra read or a reordered
 * field shifts every later value.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.RepeatableMarker
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.bean.NewsTimeline
import java.util.ArrayList

/**
 * The constructor's parameter order is the order Creator passes its positional arguments, so a new
 * parameter must be added at the matching spot in writeToParcel and createFromParcel.
 */
@Keep
@RepeatableMarker
class NewsDetailBody(
    var closeFrontComment: Boolean = false,
    var contId: Long = 0,
    var follow: Boolean? = null,
    val createUserName: String? = null,
    val flowEditor: String? = null,
    val imageSet: java.util.ArrayList<ImageObject>? = null,
    val interactionNum: String? = null,
    val name: String? = null,
    val title: String? = null,
    val nodeInfo: NodeBody? = null,
    var praiseTimes: String? = null,
    val pubTime: String? = null,
    val shareInfo: ShareBody? = null,
    val source: String? = null,
    val textInfo: NewsContentBody? = null,
    var userInfo: UserBody? = null,
    val video: VideoBody? = null,
    var favorite: Boolean = false,
    val summary: String? = null,
    val voiceInfo: VoiceBody? = null,
    val liveInfo: LiveBody? = null,
    val coverPic: String? = null,
    val specialChildList: java.util.ArrayList<SpecialChildBody>? = null,
    val reply: String? = null,
    val activityNodeDetailList: java.util.ArrayList<ActNodeDetailBody>? = null,
    val expireTime: String? = null,
    val isExpire: Boolean = false,
    var localIsPraise: Boolean? = false,
    var contType: Int? = null,
    var activityType: Int = 0,
    var author: String? = null,
    var originalText: String? = null,
    var link: String? = null,
    val sign: String? = null,
    val tags: java.util.ArrayList<RecTagBody>? = null,
    val activityNodeText: String? = null,
	val adList: CardBody? = null,
	val recordUrl: String? = null,
	val recordProgress: Int = 0,
    var isPraise: Boolean = false,
    val trackArticleType: String? = null,
    val trackOriginality: String? = null,
    val trackPublishTime: Long? = null,
    var relateBody: NewsRelateBody? = null,
    var toComment: Boolean = false,
    val timeLineId: String? = null,
    val timeline: NewsTimeline? = null,
    val original: String? = null,
    var reporterList: java.util.ArrayList<UserBody>? = null,
    var praiseType: Int = 0
) : com.belvaren.zqzx.body.Body(), Parcelable {

    // Field order here must match the argument order in Creator.createFromParcel exactly, because
    // Parcel values carry no names and are read back strictly in sequence.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Non-null Booleans are stored as 1 or 0 and restored with readInt() != 0.
        parcel.writeInt(if (closeFrontComment) 1 else 0)
        parcel.writeLong(contId)
        // A Boolean? needs two ints to keep its three states: null writes 0; true writes 1 then 1;
        // false writes 1 then 0.
        if (follow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (follow!!) 1 else 0)
        }
        parcel.writeString(createUserName)
        parcel.writeString(flowEditor)
        // For example, two images write 1, then 2, then two parcelables, and the reader loops
        // twice. An empty list writes 1 then 0 and comes back empty, not null.
        if (imageSet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageSet.size)
            for (i in imageSet) {
                // writeParcelable records the element's class name, which readParcelable uses with
                // the class loader to pick the right creator.
                parcel.writeParcelable(i, flags)
            }
        }
        parcel.writeString(interactionNum)
        parcel.writeString(name)
        parcel.writeString(title)
        if (nodeInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested body is written inline with no class name, so the reader must call
            // NodeBody.CREATOR for this slot.
            nodeInfo?.writeToParcel(parcel, flags)
        }
        parcel.writeString(praiseTimes)
        parcel.writeString(pubTime)
        if (shareInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shareInfo?.writeToParcel(parcel, flags)
        }
        parcel.writeString(source)
        if (textInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            textInfo.writeToParcel(parcel, flags)
        }
        // These fields get no presence flag here, because writeParcelable encodes null itself and
        // readParcelable returns null for it.
        parcel.writeParcelable(userInfo, flags)
        if (video == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            video?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (favorite) 1 else 0)
        parcel.writeString(summary)
        if (voiceInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voiceInfo?.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(liveInfo, flags)
        parcel.writeString(coverPic)
        if (specialChildList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(specialChildList.size)
            // Elements are written inline with no per-element null marker, so every element must
            // be non-null. The reader calls SpecialChildBody.CREATOR exactly size times.
            for (i in specialChildList) {
                i.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(reply)
        if (activityNodeDetailList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(activityNodeDetailList.size)
            for (i in activityNodeDetailList) {
                i.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(expireTime)
        parcel.writeInt(if (isExpire) 1 else 0)
        // localIsPraise defaults to false but is nullable, so it still takes the flag-plus-value
        // form to round-trip null.
        if (localIsPraise == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (localIsPraise!!) 1 else 0)
        }
        if (contType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The ?: 0 fallback is never reached, since null was handled above. For example,
            // contType = 5 writes 1 then 5, and the reader returns 5.
            parcel.writeInt(contType ?: 0)
        }
        parcel.writeInt(activityType)
        parcel.writeString(author)
        parcel.writeString(originalText)
        parcel.writeString(link)
        parcel.writeString(sign)
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (i in tags) {
                i.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(activityNodeText)
        parcel.writeParcelable(adList, flags)
        parcel.writeString(recordUrl)
        parcel.writeInt(recordProgress)
        parcel.writeInt(if (isPraise) 1 else 0)
        parcel.writeString(trackArticleType)
        parcel.writeString(trackOriginality)
        if (trackPublishTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The flag is an int, but the value follows as a long, matching the reader's readLong.
            parcel.writeLong(trackPublishTime)
        }
        if (relateBody == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            relateBody?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (toComment) 1 else 0)
        parcel.writeString(timeLineId)
        parcel.writeParcelable(timeline, flags)
        parcel.writeString(original)
        if (reporterList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // reporterList is a var, so Kotlin cannot smart-cast it after the null check. The !!
            // assertions stand in for that cast.
            parcel.writeInt(reporterList!!.size)
            for (i in reporterList!!) {
                parcel.writeParcelable(i, flags)
            }
        }
        // praiseType is the last value written and matches the final readInt in createFromParcel.
        parcel.writeInt(praiseType)
    }

    // Returning 0 reports no special contents, such as file descriptors, in the flattened object.
    override fun describeContents(): Int = 0

    // The reads work only because Kotlin evaluates constructor arguments left to right. Each
    // argument expression consumes exactly the ints, longs or strings its field wrote, in that
    // order.
    class Creator : Parcelable.Creator<NewsDetailBody> {
        // Lists read with readParcelable keep whatever elements the parcel holds, nulls included
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NewsDetailBody = NewsDetailBody(
            parcel.readInt() != 0,
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<ImageObject?>(size).apply {
                    // The list is filled as ArrayList<ImageObject?> because readParcelable is
                    // nullable. The cast to ArrayList<ImageObject> is unchecked and erased at
                    // runtime, so it passes without inspecting the elements.
                    for (i in 0..<size) {
                        add(parcel.readParcelable(NewsDetailBody::class.java.classLoader))
                    }
                } as ArrayList<ImageObject>
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else NodeBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else ShareBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readString(),
            if (parcel.readInt() == 0) null else NewsContentBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readParcelable(NewsDetailBody::class.java.classLoader),
            if (parcel.readInt() == 0) null else VideoBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else VoiceBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readParcelable(NewsDetailBody::class.java.classLoader),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<SpecialChildBody>(size).apply {
                    // The size read from the parcel also sets the initial capacity; a size of 0
                    // yields an empty list, not null.
                    for (i in 0..<size) {
                        add(SpecialChildBody.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<ActNodeDetailBody>(size).apply {
                    for (i in 0..<size) {
                        // Each ActNodeDetailBody is rebuilt inline by its own CREATOR, mirroring
                        // the inline writes in writeToParcel.
                        add(ActNodeDetailBody.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<RecTagBody>(size).apply {
                    for (i in 0..<size) {
                        // Tags are read the same inline way, one RecTagBody.CREATOR call per
                        // counted element.
                        add(RecTagBody.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            parcel.readParcelable(NewsDetailBody::class.java.classLoader),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else NewsRelateBody.CREATOR.createFromParcel(
                parcel
            ),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readParcelable(NewsDetailBody::class.java.classLoader),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<UserBody?>(size).apply {
                    // This mirrors the imageSet read: the elements come back through
                    // readParcelable, and the erased cast leaves any nulls in place.
                    for (i in 0..<size) {
                        add(parcel.readParcelable(NewsDetailBody::class.java.classLoader))
                    }
                } as ArrayList<UserBody>
            },
            parcel.readInt()
        )

        /**
         * Android calls newArray when it rebuilds arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<NewsDetailBody?> = arrayOfNulls(size)
    }

    // @JvmField exposes CREATOR as a static field on NewsDetailBody itself, which is where
    // Android's Parcel machinery looks for it by reflection.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewsDetailBody> = Creator()
    }
}
