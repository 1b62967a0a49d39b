/*
 * Keeps the video players of one page in maps keyed by videoPlayerId and turns JSON requests into
 * actions on them. Inserting parses options, picks a decoder from the app config if its classes
 * load, then reuses or creates a service. It also reuses or creates a positioned view with a
 * picture-in-picture context and page listener, then links the view and service and loads the
 * source. Updates merge only the top-level keys the caller sent, operations go to the service's
 * actions, and delete or release calls tear down the views, services and listeners in the maps.
 */
package com.syvonix.lib.applet.videoplayer.manager

import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.enum_.DecoderType
import com.syvonix.lib.applet.media.video.player.enum_.OperateType
import com.syvonix.lib.applet.media.video.player.model.PlayerOperation
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerService
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.PageLifecycleListener
import com.syvonix.lib.applet.pip.player.PipPlayerContext
import com.google.gson.Gson
import org.json.JSONObject

/**
 * 视频播放器管理器
 * 负责管理页面内的所有播放器实例，提供插入、删除、更新等操作
 */
class VideoPlayerManager(
    private val pageCore: PageCore
) {
    /**
     * A single Gson instance is shared by every PlayerOptions.fromJson call in insert and update.
     */
    private val gson = Gson()
    private val pageCoreId: Int = pageCore.pageCoreId

    /**
     * The three maps share the videoPlayerId key. insertVideoPlayer fills services,
     * createPlayerView fills views, and attachPipListener fills listeners only when the PiP
     * context has page info, so the maps can differ in size.
     */
    private val videoPlayerViews: MutableMap<String, VideoPlayerView> = mutableMapOf()
    private val videoPlayerServices: MutableMap<String, VideoPlayerService> = mutableMapOf()
    private val pipListeners: MutableMap<String, PageLifecycleListener> = mutableMapOf()

    /**
     * This is the fallback in resolveDecoderType; nothing in this class assigns it, so an
     * unavailable requested decoder becomes MEDIA_PLAYER.
     */
    private var decoderType: DecoderType = DecoderType.MEDIA_PLAYER

    companion object {
        private const val TAG = "videoPlayerManager"
    }

    /**
     * 获取所有可用的解码器类型
     */
    private fun getAvailableDecoderTypes(): List<DecoderType> {
        // The list is only used with contains, so the order of entries has no effect.
        val availableTypes = mutableListOf<DecoderType>()

        // MEDIA_PLAYER 始终可用
        availableTypes.add(DecoderType.MEDIA_PLAYER)

        // 检查 EXO_PLAYER
        if (isExoPlayerAvailable()) {
            availableTypes.add(DecoderType.EXO_PLAYER)
        }

        // 检查 IJK_PLAYER
        if (isIjkPlayerAvailable()) {
            availableTypes.add(DecoderType.IJK_PLAYER)
        }

        return availableTypes
    }

    /**
     * 检查 ExoPlayer 是否可用
     */
    private fun isExoPlayerAvailable(): Boolean {
        // ExoPlayer counts as available only if both the plugin class and the library class load.
        val requiredClasses = arrayOf(
            "com.syvonix.finclip.plugins.media.player.ijk.ExoMedia",
            "com.google.android.exoplayer2.ExoPlayer"
        )

        // The first class that fails to load returns false at once; Class.forName also initializes
        // each class it finds.
        for (className in requiredClasses) {
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                return false
            }
        }
        return true
    }

    /**
     * 检查 IJK 播放器是否可用
     */
    private fun isIjkPlayerAvailable(): Boolean {
        // The IJK check works the same way: both the plugin wrapper and the native player class
        // must load.
        val requiredClasses = arrayOf(
            "com.syvonix.finclip.plugins.media.player.ijk.IjkMedia",
            "tv.danmaku.ijk.media.player.IjkMediaPlayer"
        )

        for (className in requiredClasses) {
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                return false
            }
        }
        return true
    }


    /**
     * 获取视频播放服务映射
     */
    fun getVideoPlayerServices(): Map<String, VideoPlayerService> = videoPlayerServices

    /**
     * 删除视频播放器
     * @param params JSON格式参数，包含videoPlayerId
     * @return 是否删除成功
     */
    fun deleteVideoPlayer(params: String): Boolean {
        FLog.i(TAG, "deleteVideoPlayer params = $params")
        // Unparseable params give null and return false; optString never returns null, so only a
        // parse failure reaches the elvis branch.
        val removeId = runCatching { JSONObject(params) }.getOrNull()?.optString("videoPlayerId") ?: return false
        val videoPlayerView = videoPlayerViews[removeId]

        // With no view for the id, nothing is removed, even if a service exists. The view is
        // released and unregistered before the service is looked up, so a view without a service
        // is still removed but the call returns false.
        videoPlayerView?.let {
            it.release()
            videoPlayerViews.remove(removeId)
            // Unregistering the page listener stops the removed player's PiP context from reacting
            // to later page events.
            pipListeners.remove(removeId)?.let { listener -> pageCore.removePageLifecycleListener(listener) }

            videoPlayerServices[removeId]?.let { service ->
                service.destroy()
                videoPlayerServices.remove(removeId)

                return true
            } ?: run {
                return false
            }
        } ?: run {
            return false
        }
    }

    /**
     * 停止所有播放器
     */
    fun stopAll() {
        // Each service is only told that navigation left the page; views and map entries stay in
        // place.
        videoPlayerServices.values.forEach {
            it.onNavigateAway()
        }
    }

    /**
     * 释放所有播放器资源
     * 用于Page销毁时清理，防止内存泄漏
     */
    fun releaseAll() {
        // The logged count is of views, not services.
        FLog.i(TAG, "releaseAll - releasing ${videoPlayerViews.size} video players")

        // Each destroy is guarded, so one failing service does not stop the rest. Unlike
        // deleteVideoPlayer, services are torn down before views, and pipListeners is not cleared
        // here.
        videoPlayerServices.values.forEach {
            try {
                it.destroy()
            } catch (e: Exception) {
                FLog.e(TAG, "Error releasing videoPlayerService", e)
            }
        }
        videoPlayerServices.clear()

        videoPlayerViews.values.forEach {
            try {
                it.release()
            } catch (e: Exception) {
                FLog.e(TAG, "Error releasing video player", e)
            }
        }
        videoPlayerViews.clear()
    }

    /**
     * 解析解码器类型（验证是否可用）
     */
    private fun resolveDecoderType(type: DecoderType): DecoderType {
        // For example, with videoDecoderType "EXO_PLAYER" but no ExoMedia class on the classpath,
        // the result is decoderType, which is MEDIA_PLAYER.
        return if (getAvailableDecoderTypes().contains(type)) {
            type
        } else {
            decoderType
        }
    }

    /**
     * 插入视频播放器
     * @param host Host实例
     * @param params JSON格式参数
     * @param parent 父容器
     * @return 是否插入成功
     */
    fun insertVideoPlayer(host: Host, params: String, parent: ViewGroup): Boolean {
        FLog.i(TAG, "insertVideoPlayer params = $params")

        // Any Throwable while parsing, not just an Exception, makes the insert fail with false.
        val insertOptions = try {
            PlayerOptions.fromJson(host, params, gson)
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }

        // 解析解码器类型（如果指定）
        insertOptions.decoderType = DecoderType.MEDIA_PLAYER
        // The decoder is first reset to MEDIA_PLAYER, so the app config decides it no matter what
        // the params held.
        val configDecoderType = host.finAppConfig.videoDecoderType
        if (configDecoderType.isNotEmptyText()) {
            try {
                // valueOf needs the exact enum name: "IJK_PLAYER" resolves, while "ijk" throws and
                // leaves MEDIA_PLAYER in place.
                val requestedType = DecoderType.valueOf(configDecoderType)
                insertOptions.decoderType = resolveDecoderType(requestedType)
                FLog.d(TAG, "Using decoder type from FinAppConfig: $configDecoderType")
            } catch (e: IllegalArgumentException) {
                FLog.w(TAG, "Invalid decoder type: $configDecoderType, using default")
            }
        }

        // 获取或创建服务
        val videoPlayerService = videoPlayerServices[insertOptions.videoPlayerId] ?: run {
            // A service is created only for a new id; a second insert with the same id keeps the
            // existing service built from the earlier options.
            VideoPlayerService(host, pageCoreId, insertOptions).apply {
                videoPlayerServices[insertOptions.videoPlayerId] = this
            }
        }

        // The host takes control of the player window before the view is built and attached.
        PlayerWindowManager.takeControl(host)

        // 创建播放器视图
        val videoPlayer = createPlayerView(host, insertOptions, parent)

        // The view is bound to the service in both directions before loadSource, so loading runs
        // with the service attached. The method returns true whenever a view is produced.
        return videoPlayer?.let { view ->
            view.attachService(videoPlayerService)
            videoPlayerService.videoPlayer = view
            view.loadSource()
            true
        } ?: false
    }

    /**
     * Detach all players, remembering for each whether it was playing
     */
    fun detachAllPlayers() {
        // For each service, isPendingPip is recorded from isPlaying before detachPlayer runs, so
        // it reflects the state before detaching. onNavigateTo later reads it to choose the "min"
        // PiP mode.
        videoPlayerServices.values.forEach { service ->
            service.videoPlayer?.videoPlayerContext?.let {
                it.isPendingPip = service.isPlaying()
            }

            service.detachPlayer()
        }
    }

    /**
     * 创建播放器视图
     * @param host Host实例
     * @param options 视频播放器配置
     * @param buttonCoverView 父容器
     * @return VideoPlayerView实例，如果已存在则返回现有实例
     */
    private fun createPlayerView(
        host: Host,
        options: PlayerOptions,
        buttonCoverView: ViewGroup
    ): VideoPlayerView? {
        // The parent's context is used for the dip conversions below.
        val context = buttonCoverView.context
        // An existing view for the id is returned untouched, so a repeated insert does not move,
        // resize or re-add it.
        return videoPlayerViews[options.videoPlayerId] ?: run {
            VideoPlayerView(host, options).apply {
                // The view's tag is the player id, so the id can be read back from the view
                // itself.
                tag = options.videoPlayerId

                // 从 PlayerOptions 的 position 字段获取位置和尺寸
                if (options.position == null) {
                    FLog.w(TAG, "Position is null!")
                }
                // A missing position turns every value into 0, giving a 0 by 0 view at the
                // parent's top-left corner with both warnings logged.
                val width = (options.position?.width ?: 0.0).toFloat()
                val height = (options.position?.height ?: 0.0).toFloat()
                val left = (options.position?.left ?: 0.0).toFloat()
                val top = (options.position?.top ?: 0.0).toFloat()

                // 使用dip转换px
                val widthPx = context.dip(width)
                val heightPx = context.dip(height)
                val leftPx = context.dip(left)
                val topPx = context.dip(top)

                // 宽度或高度为0时输出警告
                if (widthPx == 0 || heightPx == 0) {
                    FLog.w(TAG, "WARNING: VideoPlayer width or height is 0! width=$widthPx, height=$heightPx")
                }

                // The left and top margins give the view its offset inside the parent, with width
                // and height as its fixed size.
                val layoutParams = FrameLayout.LayoutParams(widthPx, heightPx).apply {
                    leftMargin = leftPx
                    topMargin = topPx
                }

                // The view is added to the parent before its PiP context is set up and before it
                // is registered in videoPlayerViews.
                buttonCoverView.addView(this, layoutParams)

                // 设置画中画上下文
                // Initialize PiP context
                val pipContext = PipPlayerContext(host, this, pageCore)
                // The context is set on the view before attachPipListener, whose callbacks act on
                // this same context.
                videoPlayerContext = pipContext
                attachPipListener(pipContext)

                // Registration comes last, so later inserts with this id reuse this view.
                videoPlayerViews[options.videoPlayerId] = this
            }
        }
    }

    /**
     * 更新视频播放器选项
     * @param host Host实例
     * @param params JSON格式参数
     * @return 是否更新成功
     */
    fun updateVideoPlayer(host: Host, params: String): Boolean {
        FLog.i(TAG, "updateVideoPlayer params = $params")

        // Only Exception is caught here, while insertVideoPlayer also catches Error.
        val updateOptions = try {
            PlayerOptions.fromJson(host, params, gson)
        } catch (e: Exception) {
            FLog.e(TAG, "updateVideoPlayer error: ${e.message}", e)
            return false
        }
        FLog.i(TAG, "---updateVideoPlayer updateOptions = $updateOptions")

        // Keys come from the raw params, not the parsed options, and the two danmu keys are never
        // merged on update. For example, {"videoPlayerId":"v1","muted":true,"enableDanmu":true}
        // yields ["videoPlayerId","muted"].
        var patchKeys = params.getTopLevelKeys()
            .filter { it != "danmuBtn" && it != "enableDanmu" }
            .toMutableList()
        FLog.i(TAG, "---updateVideoPlayer patchKeys = $patchKeys")
        // An empty key list counts as success and returns true.
        if (patchKeys.isEmpty()) {
            FLog.w(TAG, "updateVideoPlayer params is empty")
            return true // 空更新不算失败
        }

        // An id with no registered service returns false without changing anything.
        val videoPlayerService = videoPlayerServices[updateOptions.videoPlayerId]
        videoPlayerService?.let { service ->
            if (patchKeys.contains("position")) {
                val view = service.videoPlayer
                // When the view treats the new position as a fullscreen resize, position is
                // dropped. If no keys remain, the method returns true without merging.
                if (view != null && view.isFullscreenResizeRequest(updateOptions.position)) {
                    patchKeys.remove("position")
                    if (patchKeys.isEmpty()) return true
                }
            }

            // The first callback forwards each reported key and value to dispatchOptionsChanged.
            // The second copies the merged playerConfig onto the view and refreshes its control
            // UI.
            service.playerConfig.mergeOptions(updateOptions, patchKeys.distinct(), { key, value ->
                FLog.i(TAG, "------updateVideoPlayer change params name = $key, value = $value")
                service.dispatchOptionsChanged(key, value)
            }, { int, mergeOptions ->
                FLog.i(TAG, "updateVideoPlayer mergeOptions = $mergeOptions")
                service.videoPlayer?.playerOption = service.playerConfig
                service.videoPlayer?.controlView?.updateUiWithOptions()
            })
            return true
        } ?: run {
            return false
        }
    }

    /**
     * 操作视频播放器
     */
    fun operateVideoPlayer(playerId: String, operation: PlayerOperation): Boolean {
        FLog.i(TAG, "operateVideoPlayer operation = $operation")
        // The result is false only when the id has no service. Types that match no branch, and
        // EXIT_PICTURE_IN_PICTURE, which does nothing, still return true.
        return videoPlayerServices[playerId]?.let { service ->
            when (operation.type) {
                // PLAY calls handleIfNotPlaying and PAUSE calls handleIfPlaying, so each one acts
                // through the service's play-state check.
                OperateType.PLAY.value -> {
                    service.handleIfNotPlaying()
                }
                OperateType.PAUSE.value -> {
                    service.handleIfPlaying()
                }
                OperateType.STOP.value -> {
                    service.stopPlaybackAction()
                }
                OperateType.SEEK.value -> {
                    // SEEK, SEND_DANMU, PLAYBACK_RATE and REQUEST_FULL_SCREEN each pass one field
                    // of the operation straight to the service.
                    service.seekAction(operation.position)
                }
                OperateType.SEND_DANMU.value -> {
                    service.addDanmaku(operation.text, operation.color)
                }
                OperateType.PLAYBACK_RATE.value -> {
                    service.setPlaybackRate(operation.rate)
                }
                OperateType.REQUEST_FULL_SCREEN.value -> {
                    service.enterFullscreenWithOrientation(operation.direction)
                }
                OperateType.EXIT_FULL_SCREEN.value -> {
                    service.exitFullscreen()
                }
                OperateType.EXIT_PICTURE_IN_PICTURE.value -> {
                }
                OperateType.REQUEST_BACKGROUND_PLAYBACK.value -> {
                    service.checkNotificationPermission()
                }
                OperateType.EXIT_BACKGROUND_PLAYBACK.value -> {
                    service.disableBackgroundPlayback()
                }
            }
            true
        } ?: false
    }

    /**
     * 获取视频播放器视图
     */
    fun getVideoPlayerView(videoPlayerId: String): VideoPlayerView? {
        // This only looks the id up in the view map and returns null for an unknown or deleted
        // player.
        return videoPlayerViews[videoPlayerId]
    }


    /**
     * 设置画中画回调
     */
    private fun attachPipListener(videoPlayerPipContext: PipPlayerContext) {
        FLog.d("videoPlayerManager-PIP", "setPictureInPLaunchListener")
        // The local pageCore below hides the class field, so the listener goes on the PiP
        // context's pageInfo and its callbacks use that page. The created listener is stored in
        // pipListeners under the context's videoPlayerId.
        videoPlayerPipContext.let { context ->
            val pageCore = context.pageInfo
            // With no pageInfo, no lifecycle listener is registered and PiP never follows page
            // events. Each new view adds a listener, which deleteVideoPlayer removes.
            pageCore?.addLifecycleListener(object : PageLifecycleListener {
                // On page open, PiP mode is exited only if this player's context is the one
                // PlayerWindowManager currently holds in PiP.
                override fun onOpen(openType: String) {
                    FLog.d("videoPlayerManager-PIP", "onShow : $openType")
                    PlayerWindowManager.videoPlayerInPipMode.let {
                        if (it == videoPlayerPipContext) {
                            videoPlayerPipContext.exitPipMode()
                        }
                    }
                }

                override fun onClose(closeType: String) {
                    super.onClose(closeType)
                }

                // When the page is destroyed while a pop-mode player is playing, the page is kept
                // through the host's page manager and the PiP mode is set to "min".
                override fun onPageDestroy() {
                    super.onPageDestroy()
                    // 如果小窗模式，销毁时需要设置KeepPage
                    if (videoPlayerPipContext.playerOptions?.isPopMode() == true &&
                        videoPlayerPipContext.isPlaying
                    ) {
                        pageCore.page.isKeepPage = true
                        val appPage = pageCore.host.getPageManager()
                        appPage?.keepPage(pageCore.page)
                        PlayerWindowManager.pipMode = "min"
                    }
                }

                // Going back from the page starts PiP only for players whose options are in pop
                // mode.
                override fun onNavigateBack() {
                    super.onNavigateBack()
                    FLog.d("videoPlayerManager-PIP", "onPop")
                    if (videoPlayerPipContext.playerOptions?.isPopMode() == true) {
                        videoPlayerPipContext.enterPipMode()
                    }
                }

                // Navigating to another page starts PiP only in push mode. If the player was
                // playing when detachAllPlayers ran, the PiP mode is set to "min" first.
                override fun onNavigateTo() {
                    super.onNavigateTo()
                    FLog.d("videoPlayerManager-PIP", "onPush")
                    if (videoPlayerPipContext.playerOptions?.isPushMode() == true) {
                        if (videoPlayerPipContext.isPendingPip) {
                            PlayerWindowManager.pipMode = "min"
                        }
                        videoPlayerPipContext.enterPipMode()
                    }
                }
            }.also { pipListeners[videoPlayerPipContext.videoPlayerId] = it })
        }
    }
}

/**
 * 从 JSON 字符串中解析出所有顶层 Keys
 * @return 包含所有顶层 Key 的 Set<String>，解析失败或为空 JSON 返回空 Set
 */
private fun String.getTopLevelKeys(): Set<String> {
    // Only top-level keys are returned: {"position":{"width":1}} gives {"position"}. Any parse
    // error is logged and gives an empty set, which updateVideoPlayer treats as an empty update.
    return try {
        // 1. 将字符串解析为 JSONObject
        val jsonObject = JSONObject(this)

        // 2. 遍历所有键并添加到 Set 中
        val keys = mutableSetOf<String>()
        val keysIterator = jsonObject.keys()

        // Keys go into a set, so their order follows the JSONObject iterator and duplicates cannot
        // appear.
        while (keysIterator.hasNext()) {
            val key = keysIterator.next()
            keys.add(key)
        }

        keys
    } catch (e: Exception) {
        FLog.e("videoPlayerManager", "getTopLevelKeys error: ${e.message}", e)
        emptySet() // 返回空集合
    }
}
