/*
 * Holds a push payload (content id, forward type, optional link and the raw extra map) and makes
 * it Parcelable. fromMap parses the string map into typed fields. writeToParcel and
 * PushBodyCreator.createFromParcel must agree on one field order: contId, forwardType, link, an
 * int flag for whether extraMap is present, then the map size and alternating key and value
 * strings. Changing either side alone would misalign every later read.
 */
package com.belvaren.zqzx.lib.push

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.parcel.ModelAnnotation
import app.util.DurationUtil
import java.util.LinkedHashMap

/**
 * 推送内容
 */
@Keep
@ModelAnnotation
class PushBody(
        val contId: Long,
        val forwardType: Int,
        val link: String?,
        val extraMap: Map<String, String>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushBody> = PushBodyCreator()

        fun fromMap(map: Map<String, String>?): PushBody {
            // Missing keys default to "0" before DurationUtil converts them.
            val contId = map?.get("contId") ?: "0"
            val forwardType = map?.get("forwardType") ?: "0"
            // link stays null when the key is absent, and the whole source map, including the keys
            // parsed here, is kept as extraMap.
            val link = map?.get("link")
            return PushBody(DurationUtil.toLong(contId),
                    DurationUtil.toInt(forwardType),
                    link,
                    map)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(contId)
        dest.writeInt(forwardType)
        dest.writeString(link)
        // The flag separates a null map from an empty one: an empty map writes 1 and size 0, so it
        // reads back as an empty map, not null.
        if (extraMap == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(extraMap.size)
        val it = extraMap.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            dest.writeString(entry.key)
            dest.writeString(entry.value)
        }
    }

    /**
     * Parcelable.Creator
     */
    private class PushBodyCreator : Parcelable.Creator<PushBody> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): PushBody {
            val contId = source.readLong()
            val forwardType = source.readInt()
            val link = source.readString()
            val nullMark = source.readInt()
            val extraMap: MutableMap<String?, String?>?
            if (nullMark == 0) {
                extraMap = null
            } else {
                val size = source.readInt()
                // LinkedHashMap keeps the entries in the order they were written.
                extraMap = LinkedHashMap(size)
                for (i in 0 until size) {
                    // The key is read before the value, because Kotlin evaluates the index of an
                    // indexed assignment before the assigned expression, matching the write order.
                    extraMap[source.readString()] = source.readString()
                }
            }
            // readString returns a nullable String, so the map is built with nullable types and
            // cast to the declared type.
            return PushBody(contId, forwardType, link, extraMap as Map<String, String>?)
        }

        override fun newArray(size: Int): Array<PushBody?> {
            return arrayOfNulls(size)
        }
    }
}
