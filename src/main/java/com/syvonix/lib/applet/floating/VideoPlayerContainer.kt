/*
 * Hosts a page's video players inside the host activity and relays page API calls (insert, update,
 * operate, remove) to VideoPlayerManager, replying through PageCore.sendCallback. It registers
 * with PlayerWindowManager while attached, and on each fullscreen change it hides or shows the
 * parent's children and publishes an onVideoFullscreenChange custom event. Leaving fullscreen is
 * reported only once the activity content view has its inline size again, or after about one
 * second. An inner orientation listener, gated on the system auto-rotate setting, drives players
 * into or out of fullscreen when the device is turned. initWith must run before attachment or any
 * other call, since pageCore and videoPlayerManager are lateinit.
 */
package com.syvonix.lib.applet.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
import android.content.res.Configuration
import android.os.SystemClock
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.model.PlayerOperation
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerService
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.WeakRefHolder
import com.syvonix.lib.applet.modules.ext.appScreenHeight
import com.syvonix.lib.applet.modules.ext.appScreenWidth
import com.syvonix.lib.applet.modules.ext.justAs
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.orientation.ScreenRotationListener
import com.syvonix.lib.applet.videoplayer.manager.VideoPlayerManager
import com.syvonix.lib.applet.pip.player.PipPlayerContext
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.render.hole.HoleViewUtils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.widget.BaseLayout
import com.google.gson.Gson
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class VideoPlayerContainer(val host: Host) : BaseLayout(host.activity), ViewLifecycleListener {

    private lateinit var pageCore: PageCore

    lateinit var videoPlayerManager: VideoPlayerManager
        private set

    /**
     * Holds the one exit-fullscreen event not yet reported; a newer exit overwrites it, which
     * makes matchesPendingExit fail for the older waiters so they stop.
     */
    private var pendingExitEvent: PendingExitFullscreenEvent? = null

    data class PendingExitFullscreenEvent(
        val sessionId: Long,
        val pageId: Int,
        val playerId: String
    )

    private val gson = Gson()

    /**
     * Called by PlayerWindowManager for every registered container; sessionId ties the report to
     * one fullscreen session, so stale sessions are dropped in updateFullscreenSession.
     */
    private val fullscreenStateCallback = object : PlayerWindowManager.OnFullscreenStateCallback {
        override fun onFullscreenStateChanged(
            pageId: Int,
            videoPlayer: VideoPlayerView,
            videoPlayerId: String,
            fullScreen: Boolean,
            orientation: Int,
            sessionId: Long
        ) {
            (parent as? ViewGroup)?.let {
                // Uses HoleViewUtils on the parent so its children are INVISIBLE while fullscreen
                // and VISIBLE again on exit.
                with(HoleViewUtils) { it.setAllChildrenVisibility(if (fullScreen) View.INVISIBLE else View.VISIBLE) }
            }
            if (fullScreen) {
                // Entering fullscreen is reported at once; only the exit path waits for layout.
                updateFullscreenSession(pageId, videoPlayerId, true, sessionId)
            } else {
                val content = host.activity.findViewById<View>(android.R.id.content)
                // With no content view there is nothing to wait for, so the exit is reported
                // immediately.
                if (content == null) {
                    updateFullscreenSession(pageId, videoPlayerId, false, sessionId)
                } else {
                    pendingExitEvent = PendingExitFullscreenEvent(
                        sessionId = sessionId,
                        pageId = pageId,
                        playerId = videoPlayerId
                    )
                    val startTime = SystemClock.uptimeMillis()
                    // Shared by the layout listener and the polling runnable so that exactly one
                    // of them reports the exit and both stop afterwards.
                    var done = false
                    lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener
                    layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (done) return
                            // The pending event was replaced or cleared (for example by
                            // dispatchPendingExitFullscreen), so this waiter detaches without
                            // reporting.
                            if (!matchesPendingExit(sessionId, pageId, videoPlayerId)) {
                                done = true
                                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                return
                            }
                            // Reports as soon as a layout pass gives the content view the size
                            // PlayerWindowManager expects for inline mode.
                            if (isExpectedInlineLayout(content)) {
                                done = true
                                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                pendingExitEvent = null
                                updateFullscreenSession(pageId, videoPlayerId, false, sessionId)
                            } else return
                        }
                    }
                    content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                    // Fallback poll every 100 ms in case no matching layout pass arrives; the
                    // listener is removed in every terminal branch so it cannot fire later.
                    content.postDelayed(object : Runnable {
                        override fun run() {
                            if (done) return
                            if (!matchesPendingExit(sessionId, pageId, videoPlayerId)) {
                                done = true
                                content.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                                return
                            }
                            val elapsedTime = SystemClock.uptimeMillis() - startTime
                            // Keeps polling while the size is wrong and under 1000 ms have passed;
                            // e.g. a run at about 1050 ms elapsed takes the else branch and
                            // reports the exit even if the layout never matched.
                            if (!isExpectedInlineLayout(content) && elapsedTime < 1000) {
                                content.postDelayed(this, 100)
                            } else {
                                done = true
                                content.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                                pendingExitEvent = null
                                updateFullscreenSession(pageId, videoPlayerId, false, sessionId)
                            }
                        }
                    }, 100)
                }
            }
        }
    }

    private val orientationListener = OrientationListener(context)

    /**
     * Captured once at construction and written back on destroy, so brightness changes made while
     * players are shown do not outlive the container.
     */
    private val originalBrightness =
        context.justAs<Activity>().window.attributes.screenBrightness

    val pageCoreId: Int
        get() = pageCore.getPageCoreId()

    /**
     * Must be called before the view is attached; it creates the manager bound to this page and
     * hooks the page's attach lifecycle.
     */
    fun initWith(pageCore: PageCore) {
        this.pageCore = pageCore
        videoPlayerManager = VideoPlayerManager(pageCore)
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers on every attach, not only the first, so a reattached container gets
        // fullscreen callbacks again.
        orientationListener.enableIfAllowed()
        PlayerWindowManager.registerVideoPlayerContainer(this)
        PlayerWindowManager.registerOnFullscreenStateCallback(fullscreenStateCallback)
    }

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    /**
     * Final teardown: releases every player, stops rotation handling and unregisters from
     * PlayerWindowManager before restoring brightness.
     */
    override fun onDetachedFromWindowByDestroy() {
        videoPlayerManager.releaseAll()
        orientationListener.disable()
        PlayerWindowManager.unregisterVideoPlayerContainer(this)
        PlayerWindowManager.unregisterOnFullscreenStateCallback(fullscreenStateCallback)
        // Assigning the attributes back through the setter is what makes the window apply the
        // restored brightness; changing the field alone does not.
        context.justAs<Activity>().window.attributes = context.justAs<Activity>().window.attributes.also {
            it.screenBrightness = originalBrightness
        }
    }

    override fun shouldKeepAlive(pageCore: PageCore?) =
        super.shouldKeepAlive(pageCore)

    /**
     * Stops rotation handling first so no rotation task acts on players while they are detached.
     */
    fun suspendPlayers() {
        orientationListener.disable()
        videoPlayerManager.detachAllPlayers()
    }

    /**
     * Rebinds each service to its current view by id and reloads the source; services whose view
     * is gone are skipped.
     */
    fun resumePlayers() {
        orientationListener.enableIfAllowed()
        videoPlayerManager.getVideoPlayerServices().forEach { (id, service) ->
            videoPlayerManager.getVideoPlayerView(id)?.let { service.videoPlayer = it; it.loadSource() }
        }
    }

    fun isPageShowing(): Boolean {
        return pageCore.isPageShowing()
    }

    private fun isExpectedInlineLayout(view: View): Boolean {
        return PlayerWindowManager.isExpectedInlineContentLayout(view.width, view.height)
    }

    /**
     * Returns false when nothing is pending; all three ids must match the stored event.
     */
    private fun matchesPendingExit(sessionId: Long, pageId: Int, videoPlayerId: String): Boolean {
        return pendingExitEvent?.let {
            it.sessionId == sessionId && it.pageId == pageId && it.playerId == videoPlayerId
        } == true
    }

    /**
     * Sends the pending exit-fullscreen event of the given player at once,
     * if its fullscreen session is still valid.
     */
    fun dispatchPendingExitFullscreen(pageId: Int, playerId: String) {
        // Lets a caller flush the waiting exit report early; it still requires the session to be
        // valid and clears the field, which makes both waiters in the callback stop on their next
        // check.
        val pending = pendingExitEvent
        if (pending != null && pending.pageId == pageId && pending.playerId == playerId &&
            PlayerWindowManager.isFullscreenSessionValid(pending.sessionId, pending.pageId, pending.playerId)
        ) {
            pendingExitEvent = null
            updateFullscreenSession(pending.pageId, pending.playerId, false, pending.sessionId)
        }
    }

    private fun updateFullscreenSession(
        pageId: Int,
        videoPlayerId: String,
        fullScreen: Boolean,
        sessionId: Long
    ) {
        // Stale or foreign sessions are ignored, so no phase update or event happens for them.
        if (!PlayerWindowManager.isFullscreenSessionValid(sessionId, pageId, videoPlayerId)) {
            return
        }
        PlayerWindowManager.updateFullscreenSessionPhase(
            sessionId,
            pageId,
            videoPlayerId,
            if (fullScreen) {
                PlayerWindowManager.FullscreenSession.Phase.FULLSCREEN_ACTIVE
            } else {
                PlayerWindowManager.FullscreenSession.Phase.INLINE_ACTIVE
            }
        )
        // The phase is updated before the page is told, so the session state is already current
        // when the page reacts.
        notifyFullscreenChange(videoPlayerId, fullScreen)
    }

    private fun notifyFullscreenChange(videoPlayerId: String, fullScreen: Boolean) {
        val windowWidth: Int = appScreenWidth(host.activity)
        val windowHeight: Int = appScreenHeight(host.activity)
        // Fixed requested orientations decide directly; any other value, such as unspecified or
        // full sensor, falls back to the current configuration.
        val isOrientationVertical = when (host.activity.requestedOrientation) {
            SCREEN_ORIENTATION_PORTRAIT -> true
            SCREEN_ORIENTATION_LANDSCAPE -> false
            SCREEN_ORIENTATION_USER_LANDSCAPE -> false
            SCREEN_ORIENTATION_USER_PORTRAIT -> true
            SCREEN_ORIENTATION_REVERSE_PORTRAIT -> true
            SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> false
            SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> false
            SCREEN_ORIENTATION_SENSOR_PORTRAIT -> true
            else -> host.activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }
        // Width and height are swapped for horizontal: with appScreenWidth 1080 and
        // appScreenHeight 2340 and a landscape request, the event carries screenWidth 2340,
        // screenHeight 1080, direction horizontal.
        val json = JSONObject()
            .put("eventName", "onVideoFullscreenChange")
            .put("videoPlayerId", videoPlayerId)
            .put("fullScreen", fullScreen)
            .put(
                "screenWidth",
                if (isOrientationVertical) windowWidth else windowHeight
            )
            .put(
                "screenHeight",
                if (isOrientationVertical) windowHeight else windowWidth
            )
            .put("direction", if (isOrientationVertical) "vertical" else "horizontal")
        pageCore.publishCustomEvent("custom_event_onVideoEvent", json.toString())
    }

    /**
     * Only a null params string is rejected; otherwise success is sent without checking what the
     * manager did.
     */
    fun updateVideoPlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateVideoPlayer params=$params callbackId=$callbackId")
        if (params == null) {
            // 使用非json实现
            pageCore.sendCallback(callbackId, apiFailString("updateVideoPlayer","params invalid"))
            return
        }
        videoPlayerManager.updateVideoPlayer(host, params)
        pageCore.sendCallback(callbackId, apiOkString("updateVideoPlayer"))
    }

    fun operateVideoPlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "operateVideoPlayer params=$params callbackId=$callbackId")
        if (params == null) {
            // 使用非json实现
            pageCore.sendCallback(callbackId, apiFailString("operateVideoPlayer","params invalid"))
            return
        }
        try {
            // Any exception from parsing or from the manager is logged and answered with a failure
            // that carries no message.
            val playerOperation = gson.fromJson(params, PlayerOperation::class.java)
            videoPlayerManager.operateVideoPlayer(playerOperation.videoPlayerId, playerOperation)
            pageCore.sendCallback(callbackId, apiOkString("operateVideoPlayer"))
        } catch (e: Exception) {
            FLog.e(TAG, "operateVideoPlayer", e)
            pageCore.sendCallback(callbackId, apiFailString("operateVideoPlayer"))
        }
    }

    fun removeVideoPlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeVideoPlayer params=$params callbackId=$callbackId")
        if (params == null) {
            // 使用非json实现
            pageCore.sendCallback(callbackId, apiFailString("removeVideoPlayer","params invalid"))
            return
        }

        // The raw params string is passed to the manager unparsed.
        videoPlayerManager.deleteVideoPlayer(params)

        pageCore.sendCallback(callbackId, apiOkString("removeVideoPlayer"))
    }

    fun insertVideoPlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "insertVideoPlayer params=$params callbackId=$callbackId")
        if (params == null) {
            // 使用非json实现
            pageCore.sendCallback(callbackId, apiFailString("insertVideoPlayer","params invalid"))
            return
        }

        // The manager's boolean result alone chooses the success or failure reply.
        val isSuccess = videoPlayerManager.insertVideoPlayer(host, params, this)
        if (isSuccess) {
            pageCore.sendCallback(callbackId, apiOkString("insertVideoPlayer"))
        } else {
            pageCore.sendCallback(callbackId, apiFailString("insertVideoPlayer"))
        }
    }

    /**
     * JSONObject and getString throw on malformed input or a missing key, and nothing here catches
     * that; only the takeSnapshot type is acted on, other types return without calling the
     * callback.
     */
    fun handleOperateVideoPlayer(params: String, callback: ICallback) {
        FLog.d(TAG, "operateVideoPlayer params=$params")
        val json = JSONObject(params)
        val videoPlayerId = json.getString("videoPlayerId")
        val type = json.getString("type")
        val playerContext = videoPlayerManager.getVideoPlayerView(videoPlayerId)?.videoPlayerContext
        if (playerContext == null) {
            callback.onFail(apiFail("operateVideoPlayer", "video player not found"))
            return
        }
        when (type) {
            "takeSnapshot" -> submitWeakTask { TakeSnapshotAction(playerContext, callback).invoke(this) }
        }
    }

    /**
     * Written as a function of the weak holder so submitWeakTask can run it; the holder itself is
     * not used.
     */
    private class TakeSnapshotAction(
        private val playerContext: PipPlayerContext,
        private val callback: ICallback
    ) : (WeakRefHolder<VideoPlayerContainer>) -> Unit {
        override fun invoke(weakHolder: WeakRefHolder<VideoPlayerContainer>) {
            playerContext.takeSnapshot(true) { _, file, _, _, _, _ ->
                callback.onSuccess(apiOk("operateVideoPlayer").also {
                    // Only the snapshot file's name is returned, prefixed with the finfile scheme.
                    it.put("tempFilePath", "finfile://${file?.name}")
                })
            }
        }
    }

    companion object {
        private const val TAG = "VideoPlayerContainer"
    }

    /**
     * Enabled only while attached and the page is showing; it debounces rotation readings and acts
     * on the fullscreen or auto-rotating player.
     */
    inner class OrientationListener(context: Context) : ScreenRotationListener(context) {

        /**
         * Latest rotation reported, compared in RotationTask to check the reading held steady.
         */
        private var lastOrientation: Int = OrientationEventListener.ORIENTATION_UNKNOWN

        private val contentObserver = ContentObserver()

        private val rotationTask = RotationTask()

        /**
         * Debounce: one task is scheduled 400 ms ahead and acts only if the latest reading still
         * equals the scheduled one; e.g. 90 at 0 ms then 0 at 200 ms makes the task skip at 400
         * ms.
         */
        override fun onRotationChanged(rotation: Int) {
            if (isAutoRotationEnabled(this@VideoPlayerContainer.context) && !rotationTask.isScheduled) {
                MainHandler.get().removeCallbacks(rotationTask)
                rotationTask.schedule(rotation)
                MainHandler.get().postDelayed(rotationTask, 400)
            }
            lastOrientation = rotation
        }

        private fun isAutoRotationEnabled(context: Context): Boolean {
            val contentResolver = context.contentResolver

            // The system setting is 1 when auto-rotate is on; a missing value reads as 0, meaning
            // off.
            val intId = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)

            return intId == 1
        }

        fun enableIfAllowed() {
            val shouldAttach = isAttachedToWindow && isPageShowing()
            if (shouldAttach) {
                enable()
            }
        }

        /**
         * Prefers a player shown fullscreen; otherwise takes the last player in the manager's
         * iteration order that allows auto-rotation and is playing.
         */
        private fun findFullscreenPlayer(): VideoPlayerService? {
            return videoPlayerManager.getVideoPlayerServices().asSequence()
                .map { it.value }
                .find { it.isDisplayFullscreen() }
            // 如果在全屏模式下找不到player实例，则需要额外在这里的逻辑
                    ?: videoPlayerManager.getVideoPlayerServices().asSequence()
                .map { it.value }
                .findLast { it.playerConfig.enableAutoRotation && it.isPlaying() }
        }

        inner class RotationTask : Runnable {

            /**
             * Set by schedule and cleared at the start of run, so onRotationChanged schedules at
             * most one task at a time.
             */
            var isScheduled = false
                private set

            private var orientation: Int = OrientationEventListener.ORIENTATION_UNKNOWN

            fun schedule(orientation: Int) {
                this.orientation = orientation
                isScheduled = true
            }

            override fun run() {
                isScheduled = false

                // A registered observer means the layout from the previous rotation action has not
                // happened yet, so rotations are ignored until it has.
                if (contentObserver.isRegistered() || orientation != lastOrientation) {
                    return
                }

                val videoPlayer = findFullscreenPlayer() ?: return
                if (videoPlayer.playerConfig?.enableAutoRotation != true) {
                    return
                }
                // Readings of -90 and 90 enter fullscreen with that value if the player is
                // playing; 0 leaves fullscreen only when fullscreen is active; any other value
                // does nothing.
                when (orientation) {
                    -90, 90 -> {

                        if (!videoPlayer.isPlaying()) {
                            return
                        }
                        videoPlayer.enterFullscreenWithOrientation(orientation)
                    }
                    0 -> {
                        if (PlayerWindowManager.isInFullscreenMode()) {
                            PlayerWindowManager.stopFullscreenMode(host)
                        } else {
                            return
                        }
                    }
                    else -> return
                }
                // Reached only after an action was taken; it blocks further rotation tasks until
                // the next global layout pass.
                contentObserver.register()
            }
        }

        /**
         * One-shot listener on the decor view that stays registered only until the next global
         * layout.
         */
        inner class ContentObserver : ViewTreeObserver.OnGlobalLayoutListener {

            private var registered = false

            fun isRegistered(): Boolean = registered

            fun register() {
                val activity = this@VideoPlayerContainer.context as Activity
                val content = activity.window.decorView
                content.viewTreeObserver.addOnGlobalLayoutListener(this)
                registered = true
            }

            override fun onGlobalLayout() {
                val activity = this@VideoPlayerContainer.context as Activity
                val content = activity.window.decorView
                // Removes itself on the first layout pass so that later rotations are handled
                // again.
                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                registered = false
            }
        }
    }
}
