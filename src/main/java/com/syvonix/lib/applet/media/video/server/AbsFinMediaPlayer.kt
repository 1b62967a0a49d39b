/*
 * Declares the contract every media engine fulfils: subclasses load a source, draw on a surface or
 * holder, run the prepare/start/pause/stop/reset/release lifecycle and answer position, size,
 * speed and buffering queries, while forwarding engine callbacks through the protected listener.
 * AbsFinMediaPlayerFactory creates concrete engines, and FinMediaPlayerClient picks which factory
 * is used, so callers never construct an engine directly.
 */
package com.syvonix.lib.applet.media.video.server

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.view.Surface
import android.view.SurfaceHolder

/**
 * A media engine under MediaPlayerProxy (FinAndroidMediaPlayer wraps the platform MediaPlayer).
 * It reports its events to the one PlayerListener set on it.
 */
abstract class AbsFinMediaPlayer {

    /**
     * Callbacks an engine raises; a subclass calls them on the listener stored in playerListener,
     * which may be null.
     */
    interface PlayerListener {

        fun onVideoSizeChanged(width: Int, height: Int)

        fun onBufferingUpdate(mp: AbsFinMediaPlayer, percent: Int)

        fun onCompletion(mp: AbsFinMediaPlayer)

        /**
         * The defaults let an engine report a failure with only itself, giving an unknown error,
         * extra 0 and no message.
         */
        fun onError(
            mp: AbsFinMediaPlayer,
            what: Int = MediaPlayer.MEDIA_ERROR_UNKNOWN,
            extra: Int = 0,
            msg: String? = null
        ): Boolean

        fun onInfo(mp: AbsFinMediaPlayer, what: Int, extra: Int): Boolean

        fun onPrepared(mp: AbsFinMediaPlayer)

        fun onSeekComplete(mp: AbsFinMediaPlayer)
    }

    /**
     * The JvmName renames the generated property setters, because setPlayerListener and the
     * abstract setSurface would otherwise share their JVM signatures.
     */
    @set:JvmName("assignPlayerListener")
    protected var playerListener: PlayerListener? = null

    /** The surface the engine last drew on, set again after an error in some engines. */
    @set:JvmName("assignSurface")
    protected var surface: Surface? = null

    /**
     * Replaces any earlier listener; passing null leaves later events unreported.
     */
    fun setPlayerListener(listener: PlayerListener?) {
        playerListener = listener
    }

    abstract fun setOptions()

    abstract fun getTag(): String

    /**
     * Java callers get no default for headers and must pass it, null included.
     */
    abstract fun setDataSource(context: Context, path: String?, headers: Map<String, String>? = null)

    abstract fun setDataSource(descriptor: AssetFileDescriptor?)

    abstract fun setDisplay(holder: SurfaceHolder?)

    abstract fun setSurface(surface: Surface?)

    abstract fun setAudioAttributes(attributes: AudioAttributes)

    abstract fun setAudioStreamType(streamType: Int)

    abstract fun prepare()

    abstract fun prepareAsync()

    abstract fun start()

    abstract fun pause()

    abstract fun stop()

    abstract fun reset()

    abstract fun release()

    /**
     * Takes a Long of milliseconds, unlike the Int positions the getters return.
     */
    abstract fun seekTo(msec: Long)

    abstract fun isPlaying(): Boolean

    abstract fun getCurrentPosition(): Int

    abstract fun getDuration(): Int

    abstract fun getVideoWidth(): Int

    abstract fun getVideoHeight(): Int

    abstract fun getSpeed(): Float

    abstract fun setSpeed(speed: Float)

    abstract fun setVolume(leftVolume: Float, rightVolume: Float)

    abstract fun setLooping(looping: Boolean)

    abstract fun isLooping(): Boolean

    abstract fun getBufferedPercentage(): Int

    abstract fun getTcpSpeed(): Long
}
