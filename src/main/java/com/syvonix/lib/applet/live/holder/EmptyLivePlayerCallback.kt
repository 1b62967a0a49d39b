/*
 * A live-player callback that ignores every event: network status, state changes,
 * picture-in-picture entry and exit, full-screen changes, and audio volume and object-fit
 * notifications.
 */
package com.syvonix.lib.applet.live.holder

import com.syvonix.lib.applet.interfaces.ILivePlayer

class EmptyLivePlayerCallback : ILivePlayer.Callback {
    override fun onNetStatus(params: Map<String, Any>) {
    }

    override fun onStateChange(params: Map<String, Any>) {
    }

    override fun onEnterPictureInPicture() {
    }

    override fun onLeavePictureInPicture() {
    }

    override fun onFullScreenChange(params: Map<String, Any>) {
    }

    override fun onAudioVolumeNotify(params: Map<String, Any>) {
    }

    override fun onObjectFit(params: Map<String, Any>) {
    }
}
