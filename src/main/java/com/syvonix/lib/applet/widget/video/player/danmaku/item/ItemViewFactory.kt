package com.syvonix.lib.applet.widget.video.player.danmaku.item

import android.view.View

/** Makes the view of a danmaku item. */
interface ItemViewFactory {
    fun createView(): View
}
