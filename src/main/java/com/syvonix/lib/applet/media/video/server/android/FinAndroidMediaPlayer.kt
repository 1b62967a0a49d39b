/*
 * Wraps one Android MediaPlayer behind the AbsFinMediaPlayer contract, forwarding control calls to
 * it and turning the exceptions they throw into onError calls on playerListener. At construction
 * the instance registers itself as all seven MediaPlayer listeners, so platform events come back
 * through the override callbacks and are re-emitted on playerListener with this wrapper as the
 * source. Network paths other than .m3u8 and .mpd manifests are rewritten through
 * MediaProxyManager before MediaPlayer sees them. Buffering progress is cached so it can be
 * polled, and release unregisters the listeners before freeing the native player.
 */
package com.syvonix.lib.applet.media.video.server.android

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder

import com.syvonix.lib.applet.media.cache.proxy.MediaProxyManager
import com.syvonix.lib.applet.media.video.server.AbsFinMediaPlayer
import android.webkit.URLUtil

class FinAndroidMediaPlayer : AbsFinMediaPlayer(), MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener
{
    // The same MediaPlayer serves the whole lifetime of the wrapper: reset reuses it and release
    // ends it.
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    // Becomes true when a prepare call starts. It goes back to false when blocking prepare returns
    // or throws, or when onPrepared fires after prepareAsync.
    private var isPreparing: Boolean = false
    // Holds the last percent reported by onBufferingUpdate and stays 0 until the first update.
    private var bufferedPercent: Int = 0

    // True if any track is a video track. If reading trackInfo throws, the media is treated as
    // having no video.
    private val isVideo: Boolean
        get() = try { mediaPlayer.trackInfo.any { it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO } } catch (e: Exception) { e.printStackTrace(); false }

    override fun getDuration(): Int = mediaPlayer.duration

    override fun getCurrentPosition(): Int = mediaPlayer.currentPosition

    // Listeners are registered here, so callbacks target this instance from construction onward.
    init {
        setOptions()
        setListeners(this)
    }

    override fun setOptions() {

    }

    // Passing null unregisters all seven listeners, and release relies on that.
    private fun setListeners(player: FinAndroidMediaPlayer?) {
        mediaPlayer.setOnBufferingUpdateListener(player)
        mediaPlayer.setOnCompletionListener(player)
        mediaPlayer.setOnErrorListener(player)
        mediaPlayer.setOnInfoListener(player)
        mediaPlayer.setOnPreparedListener(player)
        mediaPlayer.setOnSeekCompleteListener(player)
        mediaPlayer.setOnVideoSizeChangedListener(player)
    }

    override fun getTag(): String = "MediaPlayer"

    // MediaPlayer throws IllegalStateException when pause is called in a state it rejects; the
    // exception is reported to playerListener instead of propagating.
    override fun pause() {
        try {
            mediaPlayer.pause()
        } catch (e: IllegalStateException) {
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun setDataSource(descriptor: AssetFileDescriptor?) {
        // A null descriptor is reported as an error, and the player's data source is left unset.
        if (descriptor == null) {
            playerListener?.onError(this, msg = "AssetFileDescriptor object is null")
            return
        }
        try {
            // Passing the offset and length makes the player read only the descriptor's slice of
            // the underlying file.
            mediaPlayer.setDataSource(
                descriptor.fileDescriptor, descriptor.startOffset,
                descriptor.length
            )
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun getSpeed(): Float {
        return try {
            val speed = mediaPlayer.playbackParams.speed
            // A speed of 0 is reported as 1, so callers never see a zero rate. Any failure reading
            // playbackParams also yields 1.
            if (speed == 0f) 1f else speed
        } catch (e: Exception) {
            e.printStackTrace()
            1f
        }
    }

    override fun getVideoWidth(): Int = mediaPlayer.videoWidth

    override fun getVideoHeight(): Int = mediaPlayer.videoHeight

    override fun setAudioAttributes(attributes: AudioAttributes) {
        mediaPlayer.setAudioAttributes(attributes)
    }

    override fun setSpeed(speed: Float) {
        try {
            // Reads the current params and changes only the speed, keeping the other settings. A
            // failure is reported with what and extra both set to -1.
            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, -1, -1, e.localizedMessage)
        }
    }

    override fun isPlaying(): Boolean = mediaPlayer.isPlaying

    override fun seekTo(msec: Long) {
        try {
            // From API 26, SEEK_CLOSEST seeks to the frame nearest msec. Older versions take only
            // an Int, so msec is truncated with toInt, which wraps for values above Int.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST)
            } else {
                mediaPlayer.seekTo(msec.toInt())
            }
        } catch (e: IllegalStateException) {
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer.setVolume(leftVolume, rightVolume)
    }

    override fun start() {
        try {
            mediaPlayer.start()
        } catch (e: IllegalStateException) {
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun prepare() {
        // Blocks until preparation ends, and catches any Exception, not just
        // IllegalStateException.
        try {
            isPreparing = true
            mediaPlayer.prepare()
            // Cleared when the blocking prepare returns; if it throws, the catch clears it.
            isPreparing = false
        } catch (e: Exception) {
            isPreparing = false
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun prepareAsync() {
        try {
            isPreparing = true
            // Returns at once; completion arrives later through onPrepared, which clears
            // isPreparing.
            mediaPlayer.prepareAsync()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun setAudioStreamType(streamType: Int) {
        mediaPlayer.setAudioStreamType(streamType)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        try {
            mediaPlayer.setDisplay(holder)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    override fun setSurface(surface: Surface?) {
        // An invalid surface is logged and ignored, so the current output stays attached. A null
        // surface passes through to setSurface.
        if (surface != null && !surface.isValid) {
            Log.e(TAG, "setSurface - The surface is not valid")
            return
        }
        try {
            mediaPlayer.setSurface(surface)
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun setDataSource(context: Context, path: String?, headers: Map<String, String>?) {
        // A null path returns without reporting an error.
        if (path == null) return

        try {
            // Streaming manifests are played directly; other network media go through the caching proxy
            if (!URLUtil.isNetworkUrl(path) || path.endsWith(".m3u8") || path.endsWith(".mpd")) {
                mediaPlayer.setDataSource(context, Uri.parse(path), headers)
            } else {
                // For example, a network path ending in .mp4 is replaced by the proxy's URL, while
                // a local path or a network .m3u8 path goes straight to MediaPlayer.
                val proxyUrl = MediaProxyManager.getInstance(context).getProxyUrl(path)
                mediaPlayer.setDataSource(context, Uri.parse(proxyUrl), headers)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun setLooping(looping: Boolean) {
        mediaPlayer.isLooping = looping
    }

    override fun isLooping(): Boolean {
        return mediaPlayer.isLooping
    }

    override fun release() {
        // Listeners are detached before the native player is freed, so this wrapper is no longer
        // the callback target.
        setListeners(null)
        mediaPlayer.release()
    }

    override fun getBufferedPercentage(): Int {
        return bufferedPercent
    }

    override fun getTcpSpeed(): Long {
        // Always 0, because this backend does not measure network speed.
        return 0
    }

    override fun stop() {
        try {
            mediaPlayer.stop()
        } catch (e: IllegalStateException) {
            playerListener?.onError(this, msg = e.localizedMessage)
        }
    }

    override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {
        // Stored so getBufferedPercentage can answer without waiting for the next callback.
        bufferedPercent = percent
        playerListener?.onBufferingUpdate(this, percent)
    }

    override fun onCompletion(player: MediaPlayer?) {
        playerListener?.onCompletion(this)
    }

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e(TAG, "onError(what=$what, extra=$extra)")
        playerListener?.onError(this, what, extra)
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true
    }

    override fun onInfo(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        playerListener?.onInfo(this, what, extra)

        // Every info event is forwarded unchanged and reported as handled.
        return true
    }

    override fun onPrepared(player: MediaPlayer?) {
        isPreparing = false
        playerListener?.onPrepared(this)
        // Audio-only media never renders a frame, so a MEDIA_INFO_VIDEO_RENDERING_START with extra
        // 0 is sent right after onPrepared, and listeners waiting for that event still receive it.
        if (!isVideo) {
            playerListener?.onInfo(this, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        }
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        playerListener?.onSeekComplete(this)
    }

    override fun onVideoSizeChanged(player: MediaPlayer, width: Int, height: Int) {
        // The width and height arguments are ignored and the sizes are read from the player
        // instead. A 0 in either dimension suppresses the callback.
        val videoWidth = player.videoWidth
        val videoHeight = player.videoHeight
        if (videoWidth != 0 && videoHeight != 0) {
            playerListener?.onVideoSizeChanged(videoWidth, videoHeight)
        }
    }

    companion object {
        /**
         * Used for this class's error logs; it differs from the "MediaPlayer" value that getTag
         * returns.
         */
        private const val TAG = "FinAndroidMediaPlayer"
    }
}
