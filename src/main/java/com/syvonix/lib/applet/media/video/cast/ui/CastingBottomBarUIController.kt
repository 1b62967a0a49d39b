package com.syvonix.lib.applet.media.video.cast.ui

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.modules.log.FLog

/**
 * The casting bar over a video: it shows while a cast connects or plays, keeps the renderer's
 * reported position (so the local player resumes there when the cast stops) and tells the video's
 * controls when it shows or hides. Tapping it asks for another device.
 */
class CastingBottomBarUIController(private val context: Context) {

    companion object {
        private const val TAG = "CastingBottomBar"

        @Volatile
        private var casting = false

        /** A cast connects or plays on some video. */
        @JvmStatic
        fun isCasting(): Boolean = casting

        /** "H:MM:SS" (as renderers report times) in ms; 0 for anything else. */
        internal fun parseTime(time: String?): Int {
            val parts = time?.split(":")?.map { it.trim().toDoubleOrNull() ?: return 0 } ?: return 0
            return (parts.fold(0.0) { total, part -> total * 60 + part } * 1000).toInt()
        }
    }

    private var castingView: View? = null
    private var actionListener: CastingUIActionListener? = null
    private var playing = false

    /** The renderer's last reported position in ms. */
    var castPosition: Int = 0
        private set

    /** The renderer's reported duration in ms. */
    var castDuration: Int = 0
        private set

    fun injectCastingView(view: View?) {
        castingView = view
        view?.visibility = View.GONE
        view?.setOnClickListener { actionListener?.onSwitchCastDevice() }
    }

    fun setOnCastingUIActionListener(listener: CastingUIActionListener) {
        actionListener = listener
    }

    fun clearPosition() {
        castPosition = 0
        castDuration = 0
    }

    /** A device was picked; the bar shows while it connects. */
    fun castConnectingUIShow() {
        casting = true
        playing = false
    }

    /** The renderer took the video. */
    fun castingUIShow() {
        casting = true
        setCastingStatusViewHide(hide = false, scale = false)
    }

    /** The renderer could not be reached: the bar goes and the local player stays as it is. */
    fun castFailedUIShow() {
        FLog.d(TAG, "cast failed")
        casting = false
        castingView?.visibility = View.GONE
        actionListener?.onCastingStatusViewHide(false)
    }

    /**
     * Shows or hides the bar. Hiding it during a cast stops the cast, and the local player goes on
     * from castPosition.
     */
    fun setCastingStatusViewHide(hide: Boolean, scale: Boolean) {
        FLog.d(TAG, "setCastingStatusViewHide hide=$hide scale=$scale")
        castingView?.visibility = if (hide) View.GONE else View.VISIBLE
        if (hide) {
            val stopCasting = casting
            casting = false
            actionListener?.onCastingStatusViewHide(stopCasting)
        } else {
            actionListener?.onCastingStatusViewShow(casting)
        }
    }

    fun setPlayProgress(relTime: String?) {
        castPosition = parseTime(relTime)
    }

    fun setPlayDuration(duration: String?) {
        castDuration = parseTime(duration)
    }

    fun onCastPlay() {
        playing = true
    }

    fun onCastPause() {
        playing = false
    }

    fun onCastStop() = onCastBottomBarUIEnd()

    /** The renderer stopped or finished the video. */
    fun onCastBottomBarUIEnd() {
        playing = false
        if (casting) setCastingStatusViewHide(hide = true, scale = false)
    }

    fun isPlaying(): Boolean = playing
}
