/*
 * Runs a started, unbound Android service that keeps a media-playback notification in the
 * foreground, driven entirely by intent extras. onStartCommand either handles an integer control
 * action at once, or posts a "show_notification" or "update_state" request to the main handler
 * after 100 ms. showNotification builds a RemoteViews layout and stores it in remoteViews, while
 * updateState edits that stored layout, so updates take effect only after a show. Both paths end
 * in refreshNotification, which wraps remoteViews in a notification and calls startForeground with
 * id 1001; poster images load asynchronously and refresh again when they arrive. releaseResources
 * cancels id 1001 and clears the shared state on destroy or on control action 3.
 */
package com.syvonix.lib.applet.modules.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler

internal class BackgroundPlaybackService : Service() {

    companion object {
        /**
         * Stopping the service through Context.stopService leads to onDestroy, which calls
         * releaseResources and so removes the notification.
         */
        fun stopPlaybackService(context: Context) {
            context.stopService(Intent(context, BackgroundPlaybackService::class.java))
        }
    }

    private var notificationManager: NotificationManager? = null
    /**
     * Layout shared by showNotification, updateState, the image callbacks and refreshNotification;
     * it is null before the first show and after releaseResources, and while null
     * refreshNotification only logs a warning.
     */
    private var remoteViews: RemoteViews? = null
    private var posterBitmap: Bitmap? = null

    // Callback for notification control
    private var playStateListener: ((isPlaying: Boolean) -> Unit)? = null

    /**
     * Returning null means clients cannot bind; the service is driven only by start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        FLog.d("PlaybackService", "BackgroundPlaybackService created, API level: ${Build.VERSION.SDK_INT}")
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        FLog.d("PlaybackService", "BackgroundPlaybackService destroyed")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FLog.d("PlaybackService", "BackgroundPlaybackService started with intent: $intent")
        
        // The default of -1 marks a missing extra, and a null intent makes action null, so both
        // skip this branch; for example control_action=3 is handled here and the method returns
        // without reading "action".
        val action = intent?.getIntExtra("control_action", -1)
        if (action != -1 && action != null) {
            handleControlAction(action)
            return START_NOT_STICKY
        }
        
        // Handle direct notification requests (for immediate display)
        if (intent != null) {
            when (intent.getStringExtra("action")) {
                "show_notification" -> {
                    // A missing title falls back to a fixed label, and duration defaults to 0 when
                    // absent.
                    val title = intent.getStringExtra("title") ?: "视频播放"
                    val posterUrl = intent.getStringExtra("posterUrl")
                    val duration = intent.getIntExtra("duration", 0)
                    val isPlaying = intent.getBooleanExtra("isPlaying", false)
                    
                    FLog.d("PlaybackService", "Processing show_notification action: title=$title, posterUrl=$posterUrl, isPlaying=$isPlaying")
                    
                    // Use a small delay to ensure context is ready
                    MainHandler.getHandler().postDelayed({
                        showNotification(title, posterUrl, duration, isPlaying)
                    }, 100)
                }
                "update_state" -> {
                    val isPlaying = intent.getBooleanExtra("isPlaying", false)
                    val title = intent.getStringExtra("title")
                    val posterUrl = intent.getStringExtra("posterUrl")
                    
                    FLog.d("PlaybackService", "Processing update_state action: isPlaying=$isPlaying, title=$title, posterUrl=$posterUrl")
                    
                    // Use a small delay to ensure context is ready
                    MainHandler.getHandler().postDelayed({
                        updateState(isPlaying, title, posterUrl)
                    }, 100)
                }
            }
        }
        
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed until a new start intent arrives.
        return START_NOT_STICKY
    }

    private fun releaseResources() {
        // 1001 is the same id passed to startForeground, so cancelling it removes the foreground
        // notification.
        notificationManager?.cancel(1001)
        remoteViews = null
        posterBitmap?.recycle()
        posterBitmap = null
        playStateListener = null
    }

    /**
     * The channel id "Media" must match the id used by the builder in refreshNotification; low
     * importance with sound, vibration and lights off keeps repeated refreshes silent.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "Media",
                "Media",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                description = "视频后台播放通知"
                setSound(null, null)
                enableVibration(false)
                enableLights(false)
            }
            notificationManager?.createNotificationChannel(channel)
            FLog.d("PlaybackService", "Notification channel created: Media")
        }
    }

    /**
     * Steps run in order: permission check, build the views, store them, start the poster load or
     * set the fallback cover, then refresh; without permission it returns before touching
     * remoteViews, so any earlier layout stays stored.
     */
    private fun showNotification(title: String?, posterUrl: String?, duration: Int, isPlaying: Boolean) {
        // Check if we have notification permission (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this, 
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                FLog.w("PlaybackService", "POST_NOTIFICATIONS permission not granted, cannot show notification")
                return
            }
        }
        
        // Create the custom RemoteViews
        val views = RemoteViews(packageName, R.layout.fin_applet_video_notification)
        views.setTextViewText(R.id.fin_applet_video_title, title)
        views.setImageViewResource(
            R.id.fin_applet_video_action_btn,
            if (isPlaying) R.drawable.fin_ic_pause else R.drawable.fin_ic_play
        )

        // Set up click listeners
        val playPauseIntent = createControlIntent(if (isPlaying) 2 else 1) // 2=pause, 1=play
        // The button sends code 2 (pause) while playing and 1 (play) while paused; the code is
        // also the PendingIntent request code, so each code keeps its own PendingIntent.
        views.setOnClickPendingIntent(R.id.fin_applet_video_action_btn, playPauseIntent)
        
        // Store the views for later use
        remoteViews = views

        // With a non-empty URL no cover is set before the load, so the refresh at the end of this
        // method shows the layout's default cover until the callback sets the bitmap and refreshes
        // again.
        if (isNotEmptyText(posterUrl)) {
            ImageLoader.get(baseContext)
                .load(posterUrl.orEmpty(), object : BitmapCallback {

                    override fun onLoadSuccess(bitmap: Bitmap) {
                        FLog.d("PlaybackService", "Poster image loaded successfully")
                        // Update the existing remoteViews
                        remoteViews?.setImageViewBitmap(R.id.fin_applet_video_cover, bitmap)
                        // The callback writes to the remoteViews field as it is at callback time,
                        // so if a later show has replaced the layout, the bitmap goes into the
                        // newer one.
                        refreshNotification()
                    }

                    override fun onLoadFailure() {
                        FLog.e("PlaybackService", "load cover failed")
                        setFallbackCover()
                        refreshNotification()
                    }

                })
        } else {
            setFallbackCover()
        }
        
        // Refresh notification with the updated remoteViews
        refreshNotification()
    }

    /**
     * When remoteViews is null nothing is changed and the final refresh only logs a warning; a
     * null title keeps the previous title, and an empty posterUrl keeps the current cover.
     */
    private fun updateState(isPlaying: Boolean, title: String?, posterUrl: String?) {
        // Update the remoteViews directly
        remoteViews?.let { views ->
            views.setImageViewResource(
                R.id.fin_applet_video_action_btn,
                if (isPlaying) R.drawable.fin_ic_pause else R.drawable.fin_ic_play
            )
            
            // Update the PendingIntent for the play/pause button
            val playPauseIntent = createControlIntent(if (isPlaying) 2 else 1) // 2=pause, 1=play
            views.setOnClickPendingIntent(R.id.fin_applet_video_action_btn, playPauseIntent)
            
            // Update title if provided
            title?.let { views.setTextViewText(R.id.fin_applet_video_title, it) }
            
            // Update poster if provided
            if (isNotEmptyText(posterUrl)) {
                ImageLoader.get(baseContext)
                    .load(posterUrl.orEmpty(), object : BitmapCallback {

                        override fun onLoadSuccess(bitmap: Bitmap) {
                            FLog.d("PlaybackService", "Poster image updated successfully")
                            // Unlike showNotification, this writes into the captured views, the
                            // layout that was stored when updateState ran.
                            views.setImageViewBitmap(R.id.fin_applet_video_cover, bitmap)
                            refreshNotification()
                        }

                        override fun onLoadFailure() {
                            FLog.e("PlaybackService", "load cover failed")
                            // Set fallback image on failure
                            val appIcon = packageManager.getApplicationInfo(packageName, 0).icon
                            try {
                                views.setImageViewResource(
                                    R.id.fin_applet_video_cover,
                                    appIcon
                                )
                                FLog.d("PlaybackService", "Using app icon: $appIcon")
                            } catch (e: Exception) {
                                views.setImageViewResource(
                                    R.id.fin_applet_video_cover,
                                    android.R.drawable.ic_media_play
                                )
                                FLog.d("PlaybackService", "Using system default icon")
                            }
                            refreshNotification()
                        }

                    })
            }
        }
        
        // Refresh notification with the updated remoteViews
        refreshNotification()
    }

    /**
     * Builds a fresh Notification from the stored views on every call and calls startForeground
     * again with id 1001, which both keeps the service in the foreground and replaces the shown
     * notification.
     */
    private fun refreshNotification() {
        // The app's own icon resource serves as the status-bar small icon.
        val smallIcon = packageManager.getApplicationInfo(packageName, 0).icon
        val views = remoteViews
        
        if (views != null) {
            FLog.d("PlaybackService", "Updating notification with custom RemoteViews")
            
            val notification: Notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created before each build on API 26+, because a notification
                // posted to a channel that does not exist is not shown.
                createNotificationChannel()
                Notification.Builder(this, "Media")
                    .setSmallIcon(smallIcon)
                    .setCustomContentView(views)
                    .setStyle(Notification.DecoratedCustomViewStyle())
                    .setOngoing(true)
                    .build()
            } else {
                // Before API 26 there are no channels, so the builder takes no channel id and the
                // layout is set through setContent.
                Notification.Builder(this)
                    .setSmallIcon(smallIcon)
                    .setContent(views)
                    .setOngoing(true)
                    .build()
            }

            FLog.d("PlaybackService", "Starting foreground service with notification, API level: ${Build.VERSION.SDK_INT}")
            
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Use mediaPlayback foreground service type for Android 10+
                    FLog.d("PlaybackService", "Using foreground service type: FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK")
                    // On API 29+ the service type is passed explicitly; the platform requires it
                    // to match a type declared for this service in the manifest.
                    startForeground(1001, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                } else {
                    // Use default foreground service for older versions
                    startForeground(1001, notification)
                }
                FLog.d("PlaybackService", "Foreground service started successfully with notification")
            } catch (e: Exception) {
                FLog.e("PlaybackService", "Failed to start foreground service with notification", e)
                // If startForeground throws, the service stops itself instead of running without a
                // foreground notification.
                stopSelf()
            }
        } else {
            FLog.w("PlaybackService", "RemoteViews is null, cannot update notification")
        }
    }

    /**
     * Uses the app icon resource as the cover, and the system play drawable if that step throws;
     * it acts on the remoteViews field and does nothing while it is null.
     */
    private fun setFallbackCover() {
        val appIcon = packageManager.getApplicationInfo(packageName, 0).icon
        try {
            remoteViews?.setImageViewResource(
                R.id.fin_applet_video_cover,
                appIcon
            )
            FLog.d("PlaybackService", "Using app icon: $appIcon")
        } catch (e: Exception) {
            remoteViews?.setImageViewResource(
                R.id.fin_applet_video_cover,
                android.R.drawable.ic_media_play
            )
            FLog.d("PlaybackService", "Using system default icon")
        }
    }

    private fun createControlIntent(action: Int): PendingIntent {
        // The broadcast uses a custom action and is limited to this package by setPackage, so only
        // a receiver inside the app can get it; the control code is stored under the "action"
        // extra.
        val intent = Intent("com.syvonix.lib.applet.media.video.background.ACTION_CONTROL").apply {
            putExtra("action", action)
            setPackage(packageName)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, and FLAG_IMMUTABLE stops the notification host from altering the intent.
        return PendingIntent.getBroadcast(
            this, action, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Codes 1 and 2 pass true or false to playStateListener when one is set; code 3 tears the
     * service down; any other value is ignored.
     */
    private fun handleControlAction(action: Int) {
        when (action) {
            1 -> playStateListener?.invoke(true) // 播放
            2 -> playStateListener?.invoke(false) // 暂停
            3 -> {
                // Resources are released before stopSelf; onDestroy then calls releaseResources
                // again, which only repeats a cancel and null assignments.
                releaseResources()
                stopSelf()
            }
        }
    }


}
