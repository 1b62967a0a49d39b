/*
 * Plays one audio source for a mini-app script through an Android MediaPlayer and reports each
 * state change back to the script as a JSON "onInnerAudio" message tagged with
 * innerAudioContextId. The script drives it through play, pause, stop, seek and destroy, while the
 * player's own listeners feed completion, errors, seeks and buffering back into shared state
 * flags. Output goes to the music stream or to the voice-call stream depending on
 * audioPolicy.speakerOn. If that choice changes, the source is reloaded and resumed at the saved
 * position. A repeating task sends time updates while playing, and host lifecycle callbacks pause
 * on stop and resume on start.
 */
package com.syvonix.lib.applet.api.media

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Build
import android.webkit.URLUtil
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.utils.AppResourceUtils
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject
import kotlin.math.max

/**
 * Every constructor value is a starting setting that play() later overwrites. startTime is in
 * seconds, while endTime is compared against the position in whole seconds before positionListener
 * is told.
 */
class InnerAudioContext(
    private val audioPolicy: InnerAudioApi?,
    private val activity: Activity,
    private val host: Host,
    val innerAudioContextId: String,
    // Audio source.
    private var src: String,
    // Audio start time
    private var startTime: Double,
    // Request to actually start playback even if autoPlay is disabled.
    private var playRequested: Boolean,
    // Whether to start playing automatically
    private var autoPlay: Boolean,
    // Whether to loop
    private var looping: Boolean,
    // Audio volume
    private var volume: Float,
    // speed
    private var speed: Float,
    private var endTime: Long?,
    private var positionListener: InnerAudioContext.OnPositionListener?
) {
    /**
     * Only one of the two focus holders is used, depending on SDK level, and each is cleared once
     * focus is abandoned.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * playing becomes true only once the player has actually started, so stop() and the lifecycle
     * observer treat a source that never started as idle.
     */
    private var playing = false
    private var paused = false
    private var stopped = false
    /**
     * Volatile so that the getters and the self-reposting progress task see destroy() at once and
     * stop touching the released player.
     */
    @Volatile
    private var destroyed = false
    private var bufferedPercent = 0
    private var completed = false
    private var error = false

    private var progressRunnable: Runnable? = null

    /**
     * Legacy stream type last applied to the player; startPlayback compares it with the speaker
     * setting to decide whether a reload is needed.
     */
    private var streamType: Int? = null

    // Set while the source is reloaded to switch the output stream.
    private var preparing = false
    /**
     * Set by the prepared callback and cleared by resetState; play() only seeks, changes speed or
     * starts in place when this is true.
     */
    private var prepared = false

    /**
     * Position saved in milliseconds before a stream-switch reload, so playback resumes where it
     * was.
     */
    private var pendingPositionMs: Int? = null
    /**
     * Seek target in seconds that arrived before preparation, via seek(..., waitPrepare = true).
     */
    private var pendingPositionSec: Double? = null

    private val isGame: Boolean = host.finAppInfo.isGame

    @Suppress("PrivatePropertyName")
    private val TAG = "InnerAudioContext"

    private val mediaPlayer = MediaPlayer()

    private val audioManager: AudioManager by lazy {
        activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Interval between onTimeUpdate messages: 1000 ms for games, 500 ms otherwise.
     */
    private val bufferIntervalMs: Long = if (isGame) 1000 else 500

    private val lifecycleObserver: LifecycleObserverAdapter = LifeCycleObserverAdapter()

    /**
     * The player is configured, and may start preparing, before the observer is registered, so
     * lifecycle callbacks only arrive for an existing player.
     */
    init {
        initMediaPlayer()
        host.lifecycleRegistry.addObserver(lifecycleObserver)
    }

    /**
     * Installs all listeners and then, if src is set, prepares it asynchronously. The prepared
     * callback, not this method, decides whether to seek and start.
     */
    private fun initMediaPlayer() {
        try {
            mediaPlayer.setOnInfoListener { mp, what, extra ->
                FLog.d(TAG, "onInfo $mp, $what, $extra")
                when (what) {
                    // Only buffering start is forwarded, as onWaiting; other info codes are just
                    // logged and reported as handled.
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> notifyWaiting()
                }
                true
            }
            mediaPlayer.setOnPreparedListener {
                FLog.d(TAG, "OnPrepared $it")
                prepared = true

                // During a stream-switch reload the script already saw onCanplay, so it is not
                // sent again.
                if (!preparing) {
                    notifyCanplay()
                }

                // Seek priority is the saved reload position, then a pending script seek, then
                // startTime. Only values above zero seek, so for example pendingPositionMs 12500
                // resumes at 12.5 s, and a startTime of 0 leaves the player at the start.
                val pendingPlayMs = pendingPositionMs
                pendingPositionMs = null
                if (pendingPlayMs != null && pendingPlayMs > 0) {
                    seek(false, pendingPlayMs / 1000.0, false)
                } else {
                    val pendingPlaySec = pendingPositionSec
                    pendingPositionSec = null
                    if (pendingPlaySec != null && pendingPlaySec > 0) {
                        seek(false, pendingPlaySec, false)
                    } else if (startTime > 0) {
                        seek(false, startTime, false)
                    }
                }

                // A pause that arrived while preparing wins over playRequested and autoPlay.
                if ((playRequested || autoPlay) && !paused) {
                    startPlayback()
                }

                // preparing is cleared in a posted task, so it stays true for the rest of this
                // callback, including the seek just issued.
                MainHandler.mHandler.post {
                    preparing = false
                }
            }
            mediaPlayer.setOnBufferingUpdateListener { mp, percent ->
                FLog.d(TAG, "OnBufferingUpdate $mp, $percent")
                // Percent of the stream buffered, 0 to 100, used by getStateJson to derive
                // "buffered".
                bufferedPercent = percent
            }
            // On completion the time-update loop and focus are dropped and the stream is restored,
            // so the next play() takes the reload path, or the game replay shortcut.
            mediaPlayer.setOnCompletionListener {
                FLog.d(TAG, "onCompletion $it")
                completed = true
                cancelProgressUpdates()
                releaseAudioFocus()
                routeToMusicStream()
                notifyEnded()
            }
            mediaPlayer.setOnSeekCompleteListener {
                FLog.d(TAG, "onSeekComplete $it")
                if (!preparing) {
                    notifySeeked()
                }
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                FLog.e(TAG, "onError $mp, $what, $extra")
                error = true
                cancelProgressUpdates()
                releaseAudioFocus()
                routeToMusicStream()
                // The extra code is checked first and what is used only when extra matches none of
                // these. For example, what = MEDIA_ERROR_UNKNOWN with extra = MEDIA_ERROR_IO
                // reports 10003, not 10001.
                when (extra) {
                    MediaPlayer.MEDIA_ERROR_IO -> notifyErrorInternal(10003, "MEDIA_ERROR_IO")
                    MediaPlayer.MEDIA_ERROR_MALFORMED -> notifyErrorInternal(
                        10004,
                        "MEDIA_ERROR_MALFORMED"
                    )
                    MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> notifyErrorInternal(
                        10004,
                        "MEDIA_ERROR_UNSUPPORTED"
                    )
                    MediaPlayer.MEDIA_ERROR_TIMED_OUT -> notifyErrorInternal(
                        10001,
                        "MEDIA_ERROR_TIMED_OUT"
                    )
                    else -> when (what) {
                        MediaPlayer.MEDIA_ERROR_SERVER_DIED -> notifyErrorInternal(
                            10001,
                            "MEDIA_ERROR_SERVER_DIED"
                        )
                        MediaPlayer.MEDIA_ERROR_UNKNOWN -> notifyErrorInternal(
                            10001,
                            "MEDIA_ERROR_UNKNOWN"
                        )
                        else -> notifyErrorInternal(-1, "ERROR_UNKNOWN")
                    }
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                true
            }
            mediaPlayer.isLooping = looping
            mediaPlayer.setVolume(volume, volume)

            if (src.isNotEmpty()) {
                val sourcePath = host.appConfig.getMiniAppSourcePath(activity)
                // For flagged apps, a local path under the mini-app source directory is replaced
                // by the path returned from AppResourceUtils.getAppletResFile; network URLs are
                // left as they are.
                if (FtpkgFiles.isFlagSet(host.appId) && !URLUtil.isNetworkUrl(src) && src.startsWith(sourcePath)) {
                    src = AppResourceUtils.getAppletResFile(host, src).absolutePath
                }
                // Attributes must be set before setDataSource and prepareAsync, and this also
                // records streamType.
                applyAudioAttributes()
                mediaPlayer.setDataSource(src)
                mediaPlayer.prepareAsync()
                notifyWaiting()
            }
        } catch (e: Exception) {
            // A failure here sends onError and marks the context, so the next play() reloads.
            e.printStackTrace()
            error = true
            notifyErrorInternal(-1, "Failed to set, the src is invalid.")
        }
    }

    /**
     * Pauses the audio when the host stops and resumes it on start only if it was audibly playing
     * at stop time.
     */
    private inner class LifeCycleObserverAdapter : LifecycleObserverAdapter() {

        private var resumeOnStart = false

        override fun onStart() {
            if (playing) {
                // Resumes only when the pause came from onStop and not from the script;
                // resumeOnStart is cleared so a later start does not resume again.
                if (paused && resumeOnStart) {
                    startPlayback()
                    resumeOnStart = false
                }
            }
        }

        override fun onStop() {
            if (playing) {
                try {
                    // Records the real player state before pausing; if isPlaying throws, the audio
                    // is still paused and will not resume.
                    resumeOnStart = mediaPlayer.isPlaying
                } catch (e: Throwable) {
                    e.printStackTrace()
                    resumeOnStart = false
                    pause(false)
                    return
                }
            }
            // pause(false) skips the empty-source error, so stopping the host never sends onError.
            pause(false)
        }
    }

    /**
     * Cancelling first and then building a new runnable leaves exactly one time-update chain
     * running, even when called repeatedly.
     */
    private fun scheduleProgressUpdates() {
        cancelProgressUpdates()
        if (progressRunnable == null) {
            progressRunnable = object : Runnable {
                override fun run() {
                    try {
                        if (isMediaPlayingNow()) {
                            notifyTimeUpdate()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The runnable reposts itself only while it is still the current
                    // progressRunnable and the context is alive, so cancelProgressUpdates or
                    // destroy ends the chain.
                    val runnable = progressRunnable
                    if (runnable != null && !destroyed) {
                        MainHandler.mHandler.postDelayed(runnable, bufferIntervalMs)
                    }
                }
            }
        }
        progressRunnable?.let { MainHandler.mHandler.postDelayed(it, bufferIntervalMs) }
    }

    private fun cancelProgressUpdates() {
        progressRunnable?.let { MainHandler.mHandler.removeCallbacks(it) }
        progressRunnable = null
    }

    /**
     * Returns 0 after destroy or when the player is in a state where reading the position throws;
     * negative values are clamped to 0.
     */
    private fun getCurrentPositionMs(): Int {
        if (destroyed) {
            return 0
        }
        return try {
            max(0, mediaPlayer.currentPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun isMediaPlayingNow(): Boolean {
        if (destroyed) return false
        return try {
            mediaPlayer.isPlaying
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Same guards as the position getter. A duration the player reports as unknown, which is
     * negative, becomes 0.
     */
    private fun getDurationMs(): Int {
        if (destroyed) {
            return 0
        }
        return try {
            max(0, mediaPlayer.duration)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Times are sent in seconds. For example, a 200000 ms duration with 25% buffered gives
     * duration 200.0 and buffered 50.0.
     */
    private fun getStateJson() = JSONObject().apply {
        val duration = getDurationMs() / 1000f
        val currentTime = getCurrentPositionMs() / 1000f
        put("duration", duration)
        put("currentTime", currentTime)
        put("paused", !isMediaPlayingNow())
        put("buffered", duration * (bufferedPercent / 100f))
    }

    /**
     * Starts or resumes playback, but first makes sure the prepared stream matches the current
     * speaker setting; if not, it reloads and lets the prepared callback call this again.
     */
    private fun startPlayback() {
        if (destroyed) {
            FLog.d(TAG, "start, destroyed")
            return
        }
        // A null audioPolicy counts as speaker on. Music stream with speakerOn false, or voice
        // call with speakerOn true, forces the reload.
        val isSpeaker = streamType == AudioManager.STREAM_MUSIC
        val force = audioPolicy?.speakerOn ?: true
        if (isSpeaker != force) {
            prepareSource()
            return
        }
        try {
            if (!mediaPlayer.isPlaying) {
                FLog.d(TAG, "start")
                // Starts without audio focus unless the policy explicitly sets mixWithOther to
                // false; a null policy also starts directly.
                if (audioPolicy?.mixWithOther != false) {
                    startMediaPlayer()
                } else {
                    requestAudioFocus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads the same src with new audio attributes, keeping the current position in
     * pendingPositionMs. preparing is set so the prepared and seek callbacks send no extra
     * onCanplay or onSeeked.
     */
    private fun prepareSource() {
        if (destroyed) {
            return
        }
        try {
            pendingPositionMs = mediaPlayer.currentPosition
            mediaPlayer.reset()
            applyAudioAttributes()
            mediaPlayer.setDataSource(src)
            mediaPlayer.prepareAsync()
            preparing = true
        } catch (e: Exception) {
            e.printStackTrace()
            pendingPositionMs = null
            routeToMusicStream()
            notifyErrorInternal(-1, "Failed to set, the src is invalid.")
            return
        }
    }

    /**
     * Drops any previous focus first, then asks for transient focus. Playback starts here only
     * when focus is granted at once; failed and delayed results only log.
     */
    private fun requestAudioFocus() {
        releaseAudioFocus()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build()
                )
                .setOnAudioFocusChangeListener(
                    AudioFocusRequestListener, MainHandler.mHandler
                )
                .build()
            val result = audioManager.requestAudioFocus(audioFocusRequest!!)
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_FAILED")
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_GRANTED")
                    startMediaPlayer()
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_DELAYED")
                }
            }
        } else {
            focusListener = AudioFocusListener
            val result = audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_FAILED")
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_GRANTED")
                    startMediaPlayer()
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    FLog.d(TAG, "requestAudioFocus:AUDIOFOCUS_REQUEST_DELAYED")
                }
            }
        }
    }

    /**
     * Abandons whichever kind of focus request is held. It does nothing harmful when none is held,
     * so pause, stop and the player callbacks call it freely.
     */
    private fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            }
            audioFocusRequest = null
        } else {
            if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener)
            }
            focusListener = null
        }
    }

    /**
     * Applies the audio mode and speed, then starts only if the player is not already running. The
     * flags and onPlay are updated either way, and the time-update loop is restarted.
     */
    private fun startMediaPlayer() {
        try {
            applyAudioMode()
            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
            playing = true
            paused = false
            error = false
            notifyPlay()
            scheduleProgressUpdates()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives the activity's volume keys back to the music stream, and leaves communication mode
     * only when the voice-call stream was in use.
     */
    private fun routeToMusicStream() {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
        if (streamType == AudioManager.STREAM_VOICE_CALL) {
            audioManager.mode = AudioManager.MODE_NORMAL
        }
    }

    /**
     * Clears every per-source flag and pending seek before a new prepare, so a previous source's
     * state cannot affect the next one.
     */
    private fun resetState() {
        playing = false
        paused = false
        stopped = false
        completed = false
        error = false
        bufferedPercent = 0
        prepared = false

        pendingPositionMs = null
        pendingPositionSec = null
        preparing = false
    }

    /**
     * With the same source and a live player, changes are applied in place. Otherwise, after a
     * stop, completion, error or source change, the player is reset and prepared again. All
     * settings are stored first, so the prepared callback sees the new values.
     */
    fun play(
        src: String,
        playRequested: Boolean,
        autoPlay: Boolean,
        startTime: Double,
        looping: Boolean,
        volume: Float,
        speed: Float,
        endTime: Long?
    ) {
        try {
            if (destroyed) {
                FLog.d(TAG, "play, destroyed")
                return
            }
            val lastSrc = this.src
            val lastStartTime = this.startTime
            val lastSpeed = this.speed
            this.playRequested = playRequested
            this.autoPlay = autoPlay
            this.src = src
            this.startTime = startTime
            this.looping = looping
            this.volume = volume
            this.speed = speed
            this.endTime = endTime

            // A new startTime makes an earlier pending seek obsolete, so the prepared callback
            // falls back to the new startTime.
            if (startTime != lastStartTime) {
                pendingPositionSec = null
            }

            mediaPlayer.isLooping = looping
            mediaPlayer.setVolume(volume, volume)

            val sameSource = src == lastSrc
            if (sameSource && !stopped && !completed && !error) {
                if (playRequested && src.isBlank()) {
                    FLog.d(TAG, "play(empty src)")
                    notifyErrorInternal(-1, "Failed to set, the src is invalid.")
                    return
                }

                paused = false
                // Settings that need a prepared player are applied only if it is prepared; before
                // that, the prepared callback applies startTime and startMediaPlayer applies
                // speed.
                if (prepared && startTime != lastStartTime) {
                    FLog.d(
                        TAG,
                        "play(prepared), startTime changed, current:$startTime old:$lastStartTime, seekTo ${startTime}s..."
                    )
                    seek(false, startTime, false)
                }

                if (prepared && speed != lastSpeed) {
                    try {
                        mediaPlayer.playbackParams = PlaybackParams().setSpeed(speed)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // If not yet prepared, the prepared callback starts playback instead, using the
                // playRequested and autoPlay values stored above.
                if ((playRequested || autoPlay) && prepared) {
                    FLog.d(TAG, "play")
                    startPlayback()
                }
            } else {
                if (src.isBlank()) {
                    FLog.d(TAG, "play(change src, empty src)")
                    notifyErrorInternal(-1, "Failed to set, the src is invalid.")
                    return
                }
                if (!sameSource) {
                    FLog.d(TAG, "play(change src)")
                } else if (stopped) {
                    FLog.d(TAG, "play, previous state:stopped")
                } else if (completed) {
                    FLog.d(TAG, "play, previous state:completion")
                } else if (error) {
                    FLog.d(TAG, "play, previous state:error")
                }
                // Games replay a completed clip without reloading: state is reset, marked
                // prepared, onWaiting and onCanplay are sent, and playback restarts. Without
                // playRequested nothing happens.
                if (isGame && sameSource && !stopped && !error && completed) {
                    if (playRequested) {
                        resetState()
                        prepared = true
                        notifyWaiting()
                        notifyCanplay()
                        if (startTime > 0) {
                            seek(false, startTime, false)
                        }
                        FLog.d(TAG, "play")
                        startPlayback()
                    }
                    return
                }
                // Ordinary reload path. resetState clears prepared, so play requests wait for the
                // new prepared callback.
                resetState()
                mediaPlayer.reset()
                applyAudioAttributes()
                try {
                    mediaPlayer.setDataSource(src)
                    mediaPlayer.prepareAsync()
                    notifyWaiting()
                } catch (e: Exception) {
                    e.printStackTrace()
                    error = true
                    routeToMusicStream()
                    notifyErrorInternal(-1, "Failed to set, the src is invalid.")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param force Report an error when the source is empty.
     */
    fun pause(force: Boolean) {
        // Only calls made with force report an empty source. Lifecycle pauses pass false.
        if (force) {
            if (src.isBlank()) {
                notifyErrorInternal(-1, "pause audio fail")
                return
            }
        }
        // Progress updates and focus are dropped even when already paused or stopped, so a
        // repeated pause still releases them.
        cancelProgressUpdates()
        releaseAudioFocus()
        if (paused || stopped || destroyed) {
            return
        }
        paused = true
        routeToMusicStream()
        try {
            // onPause and the final onTimeUpdate are sent only if audio was actually running;
            // pausing a player that has not started just sets paused.
            if (mediaPlayer.isPlaying) {
                FLog.d(TAG, "pause")
                try {
                    mediaPlayer.pause()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                notifyPause()
                notifyTimeUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops playback and resets the player, which drops the prepared source, so the next play()
     * must take the reload branch because stopped is set.
     */
    fun stop() {
        if (src.isBlank()) {
            notifyErrorInternal(-1, "stop audio fail")
            return
        }
        cancelProgressUpdates()
        releaseAudioFocus()
        if (stopped || destroyed) {
            return
        }
        stopped = true
        routeToMusicStream()
        try {
            // onStop is sent only if playback had started at some point; a never-started source
            // stops silently.
            if (playing) {
                FLog.d(TAG, "stop")
                try {
                    mediaPlayer.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                notifyStop()
                notifyTimeUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param force Report an error when the source is empty.
     */
    fun seek(force: Boolean, seekTo: Double, waitPrepare: Boolean) {
        if (force) {
            if (src.isBlank()) {
                notifyErrorInternal(-1, "seek audio fail")
                return
            }
        }
        // Ignored after stop or destroy. With waitPrepare and no prepared player, the target is
        // kept for the prepared callback instead.
        if (stopped || destroyed) {
            return
        }
        if (waitPrepare && !prepared) {
            pendingPositionSec = seekTo
            return
        }
        FLog.d(TAG, "seekTo ${seekTo}s")
        try {
            // Seconds become whole milliseconds by truncation, so 1.2509 s seeks to 1250 ms.
            mediaPlayer.seekTo((seekTo * 1000).toInt())
            // onSeeking is not sent for the internal seek that restores position after a
            // stream-switch reload.
            if (!preparing) {
                notifySeeking()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the music stream when speaker output is on, or when audioPolicy is null, and the
     * voice-call stream otherwise, and records the choice for startPlayback and
     * routeToMusicStream.
     */
    private fun applyAudioAttributes() {
        val isSpeaker = audioPolicy?.speakerOn ?: true
        val streamType = if (isSpeaker) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(streamType)
                .build()
        )
        this.streamType = streamType
    }

    /**
     * Voice-call output also switches the device to communication mode and points the volume keys
     * at the call stream; routeToMusicStream undoes this.
     */
    private fun applyAudioMode() {
        if (streamType != AudioManager.STREAM_MUSIC) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            activity.volumeControlStream = AudioManager.STREAM_VOICE_CALL
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
        }
    }

    /**
     * Marks the context dead first so running callbacks and the progress task bail out, then
     * removes the observer, releases focus and audio routing, and releases the player; it cannot
     * be used after this.
     */
    fun destroy() {
        FLog.d(TAG, "destroy")
        destroyed = true
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
        cancelProgressUpdates()
        releaseAudioFocus()
        routeToMusicStream()
        try {
            mediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyCanplay() {
        sendEvent("onCanplay", getStateJson())
    }

    private fun notifyEnded() {
        sendEvent("onEnded")
    }

    /**
     * Errors go to the script as onError with errCode and errMsg; the error flag is set by
     * callers, not here.
     */
    private fun notifyErrorInternal(errCode: Int, errMsg: String) {
        sendEvent(
            "onError",
            JSONObject().put("errCode", errCode).put("errMsg", errMsg)
        )
    }

    private fun notifyPause() {
        sendEvent("onPause")
    }

    private fun notifyPlay() {
        sendEvent("onPlay")
    }

    private fun notifySeeked() {
        sendEvent("onSeeked")
    }

    private fun notifySeeking() {
        sendEvent("onSeeking")
    }

    private fun notifyStop() {
        sendEvent("onStop")
    }

    /**
     * endTime is compared against the position in seconds. With endTime 30 and a position of 30500
     * ms, 30.5 ≥ 30 calls onPosition, and so does every later update while the position stays past
     * it.
     */
    private fun notifyTimeUpdate() {
        val sec = getCurrentPositionMs() / 1000f
        sendEvent("onTimeUpdate", getStateJson())
        val end = endTime
        if (end != null && sec >= end) {
            positionListener?.onPosition()
        }
    }

    private fun notifyWaiting() {
        sendEvent("onWaiting")
    }

    /**
     * Every event is wrapped as {method, optional data, innerAudioContextId} and sent through the
     * host's service bridge under "onInnerAudio".
     */
    private fun sendEvent(event: String, data: JSONObject? = null) {
        val msg = JSONObject()
        msg.put("method", event)
        if (data != null) {
            msg.put("data", data)
        }
        msg.put("innerAudioContextId", innerAudioContextId)
        host.sendToServiceJSBridge("onInnerAudio", msg.toString())
    }

    /**
     * Called from notifyTimeUpdate once the position reaches endTime.
     */
    interface OnPositionListener {
        fun onPosition()
    }
}
