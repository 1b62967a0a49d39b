/*
 * Keeps the video players of one appId and drives one foreground media notification with a
 * play/pause button for whichever player is currently shown. getIPlayer finds or creates a
 * MediaPlayerProxy per pageId and playerId pair. removeIPlayer and ageIncrease drop players and
 * hand the manager back to the binder through releaseAppPlayerManager. showNotify records the
 * shown player, builds the notification, starts the service in the foreground and registers the
 * receiver; updateNotify rebuilds it from the kept builder, and hideNotify undoes it all. Button
 * taps come back as broadcasts whose extra is CODE_PAUSE or CODE_PLAY, and the receiver applies
 * them to the shown player.
 */
package com.syvonix.lib.applet.media.video.server

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.media.video.VideoPlayer
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat

import java.util.LinkedList

class AppPlayerManager(private val binder: PlayerBinder, private val appId: String) {

    companion object {
        private const val TAG = "AppPlayerManager"
        /**
         * The action string is also the extra key carrying the code; a missing extra reads as 0,
         * which matches neither code and is ignored.
         */
        private const val ACTION_REMOTE_CONTROL =
            "com.syvonix.lib.applet.media.video.remote.ACTION_REMOTE_CONTROL"
        private const val CODE_PAUSE = 1
        private const val CODE_PLAY = 2
    }

    private val service: PlayerService = binder.service
    private val notificationChannelId = "Media"
    private val notificationChannelName = "Media"
    private val pauseIt: Intent = Intent(ACTION_REMOTE_CONTROL).putExtra(
        ACTION_REMOTE_CONTROL,
        CODE_PAUSE
    )
    private val playIt: Intent = Intent(ACTION_REMOTE_CONTROL).putExtra(
        ACTION_REMOTE_CONTROL,
        CODE_PLAY
    )
    /**
     * Both intents share one action and differ only in their extra, which PendingIntent identity
     * ignores. The separate request codes 100 and 101 keep them distinct, so FLAG_UPDATE_CURRENT
     * does not overwrite one with the other.
     */
    private val pendingPauseIt =
        PendingIntent.getBroadcast(
            service,
            100,
            pauseIt,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    private val pendingPlayIt = PendingIntent.getBroadcast(
        service,
        101,
        playIt,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    private val actionPause = Notification.Action(
        R.drawable.fin_ic_pause,
        "Pause",
        pendingPauseIt
    )
    private val actionPlay = Notification.Action(
        R.drawable.fin_ic_play,
        "Play",
        pendingPlayIt
    )

    /**
     * Non-null only between showNotify and hideNotify; updateNotify does nothing while it is null.
     */
    private var notifyBuilder: Notification.Builder? = null
    /**
     * The player that owns the notification; remote broadcasts are dropped while this is null.
     */
    private var showingPlayer: MediaPlayerProxy? = null

    private val remoteReceiver = object : BroadcastReceiver() {

        // Guards against registering twice and against unregistering a receiver that is not
        // registered, which throws.
        private var subscribed = false

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            val proxy = showingPlayer ?: return
            intent ?: return
            val action = intent.action ?: return
            if (ACTION_REMOTE_CONTROL == action) {
                Log.v(TAG, "onReceive CODE=${intent.getIntExtra(ACTION_REMOTE_CONTROL, 0)}")
                when (intent.getIntExtra(ACTION_REMOTE_CONTROL, 0)) {
                    CODE_PAUSE -> {
                        proxy.pause()
                    }
                    CODE_PLAY -> {
                        when {
                            // playback has finished, so start over
                            proxy.state == 6 -> {
                                proxy.restart()
                            }
                            else -> {
                                proxy.start()
                            }
                        }
                    }
                }
            }
        }

        fun subscribeRemoteControl() {
            if (subscribed) return
            // Senders must hold the permission returned by broadcastPermission for their broadcast
            // to be delivered here.
            service.registerReceiverCompat(
                this,
                IntentFilter(ACTION_REMOTE_CONTROL),
                service.broadcastPermission(),
                null
            )
            subscribed = true
        }

        fun unsubscribeRemoteControl() {
            if (!subscribed) return
            service.unregisterReceiver(this)
            subscribed = false
        }
    }

    /**
     * Players are identified by the pair of pageId and playerId; getIPlayer keeps at most one per
     * pair.
     */
    private val players = LinkedList<VideoPlayer>()
    /**
     * When ageIncrease brings this to 15 or more, every player is released and the manager is
     * handed back to the binder.
     */
    @Volatile
    private var age: Int = 0


    //REMOTE CONTROL BEGIN
    private var remoteControlView: RemoteViews = RemoteViews(
        service.packageName,
        R.layout.fin_applet_video_notification
    )
    /**
     * Title and cover are kept so that each rebuild of the view can restore them.
     */
    private var remoteTitle: String = ""
    private var remoteCover: Bitmap? = null

    /**
     * The current RemoteViews is changed in place; a state not listed here leaves the button as
     * the view has it.
     */
    private fun updateRemoteControlView(proxy: MediaPlayerProxy) {
        when (proxy.state) {
            // playing: offer pause
            4 -> {
                remoteControlView.setImageViewResource(
                    R.id.fin_applet_video_action_btn,
                    R.drawable.fin_ic_pause
                )
                remoteControlView.setOnClickPendingIntent(
                    R.id.fin_applet_video_action_btn,
                    pendingPauseIt
                )
            }
            // Each of these states shows the play button wired to pendingPlayIt; for state 6 the
            // receiver restarts instead of starting.
            3, 5, 6, 7 -> {
                remoteControlView.setImageViewResource(
                    R.id.fin_applet_video_action_btn,
                    R.drawable.fin_ic_play
                )
                remoteControlView.setOnClickPendingIntent(
                    R.id.fin_applet_video_action_btn,
                    pendingPlayIt
                )
            }
        }
    }

    private fun resetRemoteControlView(proxy: MediaPlayerProxy) {
        // A fresh RemoteViews is built because actions set on a RemoteViews accumulate, so reusing
        // one would grow with every update.
        remoteControlView = RemoteViews(service.packageName, R.layout.fin_applet_video_notification)
        remoteControlView.setTextViewText(R.id.fin_applet_video_title, remoteTitle)
        remoteControlView.setImageViewBitmap(R.id.fin_applet_video_cover, remoteCover)
        updateRemoteControlView(proxy)
    }

    //REMOTE CONTROL END

    fun ageDecrease() {
        // Has no lower bound, so the count can go negative.
        age--
    }

    fun ageIncrease() {
        // Example: starting at 0 with no decreases, the fifteenth call reaches 15 and tears down.
        // Each later call that leaves the count at 15 or more repeats this on an empty list.
        age++
        if (age >= 15) {
            // Iterating a copy keeps the loop valid even if release changes players.
            val tempList = players.toList()
            for (item in tempList) {
                item.release()
            }
            players.clear()
            binder.releaseAppPlayerManager(appId)
        }
    }

    val context: Context
        get() = service

    /**
     * Linear search for the first matching pair. With no match, a new proxy is appended, so
     * repeated calls with the same pair return the same object.
     */
    fun getIPlayer(pageId: Int, playerId: String): VideoPlayer {
        var player: VideoPlayer? = null
        for (item in players) {
            if (item.pageId == pageId && item.playerId == playerId) {
                player = item
                break
            }
        }
        if (player != null) {
            return player
        }
        val proxy = MediaPlayerProxy(pageId, playerId, this)
        players.add(proxy)
        return proxy
    }

    fun hideNotify(player: MediaPlayerProxy) {
        // Only the owning player can hide the notification.
        if (player != showingPlayer) return
        // Passing true also removes the notification.
        service.stopForeground(true)
        remoteReceiver.unsubscribeRemoteControl()
        notifyBuilder = null
        showingPlayer = null
    }

    fun isPlayerShowing(iPlayer: VideoPlayer): Boolean {
        return showingPlayer != null && showingPlayer == iPlayer
    }

    fun removeIPlayer(player: VideoPlayer) {
        players.remove(player)
        // Also fires when the removed player was not in the list but the list is empty.
        if (players.isEmpty()) {
            binder.releaseAppPlayerManager(appId)
        }
    }

    fun showNotify(player: MediaPlayerProxy, title: String?, coverDrawable: Bitmap?) {
        showingPlayer = player
        // The host app's icon is used as the small icon and as the fallback cover.
        val iconRes = service.packageManager
            .getApplicationInfo(
                service.packageName,
                0
            ).icon
        val titleText = title ?: "No title"
        val coverBitmap = coverDrawable ?: BitmapFactory.decodeResource(
            service.resources,
            iconRes
        )
        // On Android O and later a channel is required; creating a channel with an existing id
        // does not replace its importance.
        val mNotifyBuilder: Notification.Builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    notificationChannelId,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                    notificationChannel
                )
                Notification.Builder(service, notificationChannelId)
            } else {
                Notification.Builder(service)
            }
        mNotifyBuilder.setSmallIcon(iconRes)

        remoteTitle = titleText
        remoteCover = coverBitmap
        resetRemoteControlView(player)

        mNotifyBuilder.setStyle(Notification.DecoratedCustomViewStyle())
        mNotifyBuilder.setCustomContentView(remoteControlView)


        notifyBuilder = mNotifyBuilder
        val notification = mNotifyBuilder.build()
        // Using appId.hashCode() as the id here and in updateNotify means an update replaces this
        // notification instead of adding a second one.
        service.startForeground(
            appId.hashCode(),
            notification
        )
        // Calling showNotify again does not register the receiver a second time, because of the
        // subscribed flag.
        remoteReceiver.subscribeRemoteControl()
    }

    fun updateNotify(player: MediaPlayerProxy) {
        // Only the owning player updates; this does nothing if the notification was never shown or
        // has been hidden.
        if (player != showingPlayer) return
        val mNotifyBuilder = notifyBuilder ?: return
        resetRemoteControlView(player)
        mNotifyBuilder.setStyle(Notification.DecoratedCustomViewStyle())
        mNotifyBuilder.setCustomContentView(remoteControlView)
        val notification = mNotifyBuilder.build()
        service.startForeground(
            appId.hashCode(),
            notification
        )
    }

}
