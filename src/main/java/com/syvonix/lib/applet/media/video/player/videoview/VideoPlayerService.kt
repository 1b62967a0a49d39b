/*
 * Drives one video player through the player service and turns the player's callbacks into numeric
 * actions for the views. loadSource asks PlayerServiceManager for a player context asynchronously,
 * and bindPlayer then installs the callbacks, applies the options and the stored surface, and
 * prepares the source. Until that context arrives, every query returns 0, false or null and every
 * control does nothing, except play, which starts loading. Each action goes through dispatch to
 * three receivers: the attached listener set, the player listener and the action listener. After
 * destroy, a player context that arrives late is released and nothing else is loaded.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.view.Surface
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.BackgroundPlaybackListener
import com.syvonix.lib.applet.media.video.BufferingUpdateListener
import com.syvonix.lib.applet.media.video.CompletionListener
import com.syvonix.lib.applet.media.video.ErrorListener
import com.syvonix.lib.applet.media.video.InfoListener
import com.syvonix.lib.applet.media.video.PositionChangeListener
import com.syvonix.lib.applet.media.video.PreparedListener
import com.syvonix.lib.applet.media.video.SeekCompleteListener
import com.syvonix.lib.applet.media.video.StateChangeListener
import com.syvonix.lib.applet.media.video.VideoPlayer
import com.syvonix.lib.applet.media.video.player.PlayerContext
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.server.PlayerServiceManager
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.player.gesture.ActionListener
import com.syvonix.lib.applet.player.gesture.MultiActionListener

/**
 * One video component of a page: it drives a player of the player service (PlayerServiceManager)
 * for the component's options, and hands the player's events as action codes to the views that
 * show it (10 prepare start, 11 prepared, 12 play, 13 pause, 14 stop, 15/16 buffering start/end,
 * 17 error, 18 video size, 19 completion, 20 buffered percent, 21 seek done, 22 seek, 24/25
 * background playback on/off, 88 release). Display mode 100 is inline, 101 fullscreen.
 */
class VideoPlayerService(val host: Host, val viewId: Int, options: PlayerOptions) {

    private companion object {
        const val TAG = "VideoPlayerService"
        const val DISPLAY_INLINE = 100
        const val DISPLAY_FULLSCREEN = 101
    }

    /** The component's options; updates are merged into this object. */
    var playerConfig: PlayerOptions = options
        /**
         * Only this class can replace the object; play() writes autoplay into it so that a later
         * prepare starts playback.
         */
        private set

    /**
     * Reads the same object as playerConfig, so a change made through either one is seen by both.
     */
    val playerOptions: PlayerOptions get() = playerConfig

    /** The view that shows this player now (the page's, or the fullscreen window's). */
    var videoPlayer: VideoPlayerView? = null

    /** Set when the player was paused because the activity or its window went away. */
    var isActivityPaused = false

    /**
     * Any number of listeners, each receiving the action code with its arguments.
     */
    private val listeners = MultiActionListener()
    /**
     * Receives only the action code, never the arguments.
     */
    private var actionListener: ActionListener? = null
    private var playerListener: VideoPlayerView? = null

    private var playerContext: PlayerContext? = null
    /**
     * Read anew on each use: null before the context arrives and after destroy.
     */
    private val player: VideoPlayer? get() = playerContext?.player
    /**
     * True while a createPlayerContext call is pending, so that repeated loadSource calls do not
     * request a second player.
     */
    private var loading = false
    /**
     * The component's own surface, given to the player on each bind, on each loadSource that finds
     * a player, and on each onSurfaceReady outside background playback.
     */
    private var surface: Surface? = null
    private var coverBitmap: Bitmap? = null
    private var displayMode = DISPLAY_INLINE
    private var hasAudioFocus = false
    /**
     * Any change other than AUDIOFOCUS_GAIN clears the flag that isAudioPaused reports; playback
     * itself is not paused here.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { change ->
        hasAudioFocus = change == AudioManager.AUDIOFOCUS_GAIN
    }
    /**
     * Set by destroy; from then on loadSource returns at once, and a context arriving afterwards
     * is released.
     */
    private var destroyed = false

    // ============================ listeners ================================

    internal fun attachListener(listener: ActionListener) {
        listeners.addListener(listener)
    }

    internal fun detachListener(listener: ActionListener) {
        listeners.removeListener(listener)
    }

    fun attachActionListener(listener: VideoPlayerView) {
        actionListener = listener
    }

    fun detachActionListener(listener: VideoPlayerView) {
        // Compared by identity, so a view that detaches after another view replaced it does not
        // clear the newer one.
        if (actionListener === listener) actionListener = null
    }

    fun attachPlayerListener(listener: VideoPlayerView) {
        // Replaces any earlier player listener; only clearPlayListeners removes it.
        playerListener = listener
    }

    fun clearPlayListeners() {
        listeners.clear()
        actionListener = null
        playerListener = null
    }

    /**
     * Order is the listener set, then the player listener, then the action listener with the bare
     * code.
     */
    private fun dispatch(action: Int, vararg args: Int?) {
        listeners.onActionWithArgs(action, *args)
        playerListener?.onActionWithArgs(action, *args)
        actionListener?.onAction(action)
    }

    // ============================ source ================================

    /** Opens the component's source on a player of the player service; autoplay starts it. */
    fun loadSource() {
        // Returns while a creation is pending, so a play tap before loading finishes does not
        // start a second request.
        if (destroyed || loading) return
        val current = player
        if (current != null) {
            // With a player already bound, only the surface is attached again; the source is not
            // prepared again.
            current.setSurface(surface)
            return
        }
        loading = true
        dispatch(10)
        // The callback clears loading first. If destroy ran meanwhile, the new context is released
        // and never stored.
        PlayerServiceManager.createPlayerContext(host.activity, viewId, playerConfig.videoPlayerId) { context ->
            loading = false
            if (destroyed) {
                context.release()
                return@createPlayerContext
            }
            playerContext = context
            bindPlayer(context.player)
        }
    }

    private fun bindPlayer(p: VideoPlayer) {
        // Each callback object is a Binder whose asBinder returns itself, which is the form the
        // VideoPlayer setters take here.
        p.setOnPreparedListener(object : Binder(), PreparedListener {
            override fun asBinder() = this
            override fun onPrepared(player: VideoPlayer) {
                // initialTime is in seconds and the seek is in milliseconds, for example 2.5
                // becomes 2500. A value of 0 or below means no seek.
                val start = (playerConfig.initialTime * 1000).toInt()
                if (start > 0) player.seekTo(start)
                dispatch(11)
                dispatch(18, player.videoWidth, player.videoHeight)
                // play() sets autoplay when there is no player yet, so a tap made during loading
                // starts playback here.
                if (playerConfig.autoplay) player.start()
            }
        })
        p.setOnStateChangeCallback(object : Binder(), StateChangeListener {
            override fun asBinder() = this
            override fun onStateChanged(player: VideoPlayer, state: Int) {
                // Only player states 4, 5, 6 and 8 produce an action; any other state change is
                // not dispatched.
                when (state) {
                    4 -> dispatch(12)
                    5 -> dispatch(13)
                    6 -> dispatch(14)
                    8 -> dispatch(88)
                }
            }
        })
        p.setOnBufferingUpdateListener(object : Binder(), BufferingUpdateListener {
            override fun asBinder() = this
            override fun onBufferingUpdate(player: VideoPlayer, percent: Int) = dispatch(20, percent)
        })
        p.setOnInfoListener(object : Binder(), InfoListener {
            override fun asBinder() = this
            override fun onInfo(player: VideoPlayer, what: Int, extra: Int) {
                when (what) {
                    // 701 and 702 are the buffering start and end values that Android's
                    // MediaPlayer uses for info events.
                    701 -> dispatch(15)
                    702 -> dispatch(16)
                }
            }
        })
        p.setOnSeekCompleteListener(object : Binder(), SeekCompleteListener {
            override fun asBinder() = this
            override fun onSeekComplete(player: VideoPlayer) = dispatch(21)
        })
        p.setOnCompletionListener(object : Binder(), CompletionListener {
            override fun asBinder() = this
            override fun onCompletion(player: VideoPlayer) = dispatch(19)
        })
        p.setOnErrorListener(object : Binder(), ErrorListener {
            override fun asBinder() = this
            override fun onError(player: VideoPlayer, what: Int, extra: Int) = dispatch(17, what, extra)
        })
        p.setOnPositionChangeCallback(object : Binder(), PositionChangeListener {
            override fun asBinder() = this
            override fun onPositionChanged(player: VideoPlayer, position: Int, duration: Int) {
                // Position updates bypass dispatch and are posted to the current view. videoPlayer
                // is read again inside the post because detachPlayer or destroy may clear it
                // before the post runs.
                videoPlayer?.post { videoPlayer?.dispatchTimeUpdate(position) }
            }
        })
        p.setOnBackgroundPlaybackListener(object : Binder(), BackgroundPlaybackListener {
            override fun asBinder() = this
            override fun onBackgroundPlaybackChanged(player: VideoPlayer, inBackground: Boolean) =
                dispatch(if (inBackground) 24 else 25)
        })
        // Loop, mute and surface are applied on every bind, including the rebind after a src
        // change.
        p.setLooping(playerConfig.loop)
        p.setMuted(playerConfig.muted)
        p.setSurface(surface)
        // A src containing the marker yields error 17 with what 1000 and no extra. The listeners
        // stay bound, but no source is set and nothing is prepared.
        if (playerConfig.src.contains(PlayerOptions.SRC_NOT_EXISTS)) {
            dispatch(17, 1000)
            return
        }
        p.setDataSource(playerConfig.src)
        p.prepareAsync()
    }

    // ============================ state ================================

    fun getPlayerState(): Int = player?.state ?: 0

    /**
     * Both return false or 0 while no player is bound.
     */
    fun isPlaying(): Boolean = player?.isPlaying ?: false

    /** Prepared and not failed, released or destroyed: the player can show a frame. */
    fun isPlayable(): Boolean = getPlayerState() in 3..7

    fun getDuration(): Int = player?.duration ?: 0

    /**
     * Position is in milliseconds, as the seconds-to-milliseconds conversions in seekAction and
     * addDanmaku show.
     */
    fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    fun getVideoWidth(): Int = player?.videoWidth ?: 0

    fun getVideoHeight(): Int = player?.videoHeight ?: 0

    fun getDisplayMode(): Int = displayMode

    /**
     * Only stores the mode. exitFullscreen does nothing unless the mode was set to 101 here;
     * enterFullscreen does not set it.
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    fun isDisplayFullscreen(): Boolean = displayMode == DISPLAY_FULLSCREEN

    fun isBackgroundPlaying(): Boolean = isInBackgroundPlayback() && isPlaying()

    fun isInBackgroundPlayback(): Boolean = player?.isInBackgroundPlayback ?: false

    fun getCoverBitmap(): Bitmap? = coverBitmap

    fun setCoverBitmap(bitmap: Bitmap?) {
        coverBitmap = bitmap
    }

    // ============================ surface ================================

    fun getSurface(): Surface? = surface

    /** The component's own view has a surface: it is kept and the player draws on it. */
    fun onSurfaceReady(surface: Surface) {
        this.surface = surface
        // During background playback the surface is only stored, and disableBackgroundPlayback
        // later passes it to stopBackgroundPlayback.
        if (!isInBackgroundPlayback()) player?.setSurface(surface)
    }

    /** A view that takes this player over binds its surface (null until it has one). */
    fun bindSurface(surface: Surface?) {
        this.surface = surface
        // Unlike onSurfaceReady, this applies even in background playback, and null takes the
        // player off any surface.
        player?.setSurface(surface)
    }

    fun detachSurface() {
        // Clears the stored surface as well, so later binds and loadSource calls attach none.
        surface = null
        player?.setSurface(null)
    }

    /** Another view (the picture-in-picture window) draws the player on its own surface. */
    fun setSurface(surface: Surface) {
        // Not stored, so restoreSurface and later binds still use the component's own surface.
        player?.setSurface(surface)
    }

    /** Gives the component's own surface back to the caller, when it has one. */
    fun restoreSurface(onSurface: (Surface) -> Unit) {
        // The callback does not run when the stored surface is null or no longer valid.
        surface?.takeIf { it.isValid }?.let(onSurface)
    }

    // ============================ control ================================

    private fun play() {
        val p = player
        // Without a player there is nothing to start, so autoplay is set and onPrepared starts
        // playback; isActivityPaused stays as it is on this path.
        if (p == null) {
            playerConfig.autoplay = true
            loadSource()
            return
        }
        // States 6 and 7 need a new prepare before start. Autoplay makes onPrepared start playback
        // again, and onPrepared also seeks to initialTime again.
        if (p.state == 7 || p.state == 6) {
            p.prepareAsync()
            playerConfig.autoplay = true
        } else {
            p.start()
        }
        isActivityPaused = false
    }

    private fun pause() {
        player?.pause()
    }

    /** The play button: pauses a playing player and starts any other. */
    fun handlePlayerAction() {
        if (isPlaying()) pause() else play()
    }

    fun handleIfNotPlaying() {
        if (!isPlaying()) play()
    }

    fun handleIfPlaying() {
        if (isPlaying()) pause()
    }

    fun handleIfStatePlaying() = handleIfPlaying()

    fun handleIfStateNotPlaying() = handleIfNotPlaying()

    fun stopPlaybackAction() {
        player?.stop()
    }

    /**
     * Seconds become milliseconds, for example 12 becomes 12000, and action 22 is dispatched.
     */
    fun seekAction(position: Int) = seekTo(position * 1000, true)

    fun seekTo(position: Int, dispatch: Boolean) {
        player?.seekTo(position)
        // Action 22 is sent as soon as the seek is requested, before action 21 arrives from seek
        // completion.
        if (dispatch) dispatch(22)
    }

    fun setMuted(muted: Boolean) {
        player?.setMuted(muted)
    }

    fun setPlaybackRate(rate: Float) {
        player?.setPlaybackSpeed(rate)
    }

    fun addDanmaku(text: String, color: String) {
        // Milliseconds are truncated to whole seconds, for example 65400 becomes 65.
        videoPlayer?.addDanmaku(PlayerOptions.DanmakuItem(text, (getCurrentPosition() / 1000).toLong(), color))
    }

    /**
     * A value that is not a Boolean counts as false. For "src", bindPlayer reads playerConfig.src,
     * so the new source must already be in playerConfig. Every name is also forwarded to the view.
     */
    fun dispatchOptionsChanged(name: String, value: Any?) {
        when (name) {
            "muted" -> player?.setMuted(value as? Boolean ?: false)
            "loop" -> player?.setLooping(value as? Boolean ?: false)
            "src" -> player?.let {
                it.reset()
                bindPlayer(it)
            }
        }
        videoPlayer?.onOptionChanged(name, value)
    }

    // ============================ fullscreen ================================

    fun enterFullscreen() = enterFullscreenWithOrientation(playerConfig.direction)

    /**
     * direction 0 is portrait, 90 landscape and -90 reverse landscape; without one, a video wider
     * than high goes landscape.
     */
    fun enterFullscreenWithOrientation(direction: Int?) {
        // For example, null direction with a 1920x1080 video gives landscape. A square video, no
        // player (0x0) or another value such as 180 with a taller video gives portrait.
        val orientation = when (direction) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            -90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> if (getVideoWidth() > getVideoHeight()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The display mode is not changed here.
        PlayerWindowManager.startFullscreenMode(host, viewId, playerConfig.videoPlayerId, orientation)
    }

    fun exitFullscreen() {
        if (isDisplayFullscreen()) PlayerWindowManager.stopFullscreenMode(host)
    }

    // ============================ audio and background playback ================================

    fun isAudioPaused(): Boolean = !hasAudioFocus

    /**
     * Uses the stream-based request; the flag is true only when the request is granted, and later
     * changes come through audioFocusListener.
     */
    fun requestAudioFocus() {
        val audioManager = host.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        hasAudioFocus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** The notification of a player in background playback shows its title and poster. */
    fun updateBackgroundNotification() {
        if (isInBackgroundPlayback()) {
            // The duration option is truncated to an Int.
            player?.setPlaybackInfo(playerConfig.title, playerConfig.poster, playerConfig.duration.toInt())
        }
    }

    /**
     * Background playback shows a notification, so it needs the notification permission from API
     * 33 on; without it the player stays in the page.
     */
    fun checkNotificationPermission() {
        // Below API 33 no check is made. The permission is only checked here, never requested.
        val granted = Build.VERSION.SDK_INT < 33 || host.activity.checkSelfPermission(
            Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            FLog.w(TAG, "background playback needs the notification permission")
            return
        }
        // Without a player, nothing starts.
        player?.let {
            it.setPlaybackInfo(playerConfig.title, playerConfig.poster, playerConfig.duration.toInt())
            it.startBackgroundPlayback()
        }
    }

    fun disableBackgroundPlayback() {
        // Hands back the stored surface, which may be null.
        player?.stopBackgroundPlayback(surface)
    }

    // ============================ page ================================

    /** The page went away: the player pauses unless it plays in the background. */
    fun onNavigateAway() {
        // isActivityPaused records that this pause came from leaving the page; play() clears it.
        if (playerConfig.autoPauseIfNavigate && !isInBackgroundPlayback() && isPlaying()) {
            pause()
            isActivityPaused = true
        }
    }

    /** The views go; the player keeps its state and draws nowhere until a view binds again. */
    fun detachPlayer() {
        // The stored surface is kept, so a later loadSource or bind gives it back to the player.
        player?.setSurface(null)
        videoPlayer = null
    }

    fun destroy() {
        // Set first so that a pending createPlayerContext callback releases its context instead of
        // storing it.
        destroyed = true
        val audioManager = host.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(audioFocusListener)
        hasAudioFocus = false
        clearPlayListeners()
        videoPlayer = null
        playerContext?.let {
            // Once playerContext is null, the player getter returns null and every control does
            // nothing.
            PlayerServiceManager.destroyPlayerContext(host.getAppId(), it.getPageId(), it.getPlayerId())
        }
        playerContext = null
    }
}
