/*
 * Logs each audio focus change it receives and does nothing else. InnerAudioContext registers it
 * as the focus listener on the path for devices below API 26.
 */
package com.syvonix.lib.applet.api.media

import android.media.AudioManager
import com.syvonix.lib.applet.modules.log.FLog

/**
 * A stateless singleton, so the same instance is passed to requestAudioFocus and later to
 * abandonAudioFocus, which lets the audio manager match the two calls.
 */
internal object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {

    /**
     * Playback is never paused or resumed here, and any focus value not listed falls through with
     * no output.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        @Suppress("PrivatePropertyName")
        val TAG = "InnerAudioContext"
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> FLog.d(
                TAG,
                "requestAudioFocus focusChange:AUDIOFOCUS_LOSS"
            )
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> FLog.d(
                TAG,
                "requestAudioFocus focusChange:AUDIOFOCUS_LOSS_TRANSIENT"
            )
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> FLog.d(
                TAG,
                "requestAudioFocus focusChange:AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
            )
            AudioManager.AUDIOFOCUS_GAIN -> FLog.d(
                TAG,
                "requestAudioFocus focusChange:AUDIOFOCUS_GAIN"
            )
        }
    }
}
