/*
 * Forwards broadcasts with the background-playback control action to BackgroundPlaybackService,
 * passing their integer "action" extra on as "control_action". Any other broadcast is ignored.
 */
package com.syvonix.lib.applet.modules.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.syvonix.lib.applet.modules.log.FLog

class BackgroundPlaybackReceiver : BroadcastReceiver() {

    @SuppressLint("LongLogTag")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action here, so the comparison fails and nothing happens.
        if (intent?.action == "com.syvonix.lib.applet.media.video.background.ACTION_CONTROL") {
            // When the extra is missing this yields -1, and that value is still forwarded to the
            // service.
            val action = intent.getIntExtra("action", -1)
            FLog.d(TAG, "Received background control action: $action")

            val serviceIntent = Intent(context, BackgroundPlaybackService::class.java)
            serviceIntent.putExtra("control_action", action)
            context?.startService(serviceIntent)
        }
    }

    companion object {
        private const val TAG = "BackgroundPlaybackReceiver"
    }
}
