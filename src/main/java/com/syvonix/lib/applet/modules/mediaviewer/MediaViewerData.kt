package com.syvonix.lib.applet.modules.mediaviewer

import android.os.Parcel
import android.os.Parcelable

/**
 * One item of the media viewer: type 1 an image, 2 a video, at imageUrl (a URL or a local path),
 * with a video's poster, and whether the viewer offers to save it.
 */
class MediaViewerData(
    val type: Int,
    val imageUrl: String,
    val poster: String? = null,
    val allowSaveToAlbum: Boolean = false
) : Parcelable {

    var autoPlay: Boolean = false

    /** A video without a poster shows a frame of the video instead. */
    var thumbnailFromVideo: Boolean = false

    constructor(type: Int, imageUrl: String, allowSaveToAlbum: Boolean) : this(type, imageUrl, null, allowSaveToAlbum)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(imageUrl)
        dest.writeString(poster)
        dest.writeInt(if (allowSaveToAlbum) 1 else 0)
        dest.writeInt(if (autoPlay) 1 else 0)
        dest.writeInt(if (thumbnailFromVideo) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaViewerData> {
        override fun createFromParcel(source: Parcel): MediaViewerData =
            MediaViewerData(source.readInt(), source.readString().orEmpty(), source.readString(), source.readInt() == 1).apply {
                autoPlay = source.readInt() == 1
                thumbnailFromVideo = source.readInt() == 1
            }

        override fun newArray(size: Int): Array<MediaViewerData?> = arrayOfNulls(size)
    }
}
