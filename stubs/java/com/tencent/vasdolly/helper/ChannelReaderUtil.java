// Stand-in for VasDolly's ChannelReaderUtil: this build writes no channel into its APK, so the channel is empty.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    /** Never null: callers keep the result in a non-null String. */
    public static String getChannel(Context context) {
        return "";
    }
}
