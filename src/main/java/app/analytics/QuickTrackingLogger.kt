/*
 * Writes tracking messages to logcat under one tag, only when ChannelUtil.isPreview() is true.
 */
package app.analytics

import android.util.Log
import app.util.ChannelUtil

object QuickTrackingLogger {
    const val TAG = "QuickTracking"

    fun log(message: String) {
        // 只有开启了 log 打印, 才在控制台上打印快推埋点初始化和事件埋点日志
        if (ChannelUtil.isPreview()) {
            Log.d(TAG, message)
        }
    }
}
