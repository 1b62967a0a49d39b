/*
 * Wraps one lazily created AbsFinMediaPlayer behind the VideoPlayer interface and keeps an integer
 * state that gates most control calls and drives the side effects in setState. Callers load a
 * source with setDataSource, register listeners, prepare, then start. Stop and completion release
 * the underlying player and set hasStopped, so the next start or prepareAsync rebuilds it from the
 * saved source. Player events arrive through PlayerListenerImpl, which moves the state and then
 * fans out to MyRemoteCallbackList lists, while a main-looper handler posts position updates every
 * 250 ms during playback. Background playback detaches the surface and lets AppPlayerManager show,
 * update and hide a notification as the state changes.
 */
package com.syvonix.lib.applet.media.video.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.os.RemoteCallbackList
import android.view.Surface
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.media.video.BackgroundPlaybackListener
import com.syvonix.lib.applet.media.video.BufferingUpdateListener
import com.syvonix.lib.applet.media.video.CompletionListener
import com.syvonix.lib.applet.media.video.ErrorListener
import com.syvonix.lib.applet.media.video.InfoListener
import com.syvonix.lib.applet.media.video.PlayerEnv
import com.syvonix.lib.applet.media.video.PositionChangeListener
import com.syvonix.lib.applet.media.video.PrepareCallback
import com.syvonix.lib.applet.media.video.PreparedListener
import com.syvonix.lib.applet.media.video.SeekCompleteListener
import com.syvonix.lib.applet.media.video.StateChangeListener
import com.syvonix.lib.applet.media.video.VideoPlayer
import com.syvonix.lib.applet.stream.appid.AppIdChecker
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.ArrayUtils
import com.syvonix.lib.applet.modules.ext.getCurrentAppId
import com.syvonix.lib.applet.modules.ext.isNotNullOrEmpty
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.sdk.URLUtil
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.min

/**
 * Equality and hashing use only pageId and playerId, so two proxies with the same page and player
 * id count as the same entry in maps and lists.
 */
class MediaPlayerProxy(
    private val pageId: Int,
    private val playerId: String,
    private val apm: AppPlayerManager
) : VideoPlayer.PlayerBase() {

    companion object {
        private const val TAG = "MediaPlayerProxy"
        /**
         * Delay in milliseconds between position callbacks while playing, giving about four
         * updates a second.
         */
        private const val POSITION_UPDATE_PERIOD = 250L
    }

    //播放状态，记录当前播放器的播放状态
    //-1出错，0未初始化，1已设置数据源，2准备中，3已准备，4播放中，5暂停，6停止，7播放完成，8已释放
    internal var state: Int = 0

    /**
     * Created on demand by thePlayer and set back to null by internalRelease, stop and completion;
     * every use goes through a safe call, so after release the getters fall back to defaults and
     * the controls do nothing.
     */
    private var mediaPlayer: AbsFinMediaPlayer? = null
    /**
     * Optional cap on the reported duration, set by setPlaybackInfo; zero or below leaves the real
     * duration unchanged, and release sets it to -1.
     */
    private var userSetDuration = 0
    /**
     * Each MyRemoteCallbackList holds this proxy weakly and releases it when the list is killed or
     * one of its callbacks dies.
     */
    private var stateCallback = MyRemoteCallbackList<StateChangeListener>(this)
    /**
     * Set once stop or completion has released the underlying player; start and
     * prepareAsyncWithCallback then rebuild it from source and clear the flag.
     */
    private var hasStopped = false
    /**
     * Recorded by setup only for the first non-null environment; later calls do not replace it.
     */
    private var playerEnv: PlayerEnv? = null

    /**
     * True while positionUpdateRun is scheduled, so startUpdatePosition posts it at most once and
     * the runnable knows whether to repost itself.
     */
    internal var isPositionUpdating = false

    /**
     * Decides whether setSurface is ignored and whether state changes reach the notification.
     */
    @Volatile // 被多个线程访问
    private var isInBackgroundPlayback = false
    /**
     * Shown in the background notification by onVideoViewPause; coverBitmap is filled
     * asynchronously by setPlaybackInfo and may still be null when the notification appears.
     */
    private var coverBitmap: Bitmap? = null
    private var coverUrl: String? = null
    private var title: String? = null

    // 异步准备完成后调用一次的回调
    private var onPrepared: PrepareCallback? = null

    //连续播放
    private var isLooping = false
    //是否静音
    private var isMuted = false
    private var positionCallback = MyRemoteCallbackList<PositionChangeListener>(this)
    /**
     * Reports the position to listeners and reposts itself while isPositionUpdating stays true, so
     * stopUpdatePosition ends the loop both by clearing the flag and by removing any pending post.
     */
    private val positionUpdateRun = object : Runnable {
        override fun run() {
            positionCallback.execute("positionCallback", PositionUpdateRunCallback(this@MediaPlayerProxy))
            // 播放中按固定周期继续更新进度
            if (isPositionUpdating) {
                positionUpdateHandler.postDelayed(this, POSITION_UPDATE_PERIOD)
            }
        }
    }
    /**
     * Bound to the main looper, so position callbacks run on the main thread whichever thread
     * started playback.
     */
    private val positionUpdateHandler = Handler(Looper.getMainLooper())
    /**
     * Resolved path or URL from the last setDataSource, used to rebuild the player after stop or
     * completion; release clears it.
     */
    private var source: String? = null
    /**
     * Requested speed, kept even when it cannot be applied yet and pushed to the player each time
     * the state becomes 4.
     */
    private var playbackSpeed = 1f
    /**
     * Its outer listener lists stay null until setDataSource calls reset, so listeners registered
     * before a source is set are dropped.
     */
    private val mediaListeners = PlayerListenerImpl(this)

    private val backgroundPlaybackListener =
        MyRemoteCallbackList<BackgroundPlaybackListener>(this)
    /**
     * Registered only while the state is 4, through setActive called from setState.
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        private var isActive = false
        override fun onReceive(context: Context?, intent: Intent?) {
        }

        // The isActive check keeps register and unregister paired, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        @Synchronized
        fun setActive(active: Boolean) {
            if (isActive == active) return
            val context = apm.context
            if (active) {
                context.registerReceiverCompat(
                    this,
                    IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                    context.broadcastPermission(),
                    null
                )
            } else {
                context.unregisterReceiver(this)
            }

            isActive = active
        }
    }
    private val audioManager = apm.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Mutes on a transient focus loss and unmutes on regaining focus, but only when it set the
     * mute itself; other focus changes, including a permanent loss, match no branch.
     */
    private val audioListener = object : AudioManager.OnAudioFocusChangeListener {
        // Marks that the current mute came from a focus loss, so recovery never undoes a mute the
        // caller set.
        private var mutedTemporary = false
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> muteIfLossAudioFocus()
                AudioManager.AUDIOFOCUS_GAIN,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> recoveryIfTemporyMuted()
            }
        }

        fun muteIfLossAudioFocus() {
            // Skips when the caller already muted, so a later focus gain leaves that mute in
            // place.
            if (mutedTemporary || isMuted) return
            setMuted(true)
            mutedTemporary = true
        }

        fun recoveryIfTemporyMuted() {
            if (!mutedTemporary) return
            setMuted(false)
            mutedTemporary = false
        }
    }

    /**
     * States 4, 5 and 6 refresh the notification and 8 hides it; other states leave it as it is.
     */
    private fun dispatchStateChangeForBackgroundPlayback(state: Int) {
        if (!isInBackgroundPlayback) return

        when (state) {
            4,
            5,
            6 -> apm.updateNotify(this)
            8 -> apm.hideNotify(this)
        }
    }

    //强制完成状态
    private fun forceComplete() {
        mediaPlayer?.run {
            pause()
            stopUpdatePosition()
            setState(7)
        }
    }

    //内部释放
    private fun internalRelease() {
        stopUpdatePosition()
        // 此处需要防止对mediaPlayer进行操作的时候空指针
        mediaPlayer?.run {
            //释放
            release()
            mediaPlayer = null
        }
    }

    //用来判断是否已经本地初始化过一次过
    private fun isSetup(): Boolean {
        return playerEnv != null
    }

    /**
     * Only place where a state change takes effect; the early return on a repeated state makes
     * side effects run once per transition. Each change also toggles the noisy receiver and
     * requests audio focus for 4 or abandons it otherwise.
     */
    private fun setState(state: Int) {
        if (this.state == state) return

        noisyReceiver.setActive(state == 4)
        if (state == 4) {
            audioManager.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            audioManager.abandonAudioFocus(audioListener)
        }

        this.state = state
        // Listeners hear of the change before the per-state actions below, so on state 7 they run
        // while the underlying player still exists.
        stateCallback.execute("stateCallback") { it.onStateChanged(this, state) }

        if (isInBackgroundPlayback) {
            dispatchStateChangeForBackgroundPlayback(this.state)
        }

        when (state) {
            -1 -> {
                stopUpdatePosition()
            }
            1 -> {
                // Looping and mute chosen before a source was loaded are applied to the freshly
                // loaded player here.
                setLooping(isLooping)
                setMuted(isMuted)
            }
            4 -> {
                // Reapplies the stored speed, since setPlaybackSpeed only reaches the player while
                // playing.
                setPlaybackSpeed(playbackSpeed)
                audioListener.recoveryIfTemporyMuted()
                startUpdatePosition()
            }
            5 -> {
                stopUpdatePosition()
            }
            6 -> {
                stopUpdatePosition()
            }
            7 -> {
                // Completion releases the underlying player below; this flag makes the next start
                // or prepareAsync reload source first.
                hasStopped = true
                // 非循环播放时把进度推到结尾并停止进度更新
                if (!isLooping) {
                    // Example: with a 60000 ms duration listeners receive position 60000 of 60000,
                    // so progress ends full.
                    positionCallback.execute("positionCallback") { it.onPositionChanged(this, getDuration(), getDuration()) }
                    stopUpdatePosition()
                }
                mediaPlayer?.run {
                    release()
                    mediaPlayer = null
                }
            }
            8 -> {
                stopUpdatePosition()
            }
        }
    }

    private fun startUpdatePosition() {
        // Returning when already running keeps a single copy of the runnable in the queue.
        if (isPositionUpdating) return
        isPositionUpdating = true
        positionUpdateHandler.postDelayed(positionUpdateRun, POSITION_UPDATE_PERIOD)
    }

    private fun stopUpdatePosition() {
        if (!isPositionUpdating) return
        isPositionUpdating = false
        positionUpdateHandler.removeCallbacks(positionUpdateRun)
    }

    /**
     * Returns the current player, or creates one from FinMediaPlayerClient with music stream,
     * media usage and movie content attributes and stores it in mediaPlayer.
     */
    private fun thePlayer(): AbsFinMediaPlayer {
        return mediaPlayer ?: FinMediaPlayerClient.getMediaPlayer().apply {
            setState(0)
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            mediaPlayer = this
        }!!
    }

    /**
     * Matches on pageId and playerId only, consistent with hashCode; objects of other types fall
     * back to the base class equals.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false

        return if (other is MediaPlayerProxy) {
            pageId == other.getPageId() && playerId == other.getPlayerId()
        } else {
            super.equals(other)
        }
    }

    /**
     * Reports 0 in the error state, with no player, or when the player throws, so callers never
     * see an exception here.
     */
    override fun getCurrentPosition() =
        if (state == -1) {
            0
        } else {
            try {
                mediaPlayer?.getCurrentPosition() ?: 0
            } catch (t: Throwable) {
                t.printStackTrace()
                0
            }
        }

    /**
     * Returns 0 before preparation finishes or after an error; otherwise it reads the player and
     * caps the value by userSetDuration when positive. Example: player 120000 ms with
     * userSetDuration 30000 gives 30000, while 0 or -1 gives 120000.
     */
    override fun getDuration(): Int {
        if (ArrayUtils.contains(
                state,
                arrayOf(
                    0,
                    1,
                    2,
                    -1
                )
            )
        ) {
            return 0
        }

        var duration = 0
        try {
            duration = mediaPlayer?.getDuration() ?: 0
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (userSetDuration > 0) {
            duration = min(userSetDuration, duration)
        }
        return duration
    }

    override fun getPageId(): Int {
        return pageId
    }

    /**
     * Reads the live speed from the player rather than playbackSpeed, so with no player it reports
     * 1 even if another speed is waiting.
     */
    override fun getPlaybackSpeed(): Float {
        return mediaPlayer?.getSpeed() ?: 1f
    }

    override fun getPlayerId(): String {
        return playerId
    }

    override fun getState(): Int {
        FLog.d(TAG, "getState state=$state")
        return state
    }

    override fun getTag(): String {
        return mediaPlayer?.getTag() ?: "No player"
    }

    override fun getVideoHeight() =
        if (state == -1) 0 else mediaPlayer?.getVideoHeight() ?: 0

    override fun getVideoWidth() =
        if (state == -1) 0 else mediaPlayer?.getVideoWidth() ?: 0

    override fun hashCode(): Int {
        // Example: pageId 2 and playerId "a" give 2 * 31 + 97 = 159.
        return pageId * 31 + playerId.hashCode()
    }

    override fun isInBackgroundPlayback(): Boolean {
        return isInBackgroundPlayback
    }

    /**
     * Reads the player, so it reports false with no player even after setLooping stored true.
     */
    override fun isLooping(): Boolean {
        return mediaPlayer?.isLooping() ?: false
    }

    override fun isMuted(): Boolean {
        return isMuted
    }

    override fun isPaused(): Boolean {
        return state == 5
    }

    /**
     * Error and terminal states report false without touching the player, which those states may
     * already have released.
     */
    override fun isPlaying() =
        if (state == -1 || state == 6 ||
            state == 8 || state == 7
        ) {
            false
        } else {
            mediaPlayer?.isPlaying() ?: false
        }

    /**
     * When the view pauses in background mode, the notification takes over with the stored title
     * and cover.
     */
    override fun onVideoViewPause() {
        if (isInBackgroundPlayback()) {
            this.apm.showNotify(this, title, coverBitmap)
        }
    }

    /**
     * Returning to the view resumes a paused player and hides the notification; the notification
     * is hidden whether or not playback was paused.
     */
    override fun onVideoViewResume() {
        if (isInBackgroundPlayback()) {
            if (isPaused()) {
                this.start()
            }
            this.apm.hideNotify(this)
        }
    }

    /**
     * Ignored before preparation, after stop or on error; since completion and release null the
     * player, only states 4 and 5 reach the player's pause and move to 5.
     */
    override fun pause() {
        mediaPlayer?.run {
            if (ArrayUtils.contains(
                    state, arrayOf(
                        0,
                        1,
                        2,
                        3,
                        6,
                        -1
                    )
                )
            ) return

            // Inside run, pause() resolves to the player's own method, not this proxy's.
            pause()
            setState(5)
        }
    }

    /**
     * Runs only from state 1 or 6 and only while a player exists; the state jumps to 3 once the
     * player's prepare returns.
     */
    override fun prepare() {
        if (state == 2) return
        mediaPlayer?.run {
            if (ArrayUtils.contains(state, arrayOf(1, 6))) {
                prepare()
                setState(3)
            }
        }
    }

    override fun prepareAsync() {
        prepareAsyncWithCallback(null)
    }

    /**
     * After stop or completion the player is rebuilt from source, which leaves state 1 so
     * preparation proceeds in the same call. While already preparing only the callback is swapped,
     * so the latest caller is the one notified.
     */
    override fun prepareAsyncWithCallback(callback: PrepareCallback?) {
        if (hasStopped) {
            thePlayer()
            setDataSource(source)
            hasStopped = false
        }
        if (state == 2) {
            // 正在准备中，只更新回调
            onPrepared = callback
            return
        }
        mediaPlayer?.run {
            if (ArrayUtils.contains(state, arrayOf(1, 6))) {
                onPrepared = callback
                prepareAsync()//异步prepare
                // Later onPrepared in PlayerListenerImpl moves the state to 3 and runs the stored
                // callback once.
                setState(2)//准备中
            }
        }
    }

    /**
     * Callbacks are killed only after state 8 is dispatched, so listeners still see it. Killing
     * re-enters release() through the list, which then returns at the state check because
     * state 8 is already set.
     */
    override fun release() {
        // 此处需要防止对mediaPlayer进行操作的时候空指针
        if (state == 8) return
        // The underlying player goes first, so listeners receiving state 8 see a proxy with no
        // player.
        internalRelease()
        setState(8)
        title = null
        coverUrl = null
        // -1 turns off the duration cap in getDuration.
        userSetDuration = -1
        coverBitmap = null
        source = null

        // Only the outer, state and position lists are killed here; backgroundPlaybackListener
        // keeps its registrations.
        mediaListeners.clear()
        stateCallback.kill()
        positionCallback.kill()
        // In background mode the proxy also drops its notification and unregisters itself from
        // AppPlayerManager.
        if (isInBackgroundPlayback) {
            this.apm.hideNotify(this)
            this.apm.removeIPlayer(this)
        }
    }

    /**
     * Resets the player when present and ends in state 0 even with no player, so setDataSource can
     * load afterwards.
     */
    override fun reset() {
        mediaPlayer?.run {
            reset()
            setState(0)
        }
        setState(0);
    }

    /**
     * Steps toward playback from the current state, calling itself after each step: 6 resets to 0,
     * 0 loads source and reaches 1, 1 prepares asynchronously and recurses on prepared, 3 starts.
     * Example after stop: 6 to 0 to 1 to 2, then 3 on prepared, then 4. Other states, or no saved
     * source, do nothing.
     */
    fun restart() {
        val source = source ?: return
        when (state) {
            0 -> {
                setDataSource(source)
                restart()
            }
            6 -> {
                reset()
                restart()
            }
            1 -> {
                prepareAsyncWithCallback(object :
                    PrepareCallback.OnPreparedListener() {
                    override fun onPrepared() {
                        restart()
                    }

                })
            }
            3 -> {
                start()
            }
        }
    }

    /**
     * Position listeners are notified right after the seek is issued, without waiting for
     * onSeekComplete.
     */
    override fun seekTo(position: Int) {
        //未准备好、已停止或出错时不执行seek
        if (ArrayUtils.contains(
                state, arrayOf(
                    0,
                    1,
                    2,
                    6,
                    -1
                )
            )
        ) {
            return
        }

        mediaPlayer?.seekTo(position.toLong())
        positionCallback.execute("positionCallback") {  it.onPositionChanged(this, getCurrentPosition(), getDuration()) }
    }


    /**
     * The source is loaded only in state 0. A non-network path, for an applet whose app id passes
     * the check, is resolved to a local file through the applet's AppConfig.
     */
    override fun setDataSource(sourceUrl: String?) {
        // Obtaining the player first ensures one exists; any non-zero state is reset, so loading
        // starts from 0.
        val player = thePlayer()
        if (state != 0) reset()
        if (state == 0) {
            val currAct = FinAppEnv.getAppletActivity()
            val path =
                if (currAct != null && AppIdChecker.check(currAct.getCurrentAppId()) && !URLUtil.isNetworkUrl(sourceUrl)) {
                    (currAct as FinAppHomeActivity).mAppConfig.getLocalFileAbsolutePath(currAct, sourceUrl.orEmpty())
                } else {
                    sourceUrl
                }
            player.setDataSource(apm.context, path)
            source = path
        }
        // Fresh outer listener lists are created on every load, discarding earlier registrations,
        // so outer listeners must be registered after this call.
        mediaListeners.reset()
        player.setPlayerListener(mediaListeners)
        // Moving to 1 reapplies stored looping and mute to the new player.
        setState(1)//初始化
    }

    override fun setLooping(looping: Boolean) {
        // Ignored in the error state; otherwise remembered even without a player and reapplied
        // when a source loads.
        if (state == -1) return
        isLooping = looping
        mediaPlayer?.setLooping(looping)
    }

    /**
     * isMuted is stored whether or not setVolume reached the player, and state 1 reapplies it to
     * each new player.
     */
    override fun setMuted(muted: Boolean) {
        setVolume(if (muted) 0f else 1f, if (muted) 0f else 1f)
        isMuted = muted
    }

    override fun setOnBackgroundPlaybackListener(listener: BackgroundPlaybackListener?) {
        backgroundPlaybackListener.register(listener)
    }

    /**
     * Registration is dropped while the lists are null, that is before the first setDataSource and
     * after release; the same holds for the other outer listener setters.
     */
    override fun setOnBufferingUpdateListener(listener: BufferingUpdateListener?) {
        mediaListeners.outerOnBufferingUpdateListener?.register(listener)
    }

    override fun setOnCompletionListener(listener: CompletionListener?) {
        mediaListeners.outerOnCompletionListener?.register(listener)
    }

    override fun setOnErrorListener(listener: ErrorListener?) {
        mediaListeners.outerOnErrorListener?.register(listener)
    }

    override fun setOnInfoListener(listener: InfoListener?) {
        mediaListeners.outerOnInfoListener?.register(listener)
    }

    override fun setOnPositionChangeCallback(listener: PositionChangeListener?) {
        positionCallback.register(listener)
    }

    override fun setOnPreparedListener(listener: PreparedListener?) {
        mediaListeners.outerOnPreparedListener?.register(listener)
    }

    override fun setOnSeekCompleteListener(listener: SeekCompleteListener?) {
        mediaListeners.outerOnSeekCompleteListener?.register(listener)
    }

    override fun setOnStateChangeCallback(listener: StateChangeListener?) {
        stateCallback.register(listener)
    }

    /**
     * The cover loads asynchronously; coverBitmap changes only on success, so a previous bitmap
     * stays until a new one arrives.
     */
    override fun setPlaybackInfo(title: String?, coverUrl: String?, userSetDuration: Int) {
        this.title = title
        this.coverUrl = coverUrl
        this.userSetDuration = userSetDuration
        if (coverUrl.isNotNullOrEmpty()) {
            ImageLoader.get(apm.context).load(coverUrl!!, false, object : BitmapCallback {
                override fun onLoadFailure() {
                    FLog.e("MediaPlayerProxy", "load cover failed")
                }

                override fun onLoadSuccess(r: Bitmap) {
                    coverBitmap = r
                }
            })
        }
    }

    /**
     * Stored always but pushed only while playing and when it differs from the player's speed;
     * setState(4) applies the stored value later.
     */
    override fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        if (state == 4 && mediaPlayer?.getSpeed() != speed) {
            mediaPlayer?.setSpeed(speed)
        }
    }

    /**
     * Ignored during background playback so a view surface cannot reattach video; otherwise it
     * creates the player if none exists yet.
     */
    override fun setSurface(surface: Surface?) {
        if (!isInBackgroundPlayback) {
            thePlayer().setSurface(surface)
        }
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (state == -1) return
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    override fun setup(playerEnv: PlayerEnv?) {
        if (!isSetup() && playerEnv != null) {
            this.playerEnv = playerEnv
        }
    }

    /**
     * After stop or completion this only reloads source into state 1 and returns without playing,
     * so prepare and start are needed again, as restart does. States before preparation, 6 and -1
     * do nothing; the rest start the player and move to 4.
     */
    override fun start() {
        if (hasStopped) {
            thePlayer()
            setDataSource(source)
            hasStopped = false
            return
        }
        mediaPlayer?.run {
            if (state == 7) {
                // seekTo(0L) takes a Long, so it is the player's method rather than this proxy's
                // guarded seekTo(Int).
                seekTo(0L)
            }
            if (ArrayUtils.contains(
                    state,
                    arrayOf(
                        0,
                        1,
                        2,
                        6,
                        -1
                    )
                )
            ) {
                return
            }

            start()
            setState(4)
        }
    }

    /**
     * Needs an existing player; the surface is detached through the player directly, bypassing
     * this proxy's setSurface, and the flag then blocks later surface changes.
     */
    override fun startBackgroundPlayback() {
        if (isInBackgroundPlayback) return

        mediaPlayer?.run {
            setSurface(null)
            isInBackgroundPlayback = true
            backgroundPlaybackListener.execute("backgroundPlaybackListener") { it.onBackgroundPlaybackChanged(this@MediaPlayerProxy, isInBackgroundPlayback) }
        }
    }

    /**
     * Releases the underlying player whenever one exists, calling its stop first only after
     * preparation has finished; state 6 and hasStopped then make the next start or prepareAsync
     * rebuild from source.
     */
    override fun stop() {
        mediaPlayer?.run {
            if (ArrayUtils.contains(
                    state,
                    arrayOf(
                        0, 1,
                        2, -1
                    )
                )
            ) {
                release()
            } else {
                stop()
                release()
            }
        }

        // Set even with no player, so stop on an empty proxy still reports state 6.
        setState(6)

        mediaPlayer = null
        hasStopped = true
    }

    /**
     * Re-seeks to the current position through this proxy's guarded seekTo, which also notifies
     * position listeners, then clears the flag and hands the surface straight to the player.
     */
    override fun stopBackgroundPlayback(surface: Surface?) {
        if (!isInBackgroundPlayback) return
        mediaPlayer?.run {
            val curr = this@MediaPlayerProxy.getCurrentPosition()
            this@MediaPlayerProxy.seekTo(curr)
            isInBackgroundPlayback = false
            setSurface(surface)
            backgroundPlaybackListener.execute("backgroundPlaybackListener") { it.onBackgroundPlaybackChanged(this@MediaPlayerProxy, isInBackgroundPlayback) }
        }
    }

    /**
     * Receives events from the underlying player, updates the proxy state first and then forwards
     * to the outer lists, which are null until reset and after clear.
     */
    class PlayerListenerImpl(
        private val mediaPlayerProxy: MediaPlayerProxy
    ) : AbsFinMediaPlayer.PlayerListener {

        var outerOnPreparedListener: MyRemoteCallbackList<PreparedListener>? = null
        var outerOnInfoListener: MyRemoteCallbackList<InfoListener>? = null
        var outerOnBufferingUpdateListener: MyRemoteCallbackList<BufferingUpdateListener>? =
            null
        var outerOnSeekCompleteListener: MyRemoteCallbackList<SeekCompleteListener>? =
            null
        var outerOnCompletionListener: MyRemoteCallbackList<CompletionListener>? = null
        var outerOnErrorListener: MyRemoteCallbackList<ErrorListener>? = null
        /**
         * Last forwarded buffering percent; repeats of the same value are not forwarded.
         */
        private var bufferedPercent = 0

        fun clear() {
            outerOnPreparedListener?.kill()
            outerOnPreparedListener = null
            outerOnInfoListener?.kill()
            outerOnInfoListener = null
            outerOnBufferingUpdateListener?.kill()
            outerOnBufferingUpdateListener = null
            outerOnSeekCompleteListener?.kill()
            outerOnSeekCompleteListener = null
            outerOnCompletionListener?.kill()
            outerOnCompletionListener = null
            outerOnErrorListener?.kill()
            outerOnErrorListener = null
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            //DO NOTHING//
        }

        override fun onBufferingUpdate(mp: AbsFinMediaPlayer, percent: Int) {
            if (bufferedPercent != percent) {
                bufferedPercent = percent
                outerOnBufferingUpdateListener?.execute(
                    "outerOnBufferingUpdateListener"
                ) { it.onBufferingUpdate(mediaPlayerProxy, percent) }
            }
        }

        override fun onCompletion(mp: AbsFinMediaPlayer) {
            // State 7 is set before listeners run, so by then the underlying player is already
            // released.
            mediaPlayerProxy.setState(7)
            outerOnCompletionListener?.execute("outerOnCompletionListener") { it.onCompletion(mediaPlayerProxy) }
        }

        /**
         * Releases the player before moving to -1 and returns true so the error counts as handled.
         */
        override fun onError(mp: AbsFinMediaPlayer, what: Int, extra: Int, msg: String?): Boolean {
            FLog.e(TAG, "onError $what, $extra, $msg")
            mediaPlayerProxy.internalRelease()
            mediaPlayerProxy.setState(-1)
            outerOnErrorListener?.execute("outerOnErrorListener") { it.onError(mediaPlayerProxy, what, extra) }
            return true
        }

        override fun onInfo(mp: AbsFinMediaPlayer, what: Int, extra: Int): Boolean {
            outerOnInfoListener?.execute("outerOnInfoListener") { it.onInfo(mediaPlayerProxy, what, extra) }
            return true
        }

        /**
         * State 3 is set before the one-shot callback, so a callback such as the one from restart
         * sees state 3 and can start.
         */
        override fun onPrepared(mp: AbsFinMediaPlayer) {
            mediaPlayerProxy.setState(3)
            mediaPlayerProxy.onPrepared?.onPrepared()//准备完毕，回调只通知一次后置空
            mediaPlayerProxy.onPrepared = null
            outerOnPreparedListener?.execute("outerOnPreparedListener") { it.onPrepared(mediaPlayerProxy) }
        }

        override fun onSeekComplete(mp: AbsFinMediaPlayer) {
            outerOnSeekCompleteListener?.execute("outerOnSeekCompleteListener") { it.onSeekComplete(mediaPlayerProxy) }
        }

        fun reset() {
            outerOnPreparedListener = MyRemoteCallbackList(mediaPlayerProxy)
            outerOnInfoListener = MyRemoteCallbackList(mediaPlayerProxy)
            outerOnBufferingUpdateListener = MyRemoteCallbackList(mediaPlayerProxy)
            outerOnSeekCompleteListener = MyRemoteCallbackList(mediaPlayerProxy)
            outerOnCompletionListener = MyRemoteCallbackList(mediaPlayerProxy)
            outerOnErrorListener = MyRemoteCallbackList(mediaPlayerProxy)
        }
    }

    /**
     * RemoteCallbackList bound weakly to one player: killing it, or the death of a registered
     * callback's process, releases that player.
     */
    class MyRemoteCallbackList<E : IInterface>(
        player: VideoPlayer
    ) : RemoteCallbackList<E>() {

        /**
         * Weak so a list does not keep the player alive; once cleared or collected, the list
         * counts as killed and ignores execute and kill.
         */
        private var playerRef: WeakReference<VideoPlayer>? = WeakReference(player)
        /**
         * Serialises broadcasts, since RemoteCallbackList allows only one beginBroadcast and
         * finishBroadcast pair at a time.
         */
        private val lock = ReentrantLock()

        private fun die() {
            playerRef?.get()?.release()
            playerRef?.clear()
            playerRef = null
        }

        /**
         * Each callback's exception is caught so one failing listener does not stop the rest; if
         * the broadcast itself throws, the error is only printed.
         */
        fun execute(@Suppress("UNUSED_PARAMETER") from: String, item: (E) -> Unit) {
            if (isKilled()) return
            lock.withLock {
                try {
                    val counter = beginBroadcast()
                    for (i in 0 until counter) {
                        try {
                            item(getBroadcastItem(i))
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                    finishBroadcast()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }

        fun isKilled(): Boolean {
            return playerRef?.get() == null
        }

        /**
         * super.kill unregisters all callbacks before die releases the owning player and drops the
         * reference.
         */
        override fun kill() {
            if (isKilled()) return
            super.kill()
            die()
        }

        /**
         * When a registered callback's process dies, the whole player is released, not just that
         * callback removed.
         */
        override fun onCallbackDied(callback: E) {
            super.onCallbackDied(callback)
            die()
        }
    }
}
