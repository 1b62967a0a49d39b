/*
 * Runs as a started, unbound service: start launches it, onStartCommand puts it in the foreground
 * with a low-importance ongoing notification titled with the app's label, and stop ends it. A
 * failure to start it or to enter the foreground is logged, not thrown.
 */
package com.syvonix.lib.applet.sdk.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Keeps the applet's process in the foreground, with an ongoing notification, while an applet
 * gets location updates in the background (startLocationUpdateBackground).
 */
class FinAppLocationForegroundService : Service() {

    /**
     * No binder is returned, so the service is only started and stopped, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, and creating one again with the same id on
        // a later start leaves it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW))
        }
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setOngoing(true)
            .build()
        try {
            // If this throws, the service keeps running without a foreground notification.
            startForeground(NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            FLog.w(TAG, "startForeground failed", e)
        }
        // The system does not recreate the service after it kills the process, so start must be
        // called again.
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "LocationForeground"
        private const val CHANNEL = "Location"
        private const val NOTIFICATION_ID = 1002

        fun start(context: Context) {
            val intent = Intent(context, FinAppLocationForegroundService::class.java)
            try {
                // From API 26 a service started this way must call startForeground soon
                // afterwards, which onStartCommand does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                FLog.w(TAG, "start failed", e)
            }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, FinAppLocationForegroundService::class.java))
        }
    }
}
