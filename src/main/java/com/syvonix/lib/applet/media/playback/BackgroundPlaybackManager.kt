/*
 * Connects a video player to a background playback service. Commands go to the service as intents
 * whose "action" extra names them, and control broadcasts come back to the activity. The control
 * receiver is registered on construction and removed by release, which also stops the service.
 * Play and pause broadcasts reach the callback stored by startBackgroundPlayback, so they do
 * nothing before that call or after stopPlayback clears it.
 */
package com.syvonix.lib.applet.media.playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.service.BackgroundPlaybackService

class BackgroundPlaybackManager(
    host: Host,
    videoPlayerId: String
) {
    private val activity: FragmentActivity = host.activity

    private var onPlayPauseCallback: ((Boolean) -> Unit)? = null
    private var onCloseCallback: (() -> Unit)? = null

    private val controlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.syvonix.lib.applet.media.video.background.ACTION_CONTROL") {
                // A missing extra reads as 0, which matches no branch, so that broadcast is
                // dropped.
                val action = intent.getIntExtra("action", 0)
                // 1 = play, 2 = pause, 3 = close
                when (action) {
                    1 -> onPlayPauseCallback?.invoke(true)
                    2 -> onPlayPauseCallback?.invoke(false)
                    3 -> onCloseCallback?.invoke()
                }
            }
        }
    }

    init {
        registerControlReceiver()
    }

    private fun registerControlReceiver() {
        try {
            val intentFilter = IntentFilter("com.syvonix.lib.applet.media.video.background.ACTION_CONTROL")

            // From Android 13 the export flag is passed explicitly, and RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    controlReceiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(controlReceiver, intentFilter)
            }
        } catch (e: Exception) {
            // A registration failure is only logged. The manager can still start the service, but
            // it then never receives control broadcasts.
            Log.e("PlaybackManager", "Failed to register background control receiver", e)
        }
    }

    private fun unregisterControlReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, so a failed registration or
            // a second release only logs here.
            activity.unregisterReceiver(controlReceiver)
        } catch (e: Exception) {
            Log.e("PlaybackManager", "Failed to unregister background control receiver", e)
        }
    }

    /**
     * Start background playback service with direct parameters
     *
     * @param title Video title
     * @param posterUrl Video poster URL
     * @param duration Video duration
     * @param isPlaying Whether the video is currently playing
     * @param onPlayPauseClick Callback for play/pause button click
     */
    fun startBackgroundPlayback(
        title: String,
        posterUrl: String?,
        duration: Int,
        isPlaying: Boolean,
        onPlayPauseClick: (Boolean) -> Unit
    ) {
        // Store the play/pause callback
        this.onPlayPauseCallback = onPlayPauseClick

        // Start foreground service with notification directly
        FLog.d("PlaybackManager", "Starting background playback service with direct parameters")
        // The service tells commands apart by the "action" extra. show_notification carries the
        // full metadata, including duration, which update_state leaves out.
        val serviceIntent = Intent(activity, BackgroundPlaybackService::class.java)

        serviceIntent.putExtra("action", "show_notification")
        serviceIntent.putExtra("title", title)
        serviceIntent.putExtra("posterUrl", posterUrl)
        serviceIntent.putExtra("duration", duration)
        serviceIntent.putExtra("isPlaying", isPlaying)

        // Start service based on Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later startForegroundService is required here, and the system
            // expects the started service to call startForeground shortly afterwards.
            activity.startForegroundService(serviceIntent)
        } else {
            activity.startService(serviceIntent)
        }
    }

    /**
     * Stops the service before unregistering the receiver, and stopPlayback clears the callbacks
     * so no late broadcast reaches the player.
     */
    fun release() {
        stopPlayback()
        unregisterControlReceiver()
    }

    /**
     * Update playback state through service
     */
    fun updatePlaybackState(isPlaying: Boolean, title: String?, posterUrl: String?) {
        Log.d("PlaybackManager", "Updating playback state through service intent")
        // Pass update directly through service intent
        val serviceIntent = Intent(activity, BackgroundPlaybackService::class.java)
        serviceIntent.putExtra("action", "update_state")
        serviceIntent.putExtra("isPlaying", isPlaying)
        serviceIntent.putExtra("title", title)
        serviceIntent.putExtra("posterUrl", posterUrl)

        // Each update is delivered as a new start command, so the same version split as in
        // startBackgroundPlayback applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(serviceIntent)
        } else {
            activity.startService(serviceIntent)
        }
    }

    /**
     * Stop background playback service and clear callbacks
     */
    fun stopPlayback() {
        BackgroundPlaybackService.stopPlaybackService(activity)
        // The callbacks are cleared even if the service was never started, so any later control
        // broadcast finds nothing to call.
        onPlayPauseCallback = null
        onCloseCallback = null
    }

    companion object
}
