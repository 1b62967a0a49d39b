/*
 * Hosts a page's live players as positioned child views, keyed by nativeViewId, and answers page
 * calls to show, update, remove and drive them. Each call parses its JSON, works on the player
 * that LivePlayerManager holds for the id, and replies through pageCore.invokeCallback or the
 * given ICallback. Two paths pause and resume every player: page pause/resume with isJsControl
 * true, and the host lifecycle observer with isJsControl false. Between a pause and the next
 * resume, the per-player "autoPlayIfResume" flag records whether to play again. attachPageCore
 * must run first, because most methods use the lateinit pageCore.
 */
package com.syvonix.lib.applet.live

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.live.holder.LivePlayerHolder
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.isNotFalse
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.PageLifecycleListener
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.widget.BaseLayout
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class LivePlayerContainer(private val host: Host) :
    BaseLayout(host.activity), ViewLifecycleListener {

    /**
     * Set only by attachPageCore; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pageCore: PageCore

    val pageCoreId: Int get() = pageCore.getPageCoreId()
    /**
     * True from onPageResume until onPagePause. The host observer's onResume only resumes players
     * while this is true, so a host resume under a paused page leaves the players stopped.
     */
    private var pageResumed = false;
    /**
     * Maps nativeViewId to the bare player view, not to its wrappers. The keys decide which
     * players the lifecycle methods reach. The outer container for an id is found separately,
     * through a view tag equal to the same id.
     */
    val livePlayerViews = mutableMapOf<String, View>()
    /**
     * Passed with every play or stop issued by this container's own lifecycle handling, never with
     * tasks forwarded from the page.
     */
    private val controlParams = mapOf("CONTROL_TYPE" to "byPageLifecycle")
    /**
     * Key of a per-player boolean. updateAutoPlayAndStop writes it on pause, and resumePlayers
     * reads it to decide whether to call livePlayerPlay.
     */
    private val autoPlayKey = "autoPlayIfResume";

    /**
     * Host lifecycle events pass isJsControl false, so the autoPauseIfOpenNative setting governs
     * them rather than autoPauseIfNavigate.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            pausePlayers(false)
        }

        override fun onResume() {
            super.onResume()
            if (pageResumed) {
                resumePlayers(false)
            }
        }
    }

    /**
     * Pairs with the removeObserver call in onDetachedFromWindowByDestroy, so the observer is
     * registered for as long as the container lives.
     */
    override fun onAttachedToWindowByFirstAdd() {
        host.lifecycleRegistry.addObserver(lifecycleObserver)
    }

    /**
     * Each player is destroyed and its holder dropped before the map is cleared. Once the observer
     * is removed, host pauses and resumes no longer reach this container.
     */
    override fun onDetachedFromWindowByDestroy() {
        livePlayerViews.forEach { (nativeViewId, view) ->
            LivePlayerManager.destroyPlayer(context, nativeViewId, view)
            LivePlayerManager.removePlayerHolder(nativeViewId)
        }
        livePlayerViews.clear()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    /**
     * Reports failure when parsing throws, when no view exists for the id, or when
     * LivePlayerManager has no player for it. Otherwise it reapplies visibility on the view's
     * parent frame, lets the player apply the new params, resizes the tagged container and reports
     * success.
     */
    fun updateLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateLivePlayer params=$params callbackId=$callbackId")
        var showParams: ShowNativeViewParams;
        try {
            showParams =
                gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(callbackId, apiFailString("updateLivePlayer"))
            return
        }
        val view = livePlayerViews.get(showParams.nativeViewId);
        if (view != null) {
            val player = LivePlayerManager.getPlayer(showParams.nativeViewId)
            if (player != null) {
                val paramsStr = gSon.toJson(showParams.params)
                // showParams.params is an untyped structure, so it is serialised and parsed again
                // to get the typed LivePlayerParams.
                var livePlayerParams:LivePlayerParams?=gSon.fromJson(paramsStr, LivePlayerParams::class.java)
                livePlayerParams?.let {
                    val parentView = getParentView(view)
                    if (parentView != null) {
                        // The tag is written once, in addLivePlayer. A missing or non-Boolean tag
                        // counts as false. Writing it back into showParams makes the player see
                        // the same-layer value set at creation, whatever the update carries.
                        val isSameLayer = parentView.getTag(R.id.fin_live_same_layer) as? Boolean
                            ?: false
                        showParams.setSameLayer(isSameLayer)
                        updateLivePlayerView(parentView, isSameLayer, it.hide)
                    }
                }
                // Runs even when livePlayerParams is null; in that case only the visibility step
                // above is skipped.
                player.onUpdateLivePlayer(context, livePlayerParams, showParams, view)
                updateLivePlayerLocation(showParams)
                pageCore.invokeCallback(callbackId, apiOkString("updateLivePlayer"))
                return
            }
        }
        pageCore.invokeCallback(callbackId, apiFailString("updateLivePlayer"))
    }

    /**
     * Must precede every other call, since it sets pageCore and hooks the view attach lifecycle to
     * it.
     */
    fun attachPageCore(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
    }

    fun onPageResume() {
        pageResumed = true
        // isJsControl true selects the autoPauseIfNavigate setting in resumePlayers.
        resumePlayers(true)
    }

    /**
     * For each entry it fetches the player, a fresh event handler and the current params, then
     * calls onPageResume. It plays only when the chosen auto-pause setting passes isNotFalse, the
     * stored autoPlayIfResume value is true and a handler exists. An id without a player gets null
     * from every safe call and is skipped.
     */
    private fun resumePlayers(isJsControl: Boolean) {
        livePlayerViews.forEach { (nativeViewId, view) ->
            val player = LivePlayerManager.getPlayer(nativeViewId)
            val liveplayerEventHandler =
                player?.onCreateEventHandler(context, nativeViewId, view)
            val livePlayerParams = player?.getLivePlayerParams()
            player?.onPageResume(isJsControl)
            if (isJsControl) {
                if (livePlayerParams?.autoPauseIfNavigate.isNotFalse()) {
                    if (player?.getBooleanValue(autoPlayKey) == true && liveplayerEventHandler != null) {
                        liveplayerEventHandler.livePlayerPlay(
                            controlParams,
                            EmptyNativeViewCallback()
                        )
                    }
                }
            } else {
                if (livePlayerParams?.autoPauseIfOpenNative.isNotFalse()) {
                    if (player?.getBooleanValue(autoPlayKey) == true && liveplayerEventHandler != null) {
                        liveplayerEventHandler.livePlayerPlay(
                            controlParams,
                            EmptyNativeViewCallback()
                        )
                    }
                }
            }

        }
    }

    fun onPagePause() {
        // The snapshot is taken only on the first pause after a resume, and before pausePlayers
        // stops anything. A repeated pause therefore cannot overwrite the pending-PiP state with
        // the already-stopped state.
        if (pageResumed) {
            getStatusBeforePause()
        }
        pageResumed = false
        pausePlayers(true)
    }

    /**
     * Mirror of resumePlayers: notifies each player, then records auto-play and stops it when the
     * setting selected by isJsControl passes isNotFalse.
     */
    private fun pausePlayers(isJsControl: Boolean) {
        livePlayerViews.forEach { (nativeViewId, view) ->
            val player = LivePlayerManager.getPlayer(nativeViewId)
            val liveplayerEventHandler =
                player?.onCreateEventHandler(context, nativeViewId, view)
            val livePlayerParams = player?.getLivePlayerParams()
            player?.onPagePause(isJsControl)
            if (isJsControl) {
                if (livePlayerParams?.autoPauseIfNavigate.isNotFalse()) {
                    updateAutoPlayAndStop(player, liveplayerEventHandler)
                }
            } else {
                if (livePlayerParams?.autoPauseIfOpenNative.isNotFalse()) {
                    updateAutoPlayAndStop(player, liveplayerEventHandler)
                }
            }
        }
    }

    /**
     * Copies each holder's current isPlaying into its PiP-pending flag. Ids without a holder are
     * skipped.
     */
    private fun getStatusBeforePause() {
        livePlayerViews.keys.forEach { id ->
            LivePlayerManager.getPlayerHolder(id)?.let { holder ->
                holder.setPipPending(holder.isPlaying)
            }
        }
    }

    /**
     * Registers one page listener per holder. Opening a page ends PiP if this holder owns it.
     * Navigating forward or back starts the pending PiP when the player's params are in push or
     * pop mode. Destroying the page keeps it alive while a pop-mode player is playing.
     */
    private fun setPictureInPLaunchListener(holder: LivePlayerHolder) {
        pageCore.addPageLifecycleListener(object : PageLifecycleListener {
            override fun onOpen(openType: String) {
                FLog.d("LivePlayerContainer-PIP", "onShow : $openType")
                if (PlayerWindowManager.livePlayerInPipMode == holder) {
                    holder.stopPipMode()
                }
            }

            override fun onNavigateTo() {
                super.onNavigateTo()
                FLog.d("LivePlayerContainer-PIP", "onPush")
                val isPushMode = holder.playerParams?.isPushMode() == true
                if (isPushMode) {
                    if (holder.isPipPending) {
                        // "min" is set only when the player was playing at the last pause, before
                        // startPendingPip runs.
                        PlayerWindowManager.pipMode = "min"
                    }
                    holder.startPendingPip()
                }
            }

            override fun onNavigateBack() {
                super.onNavigateBack()
                FLog.d("LivePlayerContainer-PIP", "onPop")
                val isPopMode = (holder.playerParams?.isPopMode() == true)
                if (isPopMode) {
                    holder.startPendingPip()
                }
            }

            override fun onPageDestroy() {
                super.onPageDestroy()
                FLog.d("LivePlayerContainer-PIP", "beforeNavigateBack")
                val isPopMode = (holder.playerParams?.isPopMode() == true)
                // When appPage is null, the page is only flagged isKeepPage, and keepPage is not
                // called.
                if (isPopMode && holder.isPlaying) {
                    pageCore.getPage().isKeepPage = true
                    host.appPage?.keepPage(pageCore.getPage())
                    PlayerWindowManager.pipMode = "min"
                }
            }
        })
    }

    /**
     * For a player view this returns the black wrapper frame built by wrapInFrame, which is where
     * visibility is applied.
     */
    private fun getParentView(view: View): View? {
        val parent = view.parent
        return if (parent is View) {
            parent
        } else {
            null
        }
    }

    fun showLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "showLivePlayer params=$params callbackId=$callbackId")
        var showParams: ShowNativeViewParams;
        try {
            showParams =
                gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(callbackId, apiFailString("showLivePlayer"))
            return
        }

        // The lambda maps addLivePlayer's boolean result onto the ok or fail reply.
        addLivePlayer(showParams) {
            if (it) {
                pageCore.invokeCallback(callbackId, apiOkString("showLivePlayer"))
            } else {
                pageCore.invokeCallback(callbackId, apiFailString("showLivePlayer"))
            }
        }
    }


    /**
     * A player in an active state keeps auto-play true and is stopped. An inactive one keeps
     * auto-play only when params.autoplay is set and the state is 24. For example, state 22 gives
     * true plus a stop call, autoplay=true with state 24 gives true and no stop, and any other
     * case gives false. A null player skips every step.
     */
    private fun updateAutoPlayAndStop(player: ILivePlayer?, liveplayerEventHandler: ILivePlayer.EventHandler?) {
        var setAutoPlay = true
        if (!isPlayerActive(player)) {
            val autoplay = player?.getLivePlayerParams()?.autoplay ?: false
            if (autoplay && player?.getState() == 24) {
                setAutoPlay = true
            } else {
                setAutoPlay = false
            }
        }
        if (setAutoPlay) {
            player?.setBooleanValue(autoPlayKey, true)
        } else {
            player?.setBooleanValue(autoPlayKey, false)
        }
        if (isPlayerActive(player) && liveplayerEventHandler != null) {
            liveplayerEventHandler.liveplayerStop(
                controlParams,
                EmptyNativeViewCallback()
            )
        }
    }

    /**
     * Only states 22 and 27 count as active; a null player never does.
     */
    private fun isPlayerActive(player: ILivePlayer?) = (player != null && player.getState() == 22)
            || (player != null && player.getState() == 27)


    /**
     * All events go out under one page event name, and the eventName inside the JSON tells them
     * apart.
     */
    fun sendNativeViewEvent(eventName: String, nativeViewId: String, detail: Map<String, Any>) {
        val event = NativeViewEvent(eventName, nativeViewId, detail)
        pageCore.sendEvent("custom_event_onLivePlayerTask", gSon.toJson(event))
    }

    /**
     * Captures nativeViewId so every forwarded event names the player that raised it.
     */
    private fun createPlayerCallback(nativeViewId: String) = object : ILivePlayer.Callback {
        override fun onNetStatus(params: Map<String, Any>) {
            sendNativeViewEvent("live_player_netstatus", nativeViewId, params)
        }

        override fun onAudioVolumeNotify(params: Map<String, Any>) {
            sendNativeViewEvent("live_player_audiovolumenotify", nativeViewId, params)
        }

        override fun onFullScreenChange(params: Map<String, Any>) {
            sendNativeViewEvent("live_player_fullscreenchange", nativeViewId, params)
        }

        override fun onObjectFit(params: Map<String, Any>) {
            sendNativeViewEvent("live_player_objectfit", nativeViewId, params)
        }

        override fun onEnterPictureInPicture() {

        }

        override fun onLeavePictureInPicture() {

        }

        override fun onStateChange(params: Map<String, Any>) {
            // The comparison is Any against an Int literal, so it matches only a boxed Int of
            // 2001; a Long or Double with that value does not.
            if (params.containsKey("code") && params["code"] == 2001) {
                PlayerWindowManager.closeAllPipMode(host)
            }
            sendNativeViewEvent("live_player_statechange", nativeViewId, params)
        }

    }

    /**
     * A nativeViewId already in the map reports success without creating a second player.
     * Otherwise the nesting is: a container tagged with the id, sized and offset from style,
     * holding a black wrapper, holding the player view. Success is reported before the PiP holder
     * is set up.
     */
    private fun addLivePlayer(nativeViewParams: ShowNativeViewParams, callback: (errorMsg: Boolean) -> Unit) {
        if (livePlayerViews.containsKey(nativeViewParams.nativeViewId)) {
            callback(true)
            return
        }
        if (context == null) {
            return
        }
        val player = LivePlayerManager.getOrCreatePlayer(
            pageCore.getHost(),
            nativeViewParams.nativeViewId
        )
        if (player != null) {
            val paramsStr = gSon.toJson(nativeViewParams.params)
            val livePlayerParams = gSon.fromJson(paramsStr, LivePlayerParams::class.java)
            val view = player.onCreateLivePlayer(
                context,
                livePlayerParams,
                nativeViewParams,
                createPlayerCallback(nativeViewParams.nativeViewId)
            )
            val style = nativeViewParams.style
            FLog.d(TAG, "addLivePlayer style=$style")
            val params = FrameLayout.LayoutParams(
                withDefaultZero(style?.width?.let { it.dp2pixels(context) }),
                withDefaultZero(style?.height?.let { it.dp2pixels(context) })
            )
            params.leftMargin =
                withDefaultZero(style?.left?.let { it.dp2pixels(context) })
            params.topMargin =
                withDefaultZero(style?.top?.let { it.dp2pixels(context) })

            val viewMgr = wrapInFrame(view)
            // Read back by updateLivePlayer, so the same-layer choice made here sticks for the
            // player's lifetime.
            viewMgr.setTag(R.id.fin_live_same_layer, nativeViewParams.isSameLayer())
            updateLivePlayerView(viewMgr, nativeViewParams.isSameLayer(), livePlayerParams.hide)

            // findViewWithTag returns the first match. The containsKey check above keeps one
            // container per id, so updateLivePlayerLocation and removeLivePlayer find the right
            // one.
            val pushContainer = FrameLayout(context)
            pushContainer.tag = nativeViewParams.nativeViewId
            pushContainer.addView(viewMgr, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            this@LivePlayerContainer.addView(pushContainer, params)
            // The map stores the bare player view, not the container, because destroyPlayer and
            // the event handlers take the player's own view.
            livePlayerViews[nativeViewParams.nativeViewId] = view
            callback(true)
            //设置画中画
            setupPictureInPicture(player, view)
        } else {
            callback(false)
        }
    }

    /**
     * The wrapper fills its parent and centres the player view on a black background.
     */
    private fun wrapInFrame(view: View?): FrameLayout {
        val wrapper = FrameLayout(context)
        wrapper.setBackgroundColor(Color.BLACK)
        val params = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        params.gravity = Gravity.CENTER
        wrapper.addView(view, params)
        return wrapper
    }

    /**
     * hide == true wins first; a same-layer player is also hidden in this layout; only otherwise
     * is the view shown. For example, hide=null with isSameLayer=false gives VISIBLE, and
     * hide=false with isSameLayer=true gives INVISIBLE.
     */
    private fun updateLivePlayerView(view: View, isSameLayer: Boolean, hide: Boolean?) {
        FLog.d(
            TAG,
            "updateLivePlayerView isSameLayer=$isSameLayer  hide=$hide"
        )
        if (hide == true) {
            view.visibility = View.INVISIBLE
            return
        }
        if (isSameLayer) {
            view.visibility = View.INVISIBLE
            return
        }
        view.visibility = View.VISIBLE
    }

    /**
     * Does nothing when style is null. Otherwise all four values are replaced, each style field
     * passing through dp2pixels and withDefaultZero as in addLivePlayer.
     */
    private fun updateLivePlayerLocation(nativeViewParams: ShowNativeViewParams) {
        val style = nativeViewParams.style
        FLog.d(TAG, "updateLivePlayerLocation style=$style")
        if (style != null) {
            val viewGroup = findViewWithTag<View?>(nativeViewParams.nativeViewId)

            val vl = viewGroup?.layoutParams

            if (vl != null && vl is FrameLayout.LayoutParams) {
                vl.width = withDefaultZero(style.width?.let { it.dp2pixels(context) })
                vl.height = withDefaultZero(style.height?.let { it.dp2pixels(context) })

                vl.leftMargin = withDefaultZero(style.left?.let { it.dp2pixels(context) })
                vl.topMargin = withDefaultZero(style.top?.let { it.dp2pixels(context) })
            }
            viewGroup?.requestLayout()
        }
    }

    /**
     * Fails when params is null or the id is unknown. A malformed string makes JSONObject throw
     * JSONException, which is not caught here. The teardown order is player, holder, container
     * view, then the map entry.
     */
    fun removeLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeLivePlayer params=$params callbackId=$callbackId")

        params?.let {
            val json = JSONObject(it)
            val nativeViewId = json.optString("nativeViewId")
            val view = livePlayerViews.get(nativeViewId)
            if (view == null) {
                pageCore.invokeCallback(callbackId, apiFailString("removeLivePlayer"))
                return
            }
            LivePlayerManager.destroyPlayer(context, nativeViewId, view)
            LivePlayerManager.removePlayerHolder(nativeViewId)
            removeView(findViewWithTag<View?>(nativeViewId))
            livePlayerViews.remove(nativeViewId)
            pageCore.invokeCallback(callbackId, apiOkString("removeLivePlayer"))
        } ?: pageCore.invokeCallback(callbackId, apiFailString("removeLivePlayer"))
    }

    /**
     * A parse failure, a missing player or a missing view returns without invoking the callback.
     */
    fun invokeLivePlayerTask(params: String, callback: ICallback) {
        FLog.d(TAG, "invokeLivePlayerTask $params")
        val taskParams: InvokeNativeViewTaskParams;
        try {
            taskParams =
                gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val player = LivePlayerManager.getPlayer(taskParams.nativeViewId)
        if (player != null) {
            val view = livePlayerViews.get(taskParams.nativeViewId)
            if (view != null) {
                val handler = player.onCreateEventHandler(context, taskParams.nativeViewId, view)
                dispatchEventTask(handler, taskParams, LivePlayerCallback(callback))
            }
        }
    }

    private fun dispatchEventTask(
        handler: ILivePlayer.EventHandler,
        taskParams: InvokeNativeViewTaskParams,
        callback: INativeView.ICallback
    ) {
        // An unmatched eventName does nothing, and the callback is not called.
        when (taskParams.eventName) {
            "livePlayerPlay" -> handler.livePlayerPlay(taskParams.data, callback)
            "liveplayerStop" -> handler.liveplayerStop(taskParams.data, callback)
            "livePlayerMute" -> handler.livePlayerMute(taskParams.data, callback)
            "liveplayerSnapshot" -> handler.liveplayerSnapshot(taskParams.data, callback)
            "liveplayerRequestFullScreen" -> handler.liveplayerRequestFullScreen(
                taskParams.data,
                callback
            )
            "livePlayerExitFullScreen" -> handler.livePlayerExitFullScreen(
                taskParams.data,
                callback
            )
            "liveplayerResume" -> handler.liveplayerResume(taskParams.data, callback)
            "liveplayerPause" -> handler.liveplayerPause(taskParams.data, callback)
            "livePlayerExitPictureInPicture" -> handler.livePlayerExitPictureInPicture(
                taskParams.data,
                callback
            )
        }
    }

    /**
     * Wraps each result map in a JSONObject before passing it to the page callback.
     */
    internal class LivePlayerCallback(private val callback: ICallback) : INativeView.ICallback {
        override fun onFail(data: Map<String, Any>) {
            callback.onFail(JSONObject(data))
        }

        override fun onSuccess(data: Map<String, Any>) {
            callback.onSuccess(JSONObject(data))
        }
    }

    private fun setupPictureInPicture(player: ILivePlayer, view: View) {
        // When createPlayerHolder returns null, no PiP page listener is registered for this
        // player.
        LivePlayerManager.createPlayerHolder(host, player, view, pageCore)?.let {
            setPictureInPLaunchListener(it)
        }
    }

    companion object {
        private const val TAG = "LivePlayerContainer"
    }
}
