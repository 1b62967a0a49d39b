/*
 * Floating view that draws a video player into its own TextureView during PiP, can show playback
 * progress, and handles tap-to-restore and close. bind attaches a PipPlayerContext, sends the
 * player's output to this view's surface once the texture exists, and subscribes to play-time
 * ticks. release undoes both and gives the player service back a surface from restoreSurface.
 * closePip either closes a kept page or runs the service's playing-state handling, then releases
 * the view and tells PlayerWindowManager that PiP has ended.
 */
package com.syvonix.lib.applet.pip.player

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.widget.ImageView
import android.widget.ProgressBar
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.floating.PipViewContainer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager

@SuppressLint("ViewConstructor")
class PipPlayerView(host: Host) : PipViewContainer(host) {

    private var surface: Surface? = null
    private var surfaceCallback: ((Surface) -> Unit)? = null

    private val textureView by lazy { findViewById<TextureView>(R.id.pip_player_texture_view) }
    private val closeBtn by lazy { findViewById<ImageView>(R.id.pip_player_close_btn) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.pip_player_progress_bar) }

    private var playerContext: PipPlayerContext? = null
    private var closeCallback: (() -> Unit)? = null

    private val playerListener = object : PlayTimeListener {
        // Max is reset on every tick so a changed duration takes effect; for example, current 30
        // and duration 120 fills a quarter of the bar.
        override fun onPlayTimeChanged(videoPlayer: VideoPlayerView, current: Int, duration: Int) {
            progressBar.max = duration
            progressBar.progress = current
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_pip_player, this, true)
        id = R.id.fin_applet_pip_player
        setBackgroundColor(Color.BLACK)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(surfaceTexture)
                // A callback left by whenSurfaceReady runs once on the new surface and is then
                // dropped, so a later texture does not run it again.
                surfaceCallback?.invoke(surface!!)
                surfaceCallback = null
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                surfaceCallback = null
                surface?.release()
                surface = null
                surfaceTexture.release()
                // Returning false leaves the texture's release to this code, which is why
                // surfaceTexture.release() is called above.
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        }
        setOnClickListener {
            // Tapping the window body restores the page that owns the player; nothing happens
            // while the view is unbound.
            playerContext?.also { pipContext ->
                host.getPageManager()?.also {
                    it.restorePage(pipContext.pageInfo)
                }
            }
        }
        closeBtn.setOnClickListener {
            closePip()
        }
    }

    fun setOnInternalClose(callback: () -> Unit) {
        closeCallback = callback
    }

    fun release() {
        playerContext?.apply {
            videoPlayer?.removePlayTimeListener(playerListener)
            videoPlayer?.videoPlayerService?.also {
                it.restoreSurface { surface ->
                    it.setSurface(surface)
                }
            }
            // Dropping any deferred callback stops a texture that arrives late from attaching the
            // player that was just released.
            surfaceCallback = null
        }
        playerContext = null
    }

    fun bind(context: PipPlayerContext) {
        this.playerContext = context
        // The bar is shown only when the option is explicitly true, so null options hide it.
        if (context.playerOptions?.pictureInPictureShowProgress == true) {
            progressBar.visibility = VISIBLE
        } else {
            progressBar.visibility = GONE
        }
        whenSurfaceReady { surface ->
            context.videoPlayer?.videoPlayerService?.setSurface(surface)
        }
        context.videoPlayer?.addPlayTimeListener(playerListener)
    }

    fun closePip() {
        playerContext?.apply {
            // A kept page is closed through the page manager. Otherwise the page stays, and the
            // service handles its playing state and is marked as activity-paused.
            if (pageInfo?.page?.isKeepPage == true) {
                host.getPageManager()?.also {
                    it.closePage(pageInfo?.page)
                }
            } else {
                val service = videoPlayer?.videoPlayerService
                service?.handleIfStatePlaying()
                service?.isActivityPaused = true
            }
            // Release runs before the close callback and the window-manager updates, so the player
            // is detached before PiP is reported as ended.
            release()
            closeCallback?.invoke()
            PlayerWindowManager.videoNotifyEnterOrLeave(host, this, false)
            PlayerWindowManager.setVideoPlayerInPipMode(null)
        }
    }

    // Runs the callback now if the surface exists, otherwise once it becomes available
    private fun whenSurfaceReady(callback: (Surface) -> Unit) {
        // Only one deferred callback is held, so a second call made before the texture is
        // available replaces the first.
        surface?.apply(callback) ?: run {
            surfaceCallback = callback
        }
    }
}
