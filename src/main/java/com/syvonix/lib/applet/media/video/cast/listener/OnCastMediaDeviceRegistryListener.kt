package com.syvonix.lib.applet.media.video.cast.listener

import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice

/** Renderers appearing, changing and leaving while a search runs. */
interface OnCastMediaDeviceRegistryListener {
    fun onDeviceAdded(device: CastMediaDevice)

    fun onDeviceRemoved(device: CastMediaDevice)

    fun onDeviceUpdated(device: CastMediaDevice)
}
