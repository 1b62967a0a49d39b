/*
 * Embeds a web-page video player inside a same-layer widget and draws it onto the Surface the
 * widget supplies. Setup parses the "data" param, asks the web view to insert the player, then
 * polls until that player is registered. Setup also registers a process-wide fullscreen listener
 * that is filtered by player id. A Surface is attached only when the fullscreen session id
 * captured for a render attempt still equals the manager's current one, so a surface captured
 * before a fullscreen switch is not reused. The videoPlayer and surface fields are shared by these
 * paths, and onDestroy undoes the registrations.
 */
package com.syvonix.lib.applet.embedded.media

import android.graphics.Rect
import android.util.Log
import android.view.Surface
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.a.OrientationRegistry
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.embedded.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.floating.AbsVideoPlayer
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

class VideoPlayerEmbeddedWidget(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget,
    private val videoEmbeddedClients: EmbeddedVideoController
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    /**
     * Set by findVideoPlayer once polling succeeds, and replaced by whatever instance the
     * fullscreen callback passes in.
     */
    private var videoPlayer: VideoPlayerView? = null
    /**
     * Held between onSurfaceCreated and onSurfaceDestroyed; renderSurfaceIfSessionMatches does
     * nothing while it is null.
     */
    private var surface: Surface? = null
    /**
     * Checked only by findVideoPlayer, so setting it in onDestroy ends the 20 ms polling loop.
     */
    private var isDestroyed = false
    /**
     * Assigned only when setupVideoPlayer gets past the blank check and the parse, which is why
     * onDestroy tests isInitialized before unregistering.
     */
    private lateinit var onFullscreenStateCallback: PlayerWindowManager.OnFullscreenStateCallback

    init {
        // Runs from the constructor, so params must already hold "data" when the widget is built.
        setupVideoPlayer()
    }

    override fun onRectChanged(rect: Rect?) {
        super.onRectChanged(rect)
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        Log.d(TAG, "onSurfaceCreated: surface=$surface, isValid=${surface?.isValid}")
        if (surface == null) {
            return
        }
        this.surface = surface
        // The id is captured now and compared again after the 1000 ms delay; if fullscreen state
        // changed in between, the ids differ and this surface is not attached. If no player is
        // found yet, the captured id is null.
        val fullscreenSessionId = getFullscreenSessionId()
        pageCore.postDelayed(Runnable {
            renderSurfaceIfSessionMatches(fullscreenSessionId)
        }, 1000L)
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        Log.d(TAG, "onSurfaceDestroyed: surface=${surface}")
        // Clearing the field makes later render attempts return early instead of reusing a dead
        // Surface.
        this.surface = null
        getVideoPlayer()?.releaseSurface()
    }

    override fun getViewId(): String? {
        return videoPlayer?.playerOption?.videoPlayerId
    }

    fun getVideoPlayer(): VideoPlayerView? {
        return videoPlayer
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set first so that a pending findVideoPlayer retry stops before the player is rebound.
        isDestroyed = true
        getVideoPlayer()?.releaseSurface()
        videoPlayer?.also {
            pageCore.embeddedManager.videoEmbeddedClientsManager.removeVideoEmbeddedClient(it.playerOption.videoPlayerId)
        }
        if (::onFullscreenStateCallback.isInitialized) {
            PlayerWindowManager.unregisterOnFullscreenStateCallback(onFullscreenStateCallback)
        }
        // Detaches the draw callback from the player so it no longer calls into the controller
        // client after destruction.
        setPlayerCallback(null)
    }

    /**
     * Polls every 20 ms until the player inserted through insertVideoPlayer is registered. There
     * is no retry limit: it stops once the player is found or the widget is destroyed.
     */
    private fun findVideoPlayer(videoPlayerId: String) {
        if (isDestroyed) {
            return
        }
        val videoPlayer =
            pageCore.videoPlayerContainer.videoPlayerManager.getVideoPlayerView(videoPlayerId)
        if (videoPlayer == null) {
            pageCore.postDelayed(
                {
                    findVideoPlayer(videoPlayerId)
                },
                20
            )
            return
        }
        // Once found, the draw callback is bound and a render is tried with the current session
        // id, so the surface attaches as soon as both player and surface exist.
        this.videoPlayer = videoPlayer
        bindVideoPlayerClient()
        checkFullscreenSession()
    }

    private fun setPlayerCallback(callback: AbsVideoPlayer.DrawCallback?) {
        val videoPlayer = getVideoPlayer()
        FLog.d(TAG, "setVideoPlayerCallback videoPlayer: $videoPlayer, $callback")
        // Safe no-op while the player has not been found yet.
        videoPlayer?.setCallback(callback)
    }

    private fun bindVideoPlayerClient() {
        val videoControllerEmbeddedClient = videoEmbeddedClients.getVideoControllerClient()
        FLog.d(
            TAG,
            "setVideoPlayerCallback videoControllerEmbeddedClient: $videoControllerEmbeddedClient"
        )
        if (videoControllerEmbeddedClient == null) {
            // When no controller client exists yet, a callback is registered instead; it clears
            // itself before binding, so it fires only once.
            videoEmbeddedClients.setAvailableCallback(object :
                EmbeddedVideoController.OnAvailableCallback {
                override fun onAvailable(videoControllerEmbeddedClient2: VideoControllerEmbeddedClient) {
                    FLog.d(
                        TAG,
                        "setVideoPlayerCallback onVideoControllerEmbeddedClientAvailable: $videoControllerEmbeddedClient2"
                    )
                    videoEmbeddedClients.setAvailableCallback(null)
                    setPlayerCallback(videoControllerEmbeddedClient2)
                }
            })
        } else {
            setPlayerCallback(videoControllerEmbeddedClient)
        }
    }

    private fun setupVideoPlayer() {
        val data = params["data"]
        // With no data, no player is inserted and no fullscreen listener is registered.
        if (data.isNullOrBlank()) {
            return
        }

        val playerOption: PlayerOptions = try {
            PlayerOptions.parse(data, gSon)
        } catch (t: Throwable) {
            t.printStackTrace()
            // A parse failure also leaves onFullscreenStateCallback uninitialized.
            return
        }
        val videoPlayerId = playerOption.videoPlayerId
        // Insertion and polling run on the UI thread, while the listener below is registered right
        // away on the calling thread.
        pageCore.activity.runOnUiThread {
            playerOption.isSameLayer = true
            pageCore.sendToWebView(
                pageCore.pageWebView,
                "insertVideoPlayer",
                gSon.toJson(playerOption),
                null
            )
            findVideoPlayer(videoPlayerId)
        }

        onFullscreenStateCallback =
            object : PlayerWindowManager.OnFullscreenStateCallback {
                override fun onFullscreenStateChanged(
                    previousMode: Int,
                    videoPlayer: VideoPlayerView,
                    playerId: String,
                    newIsFullscreen: Boolean,
                    newFullscreenMode: Int,
                    sessionId: Long
                ) {
                    // 全局一个PlayerWindowManager，需要校验playerId
                    FLog.d(
                        TAG,
                        "onFullscreenStateChanged sessionId=$sessionId $previousMode, $playerId, $newIsFullscreen, $newFullscreenMode"
                    )
                    if (playerId != videoPlayerId) {
                        FLog.d(TAG, "onFullscreenStateChanged playerId dose not matched!")
                        return
                    }

                    val host = pageCore.host
                    // The orientation is locked on entering fullscreen and unlocked on leaving it,
                    // only for AppHost hosts.
                    if (host is AppHost) {
                        OrientationRegistry.getOrCreate(host.activity as BaseActivity).apply {
                            if (newIsFullscreen) lockAndRefresh() else unlockAndRefresh()
                        }
                    }

                    this@VideoPlayerEmbeddedWidget.videoPlayer = videoPlayer
                    pageCore.setVideoEmbeddedFullScreen(newIsFullscreen)
                    // The menu is rebuilt only when the current page implements
                    // MoreMenuController.
                    host.currentPage?.takeIf {
                        it is MoreMenuController
                    }?.let {
                        val page = it as MoreMenuController
                        page.resetMenu()
                        page.refreshMenu()
                    }
                    // Uses the session id delivered with the event, so the surface is re-attached
                    // for the new fullscreen session.
                    renderSurfaceIfSessionMatches(sessionId)
                }
            }
        PlayerWindowManager.registerOnFullscreenStateCallback(onFullscreenStateCallback)
    }

    private fun checkFullscreenSession() {
        // Compares the current id with itself at nearly the same moment, so this match normally
        // succeeds.
        val fullscreenSessionId = getFullscreenSessionId()
        renderSurfaceIfSessionMatches(fullscreenSessionId)
    }

    private fun getFullscreenSessionId(): Long? {
        // Returns null before the player is known.
        val videoPlayerId = getVideoPlayer()?.playerOption?.videoPlayerId ?: return null
        return PlayerWindowManager.getCurrentFullscreenSessionId(
            pageCore.pageCoreId,
            videoPlayerId
        )
    }

    private fun renderSurfaceIfSessionMatches(fullscreenSessionId: Long?) {
        videoPlayer ?: return
        surface ?: return
        val videoPlayerId = videoPlayer!!.playerOption.videoPlayerId
        val pageCoreId = pageCore.pageCoreId
        val currentFullscreenSessionId =
            PlayerWindowManager.getCurrentFullscreenSessionId(pageCoreId, videoPlayerId)
        // Nullable Long equality: two nulls count as a match, and so do equal values.
        if (fullscreenSessionId == currentFullscreenSessionId) {
            getVideoPlayer()?.setSurface(surface!!)
        }
    }

    companion object {
        private const val TAG = "VideoPlayerEmbeddedWC"
    }
}
