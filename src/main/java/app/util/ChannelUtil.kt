/*
 * Reads the build channel through ChannelReaderUtil and caches it. From it the code derives a
 * preview check and the text before and after the last underscore.
 */
package app.util

import android.text.TextUtils
import app.util2.ActivityUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil

object ChannelUtil {
    private const val SEPARATOR = "_"
    private const val PREVIEW_FLAG = "preview"
    private var channel = ""

    @JvmStatic
    fun isPreview(): Boolean {
        return TextUtils.equals(PREVIEW_FLAG, channel2)
    }

    @JvmStatic
    fun isRelease(): Boolean {
        return !isPreview()
    }

    /**
     * For example, "abc_xyz" gives code "xyz" and base "abc". A channel with no underscore gives
     * code "" and base equal to the whole channel.
     */
    @JvmStatic
    val channelCode: String
        get() = channel2.substringAfterLast(SEPARATOR, "")

    @JvmStatic
    val channelBase: String
        get() = channel2.substringBeforeLast(SEPARATOR)

    @JvmStatic
    val channel2: String
        get() {
            // Because the cache is tested for emptiness, a read that returns an empty channel is
            // repeated on every access.
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReaderUtil.getChannel(ActivityUtils.getApp())
            }
            return channel
        }
}
