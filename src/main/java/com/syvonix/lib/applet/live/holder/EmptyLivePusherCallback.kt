/*
 * A live-pusher callback that ignores every event: network status, state changes, background music
 * start, progress and completion, errors, and audio volume notifications.
 */
package com.syvonix.lib.applet.live.holder

import com.syvonix.lib.applet.interfaces.ILivePusher

class EmptyLivePusherCallback : ILivePusher.Callback{
    override fun onNetStatus(params: Map<String, Any>) {
    }

    override fun onStateChange(params: Map<String, Any>) {
    }

    override fun onBgmStart() {
    }

    override fun onBgmProgress(params: Map<String, Any>) {
    }

    override fun onBgmComplete() {
    }

    override fun onError(params: Map<String, Any>) {
    }

    override fun onAudioVolumeNotify(params: Map<String, Any>) {
    }
}
