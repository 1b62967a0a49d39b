/*
 * Hosts a video player inside an applet page as a view group that stacks a video view, a danmaku
 * overlay and a control overlay, all registered as listeners on a VideoPlayerService that does the
 * playback. A service is bound with attachService, or moved over from another player view with
 * attachServiceAt, which also carries across cover children, control visibility and the surface;
 * release undoes the wiring. Player events arrive in onActionWithArgs, and these, along with
 * touch, time, fit and control changes, become JSON events sent to the current page's PageCore.
 * State queries delegate to the service and return zero, false or null when none is attached. Page
 * option updates go through onOptionChanged, and captureFrame writes the current frame to a temp
 * file or, after scope and storage permission checks, to the gallery.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.ext.appScreenHeight
import com.syvonix.lib.applet.modules.ext.appScreenWidth
import com.syvonix.lib.applet.modules.ext.createDirectoryIfMissing
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.dp2pixelsF
import com.syvonix.lib.applet.modules.ext.findActivity
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.modules.ext.setViewRadius
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.ext.withWriteStoragePermissionsCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.provider.FinAppletFileProvider
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.components.coverview.model.Position
import com.syvonix.lib.applet.cover.Cover
import com.syvonix.lib.applet.floating.AbsVideoPlayer
import com.syvonix.lib.applet.player.gesture.ActionListener
import com.syvonix.lib.applet.player.danmaku.DanmakuTextureView
import com.syvonix.lib.applet.pip.player.PipPlayerContext
import com.syvonix.lib.applet.pip.player.PlayTimeListener
import com.syvonix.lib.applet.utils.AsyncTaskRunner
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.saveToGallery
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 视频播放器视图
 */
class VideoPlayerView @JvmOverloads constructor(
    val host: Host,
    var playerOption: PlayerOptions = PlayerOptions(false, "default", null, null),
) : AbsVideoPlayer(host.activity), ActionListener {

    /**
     * Uptime in milliseconds of the last recordInteraction call; 0 means none has been recorded,
     * which makes isFullscreenResizeRequest return false.
     */
    private var lastInteractionTime = 0L

    /**
     * Identifies the render session the attached service is drawing for; it changes only through
     * setRenderSessionToken, so every change also advances the video view's layout generation.
     */
    var renderSessionToken: Long? = null
        private set

    private val videoView: MediaVideoView
    val controlView: VideoControlView
    var videoPlayerContext: PipPlayerContext? = null
    var videoPlayerService: VideoPlayerService? = null

    private val danmuView: DanmakuTextureView

    /**
     * Callbacks told about each time update through dispatchTimeUpdate; addPlayTimeListener keeps
     * them free of duplicates.
     */
    private val playbackListeners = mutableListOf<PlayTimeListener>()

    /**
     * Last surface passed to setSurface; attachServiceAt binds it to a newly moved service when
     * the player is not same-layer.
     */
    private var surface: Surface? = null

    private var sameLayer: Boolean = false

    /**
     * Touch-down time and a copied down event, used only by dispatchTouchEvent to tell a tap from
     * a long tap.
     */
    private var touchDownTime: Long = 0L
    private var touchDownEvent: MotionEvent? = null
    private var longTapFired = false

    fun isSameLayer(): Boolean {
        return sameLayer
    }

    /**
     * Children are added as video, danmaku, then controls, so in the view group's drawing order
     * the controls sit above the danmaku and the danmaku above the video.
     */
    init {
        videoView = MediaVideoView(this, context)
        controlView = VideoControlView(this, context)
        this.sameLayer = playerOption.isSameLayer
        danmuView = DanmakuTextureView(this, context)
        addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        danmuView.setIsSameLayer(sameLayer)
        danmuView.visibility = VISIBLE
        addView(danmuView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
        addView(controlView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        // In same-layer mode the video and control views stay invisible and no black background is
        // set; otherwise both are shown on black.
        if (sameLayer) {
            videoView.visibility = INVISIBLE
            controlView.visibility = INVISIBLE
        } else {
            setBackgroundColor(Color.BLACK)
            videoView.visibility = VISIBLE
            controlView.visibility = VISIBLE
        }

        applyBorderRadius()
    }

    /**
     * All cover views must follow playerView switch
     */
    private fun reparentChildViews(from: VideoPlayerView) {
        // Covers are gathered first and moved in a second loop, because removing children while
        // walking them by index would shift the later indices and skip views.
        val count = from.childCount
        val cover = ArrayList<View>()
        for (i in 0 until count) {
            val v = from.getChildAt(i)
            if (v is Cover<*>) {
                cover += v
            }
        }
        for (v in cover) {
            // The old layout params are reused so each cover keeps its size and margins in this
            // view.
            val params = v.layoutParams

            from.removeView(v)

            addView(v, params)
        }
    }

    private fun applyBorderRadius() {
        // A missing or negative borderRadius leaves the corners unchanged; a valid one is turned
        // from dp into pixels, e.g. 8 dp at density 2.75 gives 22 px.
        playerOption.style?.borderRadius?.toFloat()?.takeIf { it >= 0 }?.let { radius ->
            setViewRadius(host.activity.dp2pixelsF(radius))
        }
        // Runs even when no radius is applied, so the controls always reflect the current
        // playerOption.
        controlView.updateUiWithOptions()
    }

    override fun onAction(action: Int) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Tap reporting is limited to a view tagged "FullscreenPlayer" that is not same-layer; all
        // other views only pass the event on.
        if (tag == "FullscreenPlayer" && !sameLayer && ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = SystemClock.uptimeMillis()
                    longTapFired = false
                    // MotionEvent.obtain makes a copy, since the incoming event may be reused once
                    // dispatch returns; the copy is recycled on up or cancel.
                    touchDownEvent = MotionEvent.obtain(ev)
                }
                MotionEvent.ACTION_UP -> {
                    val duration = SystemClock.uptimeMillis() - touchDownTime
                    touchDownEvent?.recycle()
                    touchDownEvent = null
                    // A press of 250 ms or more reports "longtap" and then "tap"; e.g. a 300 ms
                    // press sends both, a 100 ms press only "tap".
                    if (!longTapFired && duration >= 250L) {
                        dispatchTapEvent("longtap", ev)
                    }
                    dispatchTapEvent("tap", ev)
                }
                MotionEvent.ACTION_CANCEL -> {
                    touchDownEvent?.recycle()
                    touchDownEvent = null
                }
            }
        }
        // The event is always passed on, so the control view still gets every touch whether or not
        // a tap was reported.
        return super.dispatchTouchEvent(ev)
    }

    // ============================ state queries ================================

    fun isIdle(): Boolean = currentStatus <= 2

    fun isFullscreen(): Boolean = videoPlayerService?.isDisplayFullscreen() ?: false

    fun isBackgroundPlaying(): Boolean = videoPlayerService?.isBackgroundPlaying() ?: false

    fun isInBackgroundPlayback(): Boolean = videoPlayerService?.isInBackgroundPlayback() ?: false

    val currentFrame: Bitmap? get() = videoView.currentFrame

    /**
     * Falls back to 100 when no service is attached.
     */
    val currentMode: Int get() = videoPlayerService?.getDisplayMode() ?: 100

    val currentRotation: Int get() =
        when {
            // Rotation follows the orientation the activity requested: landscape gives 90, reverse
            // landscape gives -90, any other value gives 0.
            host.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> 90
            host.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> -90
            else -> 0
        }


    val currentStatus: Int get() = videoPlayerService?.getPlayerState() ?: 0

    /**
     * Duration and position are in milliseconds, as dispatchTimeUpdate and the seek event divide
     * them by 1000 to get seconds.
     */
    val duration: Int get() = videoPlayerService?.getDuration() ?: 0

    val position: Int get() = videoPlayerService?.getCurrentPosition() ?: 0

    val videoHeight: Int get() = videoPlayerService?.getVideoHeight() ?: 0

    val videoWidth: Int get() = videoPlayerService?.getVideoWidth() ?: 0

    fun isPlaying(): Boolean = videoPlayerService?.isPlaying() ?: false

    fun togglePlayPause() {
        videoPlayerService?.handlePlayerAction()
    }

    fun recordInteraction() {
        // Read by isFullscreenResizeRequest, which treats a resize within 1500 ms of this call as
        // possibly user-driven.
        lastInteractionTime = SystemClock.uptimeMillis()
    }

    fun hideVideoView() {
        videoView.hide()
    }

    fun releaseSurface() {
        // Dropping the stored surface means a later attachServiceAt binds null unless setSurface
        // is called again.
        surface = null
        videoPlayerService?.detachSurface()
    }

    fun exitFullscreen() {
        videoPlayerService?.exitFullscreen()
    }

    fun redrawIfSameLayer() {
        // Tests playerOption.isSameLayer, not the sameLayer field, so it follows the service's
        // options after attachService or attachServiceAt.
        if (playerOption.isSameLayer) {
            triggerX5Redraw()
        }
    }

    fun release() {
        // Detaches the three child listeners and the action listener; the service reference is
        // then cleared so later calls on this view do nothing.
        videoPlayerService?.let {
            it.detachListener(danmuView)
            it.detachListener(videoView)
            it.detachListener(controlView)
            it.detachActionListener(this)
        }
        this.videoPlayerService = null
        this.surface = null

        removeView(videoView)
        removeView(controlView)
        removeView(danmuView)
        (parent as? ViewGroup)?.removeView(this)
    }

    fun isVslideGestureEnabled(): Boolean {
        return playerOption.vslideGesture
    }

    fun showVideoView() {
        videoView.show()
    }

    fun loadSource() {
        videoPlayerService?.loadSource()
    }

    fun clearRenderSession() {
        // Unlike release, this only drops the token and the service reference and leaves the
        // listeners registered on the service.
        setRenderSessionToken(null)
        videoPlayerService = null
    }

    fun setMute(mute: Boolean) {
        videoPlayerService?.let {
            it.setMuted(mute)
            // Saved in playerConfig as well as applied to the player, so the config reports the
            // current mute state.
            it.playerConfig.muted = mute
        }
    }

    fun setSameLayer(same: Boolean) {
        // Changes only the flag; visibility and background are updated only by applySameLayer,
        // which returns early when the flag already matches.
        this.sameLayer = same
    }

    private fun applySameLayer(same: Boolean) {
        // Returns early when the mode is unchanged, so the background and visibility are rewritten
        // only on a real switch.
        if (sameLayer == same) return
        sameLayer = same

        if (sameLayer) {
            setBackgroundColor(Color.TRANSPARENT)
            videoView.visibility = INVISIBLE
            controlView.visibility = INVISIBLE
        } else {
            setBackgroundColor(Color.BLACK)
            videoView.visibility = VISIBLE
            controlView.visibility = VISIBLE
        }
    }

    fun notifyObjectFit(width: Int, height: Int) {
        val isFullScreen = isFullscreen()
        context?.let {
            // Sizes are sent in dp: pixels are divided by density, e.g. 1080 px at density 3.0
            // gives 360.
            val density = it.getDensity()
            val json = JSONObject()
                .put("eventName", "onVideoObjectfit")
                .put("videoPlayerId", playerOption.videoPlayerId)
                .put("fullScreen", isFullScreen)
                .put("width", (width / density).toInt())
                .put("height", (height / density).toInt())
                .toString()
            host.getCurrentPage()?.pageCore?.let {
                FLog.d("VideoPlayer", "onVideoObjectFit json = $json")
                // The event is posted to the PageCore's message queue rather than sent directly
                // from this call.
                it.post {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
        }
    }

    fun enterFullscreen() {
        videoPlayerService?.enterFullscreen()
    }

    fun addPlayTimeListener(callback: PlayTimeListener) {
        // A callback already in the list is not added again, so it gets one call per update.
        if (!playbackListeners.contains(callback)) {
            playbackListeners += callback
        }
    }

    fun removePlayTimeListener(callback: PlayTimeListener) {
        playbackListeners -= callback
    }

    fun applyDanmuEnable(enable: Boolean) {
        this.danmuView.setDanmuEnable(enable)
        // Also stored in playerConfig, unlike the "enableDanmu" option path, which updates only
        // the danmaku view.
        this.videoPlayerService?.playerConfig?.enableDanmu = enable
    }

    fun dispatchTimeUpdate(position: Int) {
        // Listeners and the danmaku view get every position, including 0; only the page event is
        // skipped at 0.
        playbackListeners.forEach { it.onPlayTimeChanged(this, position, duration) }
        danmuView.seekDanmu(position)
        if (position > 0) {
            // Milliseconds become seconds as floats, e.g. position 12500 and duration 60000 give
            // currentTime 12.5 and duration 60.0.
            val json = JSONObject()
                .put("eventName", "onVideoTimeUpdate")
                .put("duration", duration / 1000f)
                .put("currentTime", position / 1000f)
                .put("videoPlayerId", playerOption.videoPlayerId)
                .toString()
            host.getCurrentPage()?.pageCore?.sendEvent("custom_event_onVideoEvent", json)
        }
    }

    /**
     * Takes the service's options, clears its old listeners and registers this view's children,
     * then resets the token to null, which advances the layout generation only if a token was set
     * before.
     */
    fun attachService(playerService: VideoPlayerService) {
        playerOption = playerService.playerOptions
        playerService.clearPlayListeners()
        playerService.attachActionListener(this)
        playerService.attachListener(controlView)
        playerService.attachListener(danmuView)
        playerService.attachListener(videoView)
        playerService.attachPlayerListener(this)
        this.videoPlayerService = playerService
        setRenderSessionToken(null)
    }

    /**
     * Equal tokens are ignored so the video view's layout generation advances only on a real
     * change.
     */
    private fun setRenderSessionToken(token: Long?) {
        if (renderSessionToken == token) return
        renderSessionToken = token
        videoView.bumpLayoutGeneration()
    }

    fun attachServiceAt(playerService: VideoPlayerService, renderSessionToken: Long) {
        // 将正在播放的service切换到当前playerView上
        val oldPlayerView = playerService.videoPlayer
        // Read before the old control view is released so its visibility can be restored on this
        // view's controls.
        val prevControlsVisible = oldPlayerView?.controlView?.isControlsVisible()
        if (oldPlayerView != null) {
            oldPlayerView.controlView.release()
            reparentChildViews(oldPlayerView)
        }
        // The options come from the service being moved, so same-layer mode, player id and styling
        // follow it to this view.
        playerOption = playerService.playerOptions
        playerService.clearPlayListeners()
        playerService.attachActionListener(this)
        playerService.attachListener(controlView)
        playerService.attachListener(danmuView)
        playerService.attachListener(videoView)
        playerService.attachPlayerListener(this)

        this.videoPlayerService = playerService
        setRenderSessionToken(renderSessionToken)

        // Runs after the options switch so background and child visibility match the moved
        // service's same-layer mode.
        applySameLayer(playerOption.isSameLayer)

        // 非同层时重新绑定surface
        if (!playerOption.isSameLayer) {
            // Hands the new service this view's stored surface, then seeks to the service's
            // current position with dispatch off so the picture resumes where it was.
            this.videoPlayerService?.bindSurface(surface)
            seekTo(position, false)
        }
        controlView.initForChangePlayerService(prevControlsVisible)
        danmuView.refresh()

        // Object fit is applied twice: forced after 100 ms, and again through fitWhenLaidOut once
        // the view has been laid out.
        postDelayed({
            videoView.applyFitMode(force = true)
        }, 100)
        videoView.fitWhenLaidOut()
    }

    private fun dispatchTapEvent(type: String, ev: MotionEvent) {
        // The player id comes from the service's playerConfig, so with no service attached it is
        // null and JSONObject.put leaves the key out.
        val options = videoPlayerService?.playerConfig
        host.getCurrentPage()?.pageCore?.let {
            // Reports a single touch with identifier 0: clientX and clientY are view-relative,
            // pageX and pageY are raw screen coordinates.
            val touches = JSONArray().put(JSONObject().put("clientX", ev.x)
                    .put("clientY", ev.y)
                    .put("pageX", ev.rawX)
                    .put("pageY", ev.rawY)
                    .put("force", ev.pressure)
                    .put("identifier", 0))
            val json = JSONObject().put("type", type).put("videoPlayerId", options?.videoPlayerId)
                    .put("touches", touches).toString()
            it.sendEvent("onVideoTapEvent", json)
        }
    }

    fun drawOverlay(canvas: Canvas, surface: Surface?) {
        // With no service attached nothing is drawn, not even the controls.
        if (videoPlayerService == null) {
            return
        }

        // When danmu is enabled and isPlaying is true, the caller must pass a non-null
        // surface, or the !! throws.
        if (playerOption.enableDanmu && isPlaying()) {
            // Danmaku is drawn before the controls, so the controls end up on top on the canvas.
            danmuView.setSurfaceIfChanged(surface!!)
            val danmu = danmuView.getController()
            danmu?.draw(canvas)
        }
        controlView.draw(canvas)
    }

    fun setSurface(surface: Surface) {
        // Kept so attachServiceAt can bind it to a service moved here later.
        this.surface = surface
        videoPlayerService?.onSurfaceReady(surface)
    }

    fun isPlayable(): Boolean {
        return videoPlayerService?.isPlayable() ?: false
    }

    fun seekTo(time: Int, dispatch: Boolean = true) {
        videoPlayerService?.seekTo(time, dispatch)
    }

    fun notifyControlsToggle(show: Boolean) {
        // No toggle event is sent while the player counts as idle (status 2 or below).
        if (!isIdle()) {
            val json = JSONObject()
                .put("eventName", "onVideoControlsToggle")
                .put("show", show)
                .put("videoPlayerId", playerOption.videoPlayerId)
                .toString()
            host.getCurrentPage()?.pageCore?.sendEvent("custom_event_onVideoEvent", json)
        }
    }

    /**
     * 截取当前帧；toTempFile为true时保存到临时目录，否则申请相册权限后保存到相册
     */
    fun captureFrame(
        toTempFile: Boolean = false,
        callback: (Bitmap, File, Uri, Int, Int, Boolean) -> Unit
    ) {
        // Does nothing, and never calls the callback, when the video view has no current frame.
        val currentFrame = currentFrame ?: return
        // Writes a PNG with a random hashed name into the applet's temp directory off the main
        // thread, then reports a file-provider URI with the last flag set to true.
        val saveToTempFile = {
            val provider = AppletTempDirProvider.createByAppConfig(context, host.appConfig)
            val fileName = "tmp_" + MD5Utils.getMD5String(UUID.randomUUID().toString()) + ".png"
            val dirForWrite = provider.getDirForWrite()
            val file = File(dirForWrite, fileName)
            AsyncTaskRunner.create {
                file.parentFile.createDirectoryIfMissing()
                FileOutputStream(file).use { currentFrame.compress(Bitmap.CompressFormat.PNG, 75, it) }
                file
            }.onSuccess { savedFile ->
                val uri = FinAppletFileProvider.getUriForFile(context, savedFile)
                callback(currentFrame, file, uri, currentFrame.width, currentFrame.height, true)
            }.execute()
        }
        // When a temp file is asked for, no scope or permission request is made.
        if (toTempFile) {
            saveToTempFile()
            return
        }
        // Saves a JPEG named after the current time into an album under Pictures named after the
        // app label, then reports the file and URI with the last flag set to false.
        val saveToAlbum = {
            AsyncTaskRunner.create {
                val labelRes = context.applicationInfo.labelRes
                // getString throws when the label resource id cannot be resolved, as for a label
                // with no resource; the package manager label is used then.
                val albumName = try {
                    context.getString(labelRes)
                } catch (e: Throwable) {
                    val packageManager = context.packageManager
                    val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
                    packageManager.getApplicationLabel(applicationInfo).toString() ?: "ScreenShots"
                }
                val albumDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    albumName)
                val imageName = "${System.currentTimeMillis()}.jpg"
                val imageFile = File(albumDir, imageName)
                val uri = currentFrame.saveToGallery(context, imageName,
                    Environment.DIRECTORY_PICTURES, albumName)
                // Broadcasts a media scan for the returned URI; below API 29 the file path is also
                // scanned directly.
                context.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri))
                if (Build.VERSION.SDK_INT < 29) {
                    MediaScannerConnection.scanFile(context, arrayOf(imageFile.absolutePath),
                        arrayOf("image/jpeg")) { _, _ -> }
                }
                Pair(imageFile, uri)
            }.onSuccess { result ->
                val uri = result.second
                // A null gallery URI only logs; the callback is not called.
                if (uri != null) {
                    callback(currentFrame, result.first, uri, currentFrame.width, currentFrame.height, false)
                } else {
                    FLog.d("VideoPlayer", "capture onError uri is null")
                }
            }.onError { }.execute()
        }
        val request = ScopeRequest()
        request.addScope("scope.writePhotosAlbum")
        val scopeManager = AppletScopeManager(context, host.appId)
        // The applet scope must be granted first; then the storage permission request picks one of
        // three paths: save to the album, report denial and fall back to a temp file, or report
        // denial with nothing saved.
        scopeManager.requestScope(host, request) { granted ->
            if (granted) {
                (context.findActivity() as Activity).withWriteStoragePermissionsCompat({
                    scopeManager.authResultCallback("scope.writePhotosAlbum", true)
                    saveToAlbum()
                }, {
                    scopeManager.authResultCallback("scope.writePhotosAlbum", false)
                    saveToTempFile()
                }, {
                    scopeManager.authResultCallback("scope.writePhotosAlbum", false)
                })
            } else {
                // A refused scope reports denial and saves nothing, so the callback is never
                // called.
                scopeManager.authResultCallback("scope.writePhotosAlbum", false)
            }
        }
    }

    /**
     * 最近有交互且新位置接近全屏尺寸时视为全屏布局
     */
    fun isFullscreenResizeRequest(position: Position?): Boolean {
        // Only a non-fullscreen player that had an interaction in the last 1500 ms can qualify.
        if (isFullscreen()) {
            return false
        }
        if (lastInteractionTime <= 0L) {
            return false
        }
        if (SystemClock.uptimeMillis() - lastInteractionTime > 1500L) {
            return false
        }
        val targetWidth = position?.width?.dp2pixels(context).withDefaultZero().toInt()
        val targetHeight = position?.height?.dp2pixels(context).withDefaultZero().toInt()
        val targetLeft = position?.left?.dp2pixels(context).withDefaultZero().toInt()
        val targetTop = position?.top?.dp2pixels(context).withDefaultZero().toInt()
        val lp = layoutParams as? FrameLayout.LayoutParams
        val screenHeight = host.activity.appScreenHeight()
        // Target width must be within 4 px of the screen width and also wider than the screen
        // height; e.g. screen 2340x1080 and target width 2338 passes, while a portrait screen
        // 1080x2340 never does.
        val fillsScreen = Math.abs(targetWidth - host.activity.appScreenWidth()) <= 4 && targetWidth > screenHeight
        // Also true when the current layout is near the inline layout, the target is not, and the
        // target is more than 4 px wider than the current width.
        val growsFromInline = lp != null &&
            PlayerWindowManager.isNearInlinePlayerLayout(width, height, lp.leftMargin, lp.topMargin) &&
            !PlayerWindowManager.isNearInlinePlayerLayout(targetWidth, targetHeight, targetLeft, targetTop) &&
            targetWidth > width + 4
        return fillsScreen || growsFromInline
    }

    // ============================ internal helpers ================================

    private fun sendWaitingEvent(pageCore: PageCore?, videoPlayerId: String?) {
        val json = JSONObject()
            .put("eventName", "onVideoWaiting")
            .put("videoPlayerId", videoPlayerId)
            .toString()
        pageCore?.sendEvent("custom_event_onVideoEvent", json)
    }

    /**
     * Actions not listed here are ignored; the log lines give the event each code is handled as.
     */
    override fun onActionWithArgs(action: Int, vararg args: Int?) {
        when (action) {
            10 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_PREPARE_START")
                host.getCurrentPage()?.pageCore?.let {
                    // Prepare start sends a waiting event and then a preloaded-metadata event to
                    // the same page.
                    sendWaitingEvent(it, playerOption.videoPlayerId)
                    val json = JSONObject()
                        .put("eventName", "onVideoPreloadedMetaData")
                        .put("videoPlayerId", playerOption.videoPlayerId)
                        .toString()
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            11 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_PREPARE_END")
                // A positive playerOption.duration is used as-is; otherwise the service duration
                // is cut to whole seconds, e.g. 95400 ms gives 95.
                val duration =
                    if (playerOption.duration > 0) playerOption.duration else (duration / 1000).toLong()
                val json = JSONObject()
                    .put("eventName", "onVideoLoadedMetaData")
                    .put("width", videoPlayerService?.getVideoWidth() ?: 0)
                    .put("height", videoPlayerService?.getVideoHeight() ?: 0)
                    .put("duration", duration)
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            12 -> {
                FLog.i("VideoPlayer", "videoPlayer EVENT_PLAY")
                videoPlayerService?.let {
                    // Asks for audio focus again only when audio is paused, then refreshes the
                    // background notification.
                    if (it.isAudioPaused()) {
                        it.requestAudioFocus()
                    }
                    it.updateBackgroundNotification()
                }

                val json = JSONObject()
                    .put("eventName", "onVideoPlay")
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            // Pause and stop both reach the page as "onVideoPause".
            13, 14 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_PAUSE/EVENT_STOP")
                videoPlayerService?.updateBackgroundNotification()
                val json = JSONObject().put("eventName", "onVideoPause")
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            17 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_ERROR")
                // Code 1000 takes the text after "src not exists@" in src, 1001 reports the
                // missing manifest permission, and any other code reports both args; any
                // exception, such as a missing second arg, is printed and leaves an empty message.
                val what = try {
                    if (args.isEmpty()) "" else when {
                        args[0] == 1000 -> {
                            "src(${playerOption.src.split("src not exists@")[1]}) not exists"
                        }
                        args[0] == 1001 -> {
                            "No permission(Manifest.permission.FOREGROUND_SERVICE) declared in manifest file"
                        }
                        else -> {
                            "what:${args[0]}, extra: ${args[1]}"
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }

                val json = JSONObject().put("eventName", "onVideoError")
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .put("errMsg", what)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            88 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_RELEASE")
            }
            15 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_BUFFERING_START")
                val json = JSONObject()
                    .put("eventName", "onVideoWaiting")
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            16 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_BUFFERING_END")
            }
            20 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_BUFFERING_UPDATE")
                // The buffered value is passed from args[0] unchanged.
                val json = JSONObject().put("eventName", "onVideoProgress")
                    .put("buffered", args[0])
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()

                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            19 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_COMPLETION")
                // Sends a final time update at the full duration before "onVideoEnded", so
                // listeners and the page see the end position.
                dispatchTimeUpdate(duration)
                val json = JSONObject().put("eventName", "onVideoEnded")
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            21 -> {
                FLog.i("VideoPlayer","videoPlayer 播放seekCompletion")
                // The seek position is sent as whole seconds, e.g. 61900 ms gives 61.
                val json = JSONObject().put("eventName", "onVideoSeeked")
                    .put("position", position / 1000)
                    .put("videoPlayerId", playerOption.videoPlayerId)
                    .toString()
                host.getCurrentPage()?.pageCore?.let {
                    it.sendEvent("custom_event_onVideoEvent", json)
                }
            }
            22 -> {
                FLog.i("VideoPlayer","videoPlayer EVENT_SEEK_TO ")
            }
        }
    }

    private fun triggerX5Redraw() {
        try {
            // With no current page there is nothing to redraw; any exception in the lookup or post
            // is logged, not rethrown.
            val pageCore = host.getCurrentPage()?.pageCore ?: return
            val videoPlayerId = playerOption.videoPlayerId

            // 从 VideoController 中查找对应的 VideoControllerClient
            val videoControllerClient = pageCore.embeddedManager.videoEmbeddedClientsManager.getVideoEmbeddedClient(videoPlayerId)?.getVideoControllerClient()
            if (videoControllerClient != null) {
                // 在UI线程执行redraw
                pageCore.post {
                    videoControllerClient.drawClient()
                }
                FLog.d("VideoPlayer", "triggerX5Redraw success for videoPlayerId: $videoPlayerId")
            } else {
                FLog.w("VideoPlayer", "triggerX5Redraw failed: videoControllerClient is null for videoPlayerId: $videoPlayerId")
            }
        } catch (e: Exception) {
            FLog.e("VideoPlayer", "triggerX5Redraw error", e)
        }
    }

    fun addDanmaku(danmuItem: PlayerOptions.DanmakuItem) {
        // Only adds to the danmaku view's list; the page's "danmuList" option path calls
        // syncDanmuList instead.
        this.danmuView.myDanmuList.add(danmuItem)
    }

    fun onOptionChanged(name: String, value: Any?) {
        FLog.d("VideoPlayer","dispatchOptionsValueChanged(name=$name, value=$value)")
        when (name) {
            "duration" -> {
                controlView.updateDuration()
            }
            "objectFit" -> {
                // The value must be a String and the enableDanmu one a Boolean; any other type
                // throws ClassCastException here.
                videoView.applyFitMode(value as String)
            }
            "enableDanmu" -> {
                danmuView.setDanmuEnable(value as Boolean)
            }
            "danmuList" -> {
                danmuView.syncDanmuList()
            }
            "poster" -> {
                controlView.setPosterThumb(true)
            }
            "controls" -> {
                controlView.applyControlsVisibility(true)
            }
            "position" -> {
                // A position update is ignored while fullscreen, so the fullscreen layout is kept.
                if (isFullscreen()) {
                    // 不重置位置
                } else {
                    val lp = layoutParams
                    // Only applied when the layout params are of the LayoutParams type, which
                    // carries the margins used below.
                    if (lp is LayoutParams) {
                        val pos = value as Position?
                        val width = pos?.width?.dp2pixels(context).withDefaultZero().toInt()
                        val height = pos?.height?.dp2pixels(context).withDefaultZero().toInt()
                        val left = pos?.left?.dp2pixels(context).withDefaultZero().toInt()
                        val top = pos?.top?.dp2pixels(context).withDefaultZero().toInt()
                        // Layout is requested only when size or offset really changed; a null
                        // position sets everything to 0.
                        if (width != lp.width || height != lp.height || left != lp.leftMargin || top != lp.topMargin) {
                            lp.width = width
                            lp.height = height
                            lp.leftMargin = left
                            lp.topMargin = top
                            FLog.d("VideoPlayer", "applyOptionUpdates position = ${playerOption.position}")
                            requestLayout()
                        }
                    }
                }

            }
            "style" -> {
                // Style updates are ignored while fullscreen or in same-layer mode; a missing or
                // negative radius changes nothing.
                if (isFullscreen() || sameLayer) {
                    // 不重置style
                } else {
                    val style = value as PlayerOptions.Style?
                    style?.borderRadius?.toFloat()?.takeIf { it >= 0 }?.let { radius ->
                        setViewRadius(host.activity.dp2pixelsF(radius))
                    }
                }
            }
        }
    }
}
