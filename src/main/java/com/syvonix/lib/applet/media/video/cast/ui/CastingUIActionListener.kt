package com.syvonix.lib.applet.media.video.cast.ui

/** What the cast popup and the casting bar tell the video's controls. */
interface CastingUIActionListener {
    fun onCastingStatusViewHide(stopCasting: Boolean)

    fun onCastingStatusViewShow(onCasting: Boolean)

    fun onFullscreenAction()

    fun onPopupHide()

    fun onPopupShow()

    fun onSwitchCastDevice()
}
