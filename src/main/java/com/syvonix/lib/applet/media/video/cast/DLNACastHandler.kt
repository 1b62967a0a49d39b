package com.syvonix.lib.applet.media.video.cast

import android.content.Context
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo
import com.syvonix.lib.applet.media.video.cast.listener.DLNACastEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPauseEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPlayEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNASeekToEventListener
import com.syvonix.lib.applet.media.video.cast.listener.DLNAStopEventListener
import com.syvonix.lib.applet.media.video.cast.listener.OnCastMediaDeviceRegistryListener
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Stand-in for the DLNA (UPnP AV) control point, a network device protocol that is not rebuilt
 * here: a search finds no renderer, so the device list stays empty, and a cast to a device is
 * reported as failed. With no renderer connected there is no transport or position to report.
 */
class DLNACastHandler internal constructor() {

    private val deviceListeners = LinkedHashSet<OnCastMediaDeviceRegistryListener>()
    private var castListener: DLNACastEventListener? = null
    private var pauseListener: DLNAPauseEventListener? = null
    private var playListener: DLNAPlayEventListener? = null
    private var seekToListener: DLNASeekToEventListener? = null
    private var stopListener: DLNAStopEventListener? = null

    /** The renderer's state while a cast plays; none without a connected renderer. */
    val transportInfo: CastTransportInfo? get() = null

    val positionInfo: CastPositionInfo? get() = null

    fun init(context: Context) {
        FLog.d(TAG, "init")
    }

    fun bindCastService(context: Context) {
        FLog.d(TAG, "bindCastService: no DLNA control point here")
    }

    fun unbindCastService(context: Context) {
        FLog.d(TAG, "unbindCastService")
    }

    fun registerDeviceListener(listener: OnCastMediaDeviceRegistryListener) {
        deviceListeners.add(listener)
    }

    fun registerActionCallbacks(
        cast: DLNACastEventListener,
        pause: DLNAPauseEventListener,
        play: DLNAPlayEventListener,
        seekTo: DLNASeekToEventListener,
        stop: DLNAStopEventListener
    ) {
        castListener = cast
        pauseListener = pause
        playListener = play
        seekToListener = seekTo
        stopListener = stop
    }

    /** Looks for renderers; none answers here, so no device is added. */
    fun searchDevice() {
        FLog.d(TAG, "searchDevice: no renderer can be reached")
    }

    fun cast(device: CastMediaDevice, video: CastVideo) {
        castListener?.onFailed("cannot reach ${device.name}: no DLNA control point")
    }

    fun play() {
        playListener?.onFailed(NOT_CONNECTED)
    }

    fun pause() {
        pauseListener?.onFailed(NOT_CONNECTED)
    }

    fun stop() {
        stopListener?.onFailed(NOT_CONNECTED)
    }

    fun seekTo(position: Long) {
        seekToListener?.onFailed(NOT_CONNECTED)
    }

    fun getTransportInfo(onResult: (CastTransportInfo?) -> Unit) {
        onResult(transportInfo)
    }

    /** The renderer's position while it reports no duration yet; none without a renderer. */
    fun zeroDurationNegativePosition(): Long? = null

    fun zeroDurationPositivePosition(): Long? = null

    fun release() {
        deviceListeners.clear()
        castListener = null
        pauseListener = null
        playListener = null
        seekToListener = null
        stopListener = null
    }

    private companion object {
        const val TAG = "DLNACastHandler"
        const val NOT_CONNECTED = "no renderer connected"
    }
}
