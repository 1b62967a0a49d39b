/*
 * Holds news text plus optional lists of audio, image and video items, and parcels them. The
 * fields go in the order content, audios, images, videos. Each list is written as a 0/1 presence
 * flag, then its size, then its elements. createFromParcel must read in exactly this order. A null
 * list and an empty list stay distinct: null writes only flag 0, while an empty list writes flag 1
 * and size 0.
 */
package com.belvaren.zqzx.body

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.parcel.RepeatableMarker

import com.belvaren.zqzx.bean.ImageObject

@Keep
@RepeatableMarker
class NewsContentBody(
        val content: String?,// 新闻内容
        val audios: ArrayList<AudioBody>?,// 音频信息的集合
        val images: ArrayList<ImageObject>?,// 图片信息
        val videos: ArrayList<VideoBody>? // 视频信息

) : Body(), Parcelable {
    companion object {

        @JvmField val CREATOR: Parcelable.Creator<NewsContentBody> = object : Parcelable.Creator<NewsContentBody> {
            override fun createFromParcel(source: Parcel): NewsContentBody {
                val content = source.readString()
                // For example, two audios are read as flag 1, count 2, then two AudioBody records.
                // Flag 0 yields null rather than an empty list.
                val audios = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val result = ArrayList<AudioBody>(size)
                    var i = 0
                    while (i != size) {
                        result.add(AudioBody.CREATOR.createFromParcel(source))
                        i++
                    }
                    result
                } else {
                    null
                }
                val images = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val result = ArrayList<ImageObject>(size)
                    var i = 0
                    while (i != size) {
                        // Images are written with writeParcelable, which stores the class name, so
                        // they are read with readParcelable and this class's loader rather than a
                        // fixed CREATOR.
                        result.add(source.readParcelable(NewsContentBody::class.java.classLoader))
                        i++
                    }
                    result
                } else {
                    null
                }
                val videos = if (source.readInt() != 0) {
                    val size = source.readInt()
                    val result = ArrayList<VideoBody>(size)
                    var i = 0
                    while (i != size) {
                        result.add(VideoBody.CREATOR.createFromParcel(source))
                        i++
                    }
                    result
                } else {
                    null
                }

                return NewsContentBody(
                        content = content,
                        audios = audios,
                        images = images,
                        videos = videos
                )
            }

            override fun newArray(size: Int): Array<NewsContentBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.content)
        if (audios == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(audios.size)
            // Audios and videos are written without class names, because the reader calls
            // AudioBody.CREATOR and VideoBody.CREATOR directly.
            for (i in audios) {
                i.writeToParcel(dest, flags)
            }
        }
        if (images == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (i in images) {
                // writeParcelable must pair with readParcelable in createFromParcel, and switching
                // it to writeToParcel would misalign every later read.
                dest.writeParcelable(i, flags)
            }
        }
        if (videos == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(videos.size)
            for (i in videos) {
                i.writeToParcel(dest, flags)
            }
        }
    }

}
