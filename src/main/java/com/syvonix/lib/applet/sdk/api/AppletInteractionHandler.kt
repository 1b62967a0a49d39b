package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.sdk.model.FinMediaInfo

/**
 * Both callbacks default to false, so neither long-press event is consumed unless overridden.
 */
open class AppletInteractionHandler {

    /**
     * 小程序内媒体（图片，视频..）被长按触发的事件。
     *
     * @param context
     * @param appId 当前小程序appId。
     * @param mediaInfo 当前触发事件的图片或者视频信息。
     * @return 默认返回false，如果开发者处理消费此事件，返回true。
     */
    open fun mediaLongPressed(context: Context, appId: String, mediaInfo: FinMediaInfo): Boolean {
        return false
    }

    /**
     * 小程序内文本长按事件触发
     *
     * @param context
     * @param appId 当前小程序appId。
     * @param text 当前长按选择或者触发的文本内容。
     * @return 默认返回false，如果开发者处理消费此事件，返回true。
     */
    open fun textLongPressed(context: Context, appId: String, text: String): Boolean {
        return false
    }
}
