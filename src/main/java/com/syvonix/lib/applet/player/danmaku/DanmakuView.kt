package com.syvonix.lib.applet.player.danmaku

import com.syvonix.lib.applet.widget.video.player.danmaku.controller.Controller

/** A view that shows danmaku through a [Controller] (none until its surface exists). */
internal interface DanmakuView {
    fun getController(): Controller?
}
