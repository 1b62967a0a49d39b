/*
 * Manages one floating container per activity content view that hosts picture-in-picture windows
 * for video, live-player and live-pusher components, plus a fullscreen mode for video players.
 * Entering PiP records the component's bounds relative to the content view, sends an enter event
 * to the JS service bridge, hands the view to the container and stores its holder in a field;
 * stopping restores the view, sends a leave event and clears the field. Entering fullscreen saves
 * the inline orientation and layout, opens a numbered session, moves the player's service into the
 * container, requests the new orientation and notifies registered callbacks. Exiting reverses this
 * under a fresh session, so callers can reject late layout events by matching session id, page id
 * and player id.
 */
package com.syvonix.lib.applet.media.video.server

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Rect
import android.os.SystemClock
import android.util.SparseArray
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.floating.FloatingContainer
import com.syvonix.lib.applet.floating.VideoPlayerContainer
import com.syvonix.lib.applet.live.holder.LivePlayerHolder
import com.syvonix.lib.applet.live.holder.LivePusherHolder
import com.syvonix.lib.applet.pip.player.PipPlayerContext
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.modules.ext.forEachCopy
import com.syvonix.lib.applet.modules.ext.getRelativePositionTo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.a.OrientationRegistry
import com.syvonix.lib.applet.page.MoreMenuController
import com.syvonix.lib.applet.page.PageBase
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.MainHandler
import java.util.LinkedList
import kotlin.math.abs
import org.json.JSONObject

/**
 * All state lives in this singleton, so every host shares one current fullscreen session, one
 * inline snapshot and one holder per PiP kind.
 */
object PlayerWindowManager {

    private const val TAG = "PlayerWindowManager"

    const val PIP_MODE_MIN = "min"
    const val PIP_MODE_MAX = "max"

    /**
     * Pixel slack for both layout checks: a measured value within 8 of the snapshot counts as a
     * match, e.g. a width of 1072 matches a snapshot of 1080 but 1071 does not.
     */
    private const val INLINE_LAYOUT_TOLERANCE = 8

    /**
     * Set to true only after the service has moved into the container, and set back to false as
     * the first step of exit.
     */
    private var isFullscreenMode = false
    /**
     * Keyed by pageCoreId, so a later registration with the same id replaces the earlier
     * container; fullscreen entry and exit find players only through this map, and a page that is
     * not registered cannot enter fullscreen.
     */
    private val vpcMap = SparseArray<VideoPlayerContainer>()
    /**
     * The activity's requestedOrientation saved at fullscreen entry and re-applied on exit; it
     * holds the default until the first entry.
     */
    private var notFullscreenOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    /**
     * Fallback for isExpectedInlineContentLayout when no snapshot exists; true means the inline
     * content was at least as tall as it was wide.
     */
    private var notFullscreenIsVertical = true
    /**
     * Incremented before each use, so the first session id is 1, and it is never reset, so ids
     * stay distinct for the life of the process.
     */
    private var fullscreenSessionIdSeed = 0L

    /**
     * Written only by startFullscreen and never cleared here, so after an exit it still describes
     * the last inline layout.
     */
    var inlineLayoutSnapshot: InlineLayoutSnapshot? = null
        private set

    /**
     * The single live session; creating a new one replaces it, which makes every earlier id fail
     * isFullscreenSessionValid.
     */
    @Volatile
    private var currentFullscreenSession: FullscreenSession? = null

    @Volatile
    var videoPlayerInPipMode: PipPlayerContext? = null
        private set

    /**
     * Overwrites the video holder without touching the container, unlike closeVideoPipMode, which
     * also releases the video view.
     */
    fun setVideoPlayerInPipMode(context: PipPlayerContext?) {
        videoPlayerInPipMode = context
    }

    /**
     * Non-null while a live player is recorded as in PiP; closeLivePlayerPipMode and
     * stopLivePlayerPipMode clear it.
     */
    @Volatile
    var livePlayerInPipMode: LivePlayerHolder? = null

    /**
     * Non-null while a live pusher is recorded as in PiP; the stop path clears it before its
     * delayed setPipPending call runs.
     */
    @Volatile
    var livePusherInPipMode: LivePusherHolder? = null

    var pipMode: String = ""

    /**
     * Inline geometry captured just before fullscreen; the player offsets come from FrameLayout
     * margins and are 0 when the player's layout params are not FrameLayout.LayoutParams.
     */
    data class InlineLayoutSnapshot(
        val contentWidth: Int,
        val contentHeight: Int,
        val playerWidth: Int,
        val playerHeight: Int,
        val playerLeft: Int,
        val playerTop: Int
    )

    /**
     * Immutable; phase changes replace the stored instance with a copy, and copy keeps the id and
     * the original createdAtMs.
     */
    data class FullscreenSession(
        val id: Long,
        val pageId: Int,
        val playerId: String,
        val sameLayer: Boolean,
        val target: Target,
        val phase: Phase,
        val createdAtMs: Long = SystemClock.uptimeMillis()
    ) {
        enum class Target {
            ENTER_FULLSCREEN,
            EXIT_FULLSCREEN
        }

        /**
         * Code here sets only the PREPARING and WAITING_LAYOUT phases; FULLSCREEN_ACTIVE and
         * INLINE_ACTIVE can only be reached through the public updateFullscreenSessionPhase.
         */
        enum class Phase {
            ENTER_PREPARING,
            ENTER_WAITING_LAYOUT,
            FULLSCREEN_ACTIVE,
            EXIT_PREPARING,
            EXIT_WAITING_LAYOUT,
            INLINE_ACTIVE
        }
    }

    /**
     * On entry, videoPlayer is the fullscreen view returned by the container; on exit, it is the
     * inline player. sessionId is the value to pass back to updateFullscreenSessionPhase or
     * isFullscreenSessionValid.
     */
    interface OnFullscreenStateCallback {

        /**
         * 全屏状态发生变化
         */
        fun onFullscreenStateChanged(
            pageId: Int,
            videoPlayer: VideoPlayerView,
            playerId: String,
            isFullscreen: Boolean,
            orientation: Int,
            sessionId: Long
        )
    }

    /**
     * Kept in registration order; registerOnFullscreenStateCallback rejects duplicates by
     * equality.
     */
    private val fullscreenStateCallbacks = LinkedList<OnFullscreenStateCallback>()

    /**
     * Passes only when a session exists and all three keys match it; e.g. id 3 fails once session
     * 4 has been created, even for the same page and player.
     */
    fun isFullscreenSessionValid(sessionId: Long?, pageId: Int, playerId: String): Boolean {
        if (sessionId == null) {
            return false
        }
        val session = currentFullscreenSession ?: return false
        return session.id == sessionId && session.pageId == pageId && session.playerId == playerId
    }

    /**
     * Returns null when the current session belongs to another page or player, even though a
     * session exists.
     */
    fun getCurrentFullscreenSession(pageId: Int, playerId: String): FullscreenSession? {
        val session = currentFullscreenSession
        return if (session != null && session.pageId == pageId && session.playerId == playerId) {
            session
        } else {
            null
        }
    }

    fun getCurrentFullscreenSessionId(pageId: Int, playerId: String): Long? {
        return getCurrentFullscreenSession(pageId, playerId)?.id
    }

    /**
     * Non-positive sizes never match. With a snapshot, both dimensions must be within tolerance,
     * e.g. snapshot 1080x2200 accepts 1085x2195. Without one, only the shape is checked: a square
     * counts as vertical.
     */
    fun isExpectedInlineContentLayout(
        width: Int,
        height: Int,
        tolerance: Int = INLINE_LAYOUT_TOLERANCE
    ): Boolean {
        if (width <= 0 || height <= 0) {
            return false
        }
        val snapshot = inlineLayoutSnapshot
        if (snapshot != null) {
            return abs(width - snapshot.contentWidth) <= tolerance &&
                abs(height - snapshot.contentHeight) <= tolerance
        }
        return (height >= width) == notFullscreenIsVertical
    }

    /**
     * Requires a snapshot; unlike the content check, it does not reject zero or negative sizes.
     */
    fun isNearInlinePlayerLayout(
        width: Int,
        height: Int,
        left: Int,
        top: Int,
        tolerance: Int = INLINE_LAYOUT_TOLERANCE
    ): Boolean {
        val snapshot = inlineLayoutSnapshot ?: return false
        return abs(width - snapshot.playerWidth) <= tolerance &&
            abs(height - snapshot.playerHeight) <= tolerance &&
            abs(left - snapshot.playerLeft) <= tolerance &&
            abs(top - snapshot.playerTop) <= tolerance
    }

    private fun nextFullscreenSessionId(): Long {
        fullscreenSessionIdSeed += 1L
        return fullscreenSessionIdSeed
    }

    /**
     * Replaces the current session at once, so any earlier id becomes stale before the caller
     * takes its next step.
     */
    private fun createFullscreenSession(
        pageId: Int,
        playerId: String,
        isSameLayer: Boolean,
        target: FullscreenSession.Target,
        phase: FullscreenSession.Phase
    ): FullscreenSession {
        val session = FullscreenSession(
            id = nextFullscreenSessionId(),
            pageId = pageId,
            playerId = playerId,
            sameLayer = isSameLayer,
            target = target,
            phase = phase
        )
        currentFullscreenSession = session
        return session
    }

    /**
     * Looks the container up by a fixed id inside the content FrameLayout and creates it at
     * match_parent (-1, -1) only if it is missing, so each content view gets one. Every query
     * below can create it as a side effect.
     */
    private fun obtainPlayerWindow(host: Host): FloatingContainer {
        val decorView = host.activity.findViewById<FrameLayout>(android.R.id.content)
        var container: FloatingContainer? =
            decorView.findViewById(R.id.fin_applet_player_window)
        if (container == null) {
            container = FloatingContainer(host)
            container.id = R.id.fin_applet_player_window
            decorView.addView(container, FrameLayout.LayoutParams(-1, -1))
        }
        return container
    }

    fun registerVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.put(vpc.pageCoreId, vpc)
    }

    /**
     * Removes by page id, so it drops whatever container is currently stored under that id, even
     * if another instance replaced vpc.
     */
    fun unregisterVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.remove(vpc.pageCoreId)
    }

    /**
     * 是否为大小窗模式
     */
    fun isInPipMode(host: Host): Boolean {
        // Reads the container's visibility flags, not the holder fields, so a holder can be set
        // while this returns false.
        return isVideoInPipMode(host) || isLivePlayerInPipMode(host) || isLivePusherInPipMode(host)
    }

    /**
     * 是否为视频大小窗模式
     */
    fun isVideoInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isVideoVisible
    }

    /**
     * 关闭所有画中画
     */
    fun closeAllPipMode(host: Host) {
        closeVideoPipMode(host)
        closeLivePlayerPipMode(host)
        closeLivePusherPipMode(host)
    }

    /**
     * 关闭大小窗模式
     */
    fun closeVideoPipMode(host: Host) {
        // The view is released only when a holder is recorded, but the field is cleared in both
        // cases.
        if (null != videoPlayerInPipMode) {
            obtainPlayerWindow(host).releaseVideo()
        }
        videoPlayerInPipMode = null
    }

    fun closeLivePlayerPipMode(host: Host) {
        if (null != livePlayerInPipMode) {
            obtainPlayerWindow(host).releaseLivePlayer()
        }
        livePlayerInPipMode = null
    }

    fun closeLivePusherPipMode(host: Host) {
        if (null != livePusherInPipMode) {
            obtainPlayerWindow(host).releaseLivePusher()
        }
        livePusherInPipMode = null
    }

    internal fun isPageNeedKeep(page: PageBase): Boolean {
        // Compares each holder's page reference with page.pageCore by equality; the check matches
        // isLaunchPipPage but takes a page rather than a page core.
        if (videoPlayerInPipMode?.pageInfo == page.pageCore || livePlayerInPipMode?.attachParams == page.pageCore || livePusherInPipMode?.attachParams == page.pageCore) {
            return true
        }
        return false
    }

    fun isLaunchPipPage(pageCore: PageCore): Boolean {
        if (videoPlayerInPipMode?.pageInfo == pageCore) {
            return true
        }
        if (livePlayerInPipMode?.attachParams == pageCore) {
            return true
        }
        if (livePusherInPipMode?.attachParams == pageCore) {
            return true
        }
        return false
    }

    /**
     * 启动视频大小窗模式
     */
    fun startVideoPipMode(videoPlayerContext: PipPlayerContext) {
        val host = videoPlayerContext.host
        // Already showing a video means a second request is ignored rather than replacing the
        // current one.
        if (isVideoInPipMode(host)) {
            return
        }
        val pipContainer = obtainPlayerWindow(host)
        // Without a player view, nothing is notified and no state changes.
        val player: VideoPlayerView = videoPlayerContext.videoPlayer ?: return
        player.let {
            // The bounds are in content-view coordinates and describe where the player sits
            // inline, e.g. offset (0, 300) with size 1080x608 gives Rect(0, 300, 1080, 908).
            val windowPoint = it.getRelativePositionTo(android.R.id.content)
            val x = windowPoint.x
            val y = windowPoint.y
            val rect = Rect(x, y, x + it.width, y + it.height)

            // The enter event is sent before the container shows the player.
            videoNotifyEnterOrLeave(host, videoPlayerContext, true)

            pipContainer.showVideoPlayer(videoPlayerContext, rect)

            val service = videoPlayerContext.videoPlayer.videoPlayerService
            service?.handleIfStateNotPlaying()

            // The holder is recorded only after the container has taken the player.
            videoPlayerInPipMode = videoPlayerContext
        }
    }

    /**
     * The event name embeds the player id, e.g. player "v1" entering gives
     * "pictureInPictureStatus_v1_enter" with payload {"type":"enter"}.
     */
    fun videoNotifyEnterOrLeave(
        host: Host,
        videoPlayerContext: PipPlayerContext,
        isEnter: Boolean
    ) {
        val toJS = JSONObject()
        val operType = if (isEnter) "enter" else "leave"
        toJS.put("type", operType)
        host.sendToServiceJSBridge(
            "pictureInPictureStatus_${videoPlayerContext.videoPlayerId}_${operType}",
            toJS.toString(),
            0,
            null
        )
    }

    /**
     * 停止视频大小窗模式
     */
    fun stopVideoPipMode(host: Host) {
        // A recorded holder that is no longer in PiP makes this return without clearing the field;
        // with no holder, the field is simply set to null.
        if (null != videoPlayerInPipMode) {
            val pipContext = videoPlayerInPipMode!!
            if (pipContext.isInPipMode) {
                // The view is restored before the leave event is sent.
                obtainPlayerWindow(host).restoreVideo()
                videoNotifyEnterOrLeave(host, pipContext, false)
            } else {
                return
            }
        }
        videoPlayerInPipMode = null
    }

    /**
     * 是否为live-player大小窗模式
     */
    fun isLivePlayerInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isLivePlayerVisible
    }

    /**
     * 启动直播播放大小窗模式
     */
    fun startLivePlayerPipMode(livePlayerContext: LivePlayerHolder) {
        val host = livePlayerContext.host
        // Mirrors startVideoPipMode, but the event is keyed by nativeViewId and no playback state
        // is touched.
        if (isLivePlayerInPipMode(host)) {
            return
        }
        val pipContainer = obtainPlayerWindow(host)
        val livePlayer = livePlayerContext.view ?: return
        var playerWindow = livePlayer.getRelativePositionTo(android.R.id.content)
        var x = playerWindow.x
        var y = playerWindow.y
        val rect = Rect(x, y, x + livePlayer.width, y + livePlayer.height)

        liveComponentNotifyEnterOrLeave(livePlayerContext.host, livePlayerContext.nativeViewId, true)
        pipContainer.showLivePlayer(livePlayerContext, rect)
        livePlayerInPipMode = livePlayerContext
    }

    /**
     * 停止live-player大小窗模式
     */
    fun stopLivePlayerPipMode(host: Host) {
        if (null != livePlayerInPipMode) {
            val livePlayerContext = livePlayerInPipMode!!
            if (livePlayerContext.isInPipMode) {
                obtainPlayerWindow(host).restoreLivePlayer()
                liveComponentNotifyEnterOrLeave(host, livePlayerContext.nativeViewId, false)
                // After restoring, the holder is marked pending and the field is cleared below.
                livePlayerContext.setPipPending()
            } else {
                return
            }
        }
        livePlayerInPipMode = null
    }

    /**
     * 是否为live-pusher大小窗模式
     */
    fun isLivePusherInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isLivePusherVisible
    }

    /**
     * 启动直播推流大小窗模式
     */
    fun startLivePusherPipMode(livePusherContext: LivePusherHolder) {
        val host = livePusherContext.host
        if (isLivePusherInPipMode(host)) {
            return
        }
        val pipContainer = obtainPlayerWindow(host)
        val livePusher = livePusherContext.view ?: return
        val playerWindow = livePusher.getRelativePositionTo(android.R.id.content)
        val x = playerWindow.x
        val y = playerWindow.y
        val rect = Rect(x, y, x + livePusher.width, y + livePusher.height)

        liveComponentNotifyEnterOrLeave(host, livePusherContext.nativeViewId, true)
        pipContainer.showLivePusher(livePusherContext, rect)
        livePusherInPipMode = livePusherContext
    }

    /**
     * 停止直播推流大小窗模式
     */
    fun stopLivePusherPipMode(host: Host) {
        if (null != livePusherInPipMode) {
            val livePusherContext: LivePusherHolder = livePusherInPipMode!!
            if (livePusherContext.isInPipMode) {
                obtainPlayerWindow(host).restoreLivePusher()
                liveComponentNotifyEnterOrLeave(
                    livePusherContext.host,
                    livePusherContext.nativeViewId,
                    false
                )

                // Pushing stops at once, and setPipPending runs 800 ms later on the main handler
                // through the captured holder, after the field has already been cleared.
                livePusherContext.stopPushing()
                MainHandler.get().postDelayed({
                    livePusherContext.setPipPending()
                }, 800L)
            } else {
                return
            }
        }
        livePusherInPipMode = null
    }

    /**
     * Both live kinds share one event name and are told apart by nativeViewId; with a null id,
     * JSONObject.put removes the key, so the payload is just {"type":"enter"} or {"type":"leave"}.
     */
    fun liveComponentNotifyEnterOrLeave(
        host: Host,
        nativeViewId: String?,
        isEnter: Boolean
    ) {
        val json = JSONObject()
        json.put("type", if (isEnter) "enter" else "leave")
        json.put("nativeViewId", nativeViewId)
        host.sendToServiceJSBridge(
            "liveComponentPictureInPictureStatus",
            json.toString(),
            0,
            null
        )
    }

    /**
     * Exposes the shared container and creates it if it does not exist yet.
     */
    fun takeControl(host: Host): FloatingContainer {
        return obtainPlayerWindow(host)
    }

    /**
     * 进入全屏模式
     */
    fun startFullscreenMode(host: Host, pageId: Int, playerId: String, orientation: Int = ORIENTATION_PORTRAIT) {
        FLog.i(TAG, "startFullscreenMode pageId = $pageId, playerId = $playerId")
        startFullscreen(host, pageId, playerId, orientation)
    }

    /**
     * 退出全屏模式
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun stopFullscreenMode(host: Host) {
        FLog.i(TAG, "stopFullscreenMode")
        stopFullScreen(host)
    }

    private fun startFullscreen(host: Host, pageId: Int, playerId: String, orientation: Int = ORIENTATION_PORTRAIT) {
        val pipContainer = obtainPlayerWindow(host)
        // The whole entry path is skipped while the container already shows a fullscreen player.
        if (!pipContainer.isFullscreenVisible) {
            // The page container is called before the player is looked up.
            vpcMap[pageId]?.dispatchPendingExitFullscreen(pageId, playerId)
            val targetPlayer = vpcMap[pageId]?.videoPlayerManager?.getVideoPlayerView(playerId)
            if (targetPlayer != null) {
                val activity = host.activity
                // A player with no service ends entry here, after the pending-exit call but before
                // any session or orientation change.
                val videoPlayerService = targetPlayer.videoPlayerService ?: return
                if (!pipContainer.isFullscreenVisible) {
                    // Saved before the orientation changes, so that exit can restore it.
                    notFullscreenOrientation = activity.requestedOrientation
                    val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
                    // The measured content view is preferred; if it is not yet laid out, the
                    // configuration orientation decides, e.g. 1080x2340 gives vertical.
                    notFullscreenIsVertical = when {
                        contentView != null && contentView.width > 0 && contentView.height > 0 ->
                            contentView.height >= contentView.width
                        else -> activity.resources.configuration.orientation == ORIENTATION_PORTRAIT
                    }
                    val layoutParams = targetPlayer.layoutParams as? FrameLayout.LayoutParams
                    // When the content view is missing, the content dimensions are stored as 0.
                    inlineLayoutSnapshot = InlineLayoutSnapshot(
                        contentWidth = contentView?.width ?: 0,
                        contentHeight = contentView?.height ?: 0,
                        playerWidth = targetPlayer.width,
                        playerHeight = targetPlayer.height,
                        playerLeft = layoutParams?.leftMargin ?: 0,
                        playerTop = layoutParams?.topMargin ?: 0
                    )

                }
                // The session is created before the service moves, so its id can travel with
                // attachFullscreenService.
                val session = createFullscreenSession(
                    pageId = pageId,
                    playerId = playerId,
                    isSameLayer = targetPlayer.playerOption.isSameLayer,
                    target = FullscreenSession.Target.ENTER_FULLSCREEN,
                    phase = FullscreenSession.Phase.ENTER_PREPARING
                )
                // The target player's service is known to be present here.
                val fullscreenPlayer = pipContainer.attachFullscreenService(videoPlayerService, session.id)
                targetPlayer.clearRenderSession()
                isFullscreenMode = true
                // Requested only after the service has moved and the flag is set.
                activity.requestedOrientation = orientation

                // This always passes validation, since the session was created just above.
                updateFullscreenSessionPhase(
                    session.id,
                    pageId,
                    playerId,
                    FullscreenSession.Phase.ENTER_WAITING_LAYOUT
                )

                val page = host.currentPage()
                if (page is MoreMenuController) {
                    // Posted, so the page layout change runs after the current message.
                    page.post {
                        page.applyFullscreenLayout(
                            fullScreen = true, videoComplete = true
                        )
                    }
                }
                // Callbacks receive activity.requestedOrientation read after the assignment, that
                // is, the orientation just requested.
                fullscreenStateCallbacks.forEachCopy {
                    it.onFullscreenStateChanged(
                        pageId,
                        fullscreenPlayer,
                        playerId,
                        true,
                        activity.requestedOrientation,
                        session.id,
                    )
                }
            }
        }
    }

    private fun stopFullScreen(host: Host) {
        val pipContainer = obtainPlayerWindow(host)
        if (pipContainer.isFullscreenVisible) {
            // Cleared before exitFullscreen, so isInFullscreenMode reports false while the service
            // is moving back.
            isFullscreenMode = false
            val fullscreenService = pipContainer.exitFullscreen()
            // The saved orientation is restored even when the container returns no service.
            host.activity.requestedOrientation = notFullscreenOrientation
            if (fullscreenService != null) {
                // Page and player are taken from the returned service, not from the current
                // session.
                val pageId = fullscreenService.viewId
                val playerId = fullscreenService.playerOptions.videoPlayerId
                // If the inline player is not found, no exit session is created and the entry
                // session stays current.
                vpcMap[pageId]?.videoPlayerManager?.getVideoPlayerView(playerId)
                    ?.let { targetPlayer ->
                        val session = createFullscreenSession(
                            pageId = pageId,
                            playerId = playerId,
                            isSameLayer = targetPlayer.playerOption.isSameLayer,
                            target = FullscreenSession.Target.EXIT_FULLSCREEN,
                            phase = FullscreenSession.Phase.EXIT_PREPARING
                        )
                        // The service is reattached under the new exit session id.
                        targetPlayer.attachServiceAt(fullscreenService, session.id)
                        targetPlayer.recordInteraction()

                        updateFullscreenSessionPhase(
                            session.id,
                            pageId,
                            playerId,
                            FullscreenSession.Phase.EXIT_WAITING_LAYOUT
                        )

                        fullscreenStateCallbacks.forEachCopy {
                            it.onFullscreenStateChanged(
                                pageId,
                                targetPlayer,
                                playerId,
                                false,
                                notFullscreenOrientation,
                                session.id,
                            )
                        }

                        val page = host.currentPage()
                        if (page is MoreMenuController) {
                            val pageCore = page.pageCore
                            // Embedded fullscreen teardown and the orientation unlock run only for
                            // an active page core, and the unlock only for an AppHost.
                            if (pageCore.isActive()) {
                                pageCore.setVideoEmbeddedFullScreen(false)
                                page.exitEmbeddedFullscreen()
                                page.refreshPageLayout()
                                if (host is AppHost) {
                                    OrientationRegistry.getOrCreate(host.activity).unlockAndRefresh()
                                }
                            }
                            // The posted layout reset runs whether or not the page core is active.
                            page.post {
                                page.applyFullscreenLayout(
                                    fullScreen = false, videoComplete = false
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * Ignores stale ids, so a late update from an earlier session cannot overwrite the current
     * one.
     */
    fun updateFullscreenSessionPhase(
        sessionId: Long,
        pageId: Int,
        playerId: String,
        phase: FullscreenSession.Phase
    ) {
        if (!isFullscreenSessionValid(sessionId, pageId, playerId)) {
            return
        }
        currentFullscreenSession = currentFullscreenSession?.copy(phase = phase)
    }

    fun registerOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        if (fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.add(callback)
    }

    fun unregisterOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        if (!fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.remove(callback)
    }

    fun isInFullscreenMode(): Boolean {
        return isFullscreenMode
    }

    /**
     * Returns false after an exit begins, even though that player's session remains current.
     */
    fun isInFullscreenMode(pageId: Int, playerId: String): Boolean {
        return isFullscreenMode && getCurrentFullscreenSession(pageId, playerId) != null
    }

    fun isExpectedInlineVertical(): Boolean {
        return notFullscreenIsVertical
    }

    fun pipViewScreenChange(host: Host) {
        // Only a recorded video holder triggers the delayed restore; live holders are not checked.
        if (videoPlayerInPipMode != null) {
            val videoPipView = obtainPlayerWindow(host)
            videoPipView.restoreAllWithDelay()
        }
    }

}
