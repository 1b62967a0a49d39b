/*
 * Hosts the live-pusher native views of one page and connects them to the page's script side.
 * Show, update and remove requests arrive as JSON strings and are parsed with gSon. Pusher and
 * holder instances are reached through LivePusherManager, and livePusherViews maps each
 * nativeViewId to its pusher view. Results go back through pageCore, either as callback results or
 * as events from dispatchLivePusherEvent. Host pause/resume and page show/hide drive pausePushers
 * and resumePushers, page navigation drives picture-in-picture, and attachPageCore must run before
 * any call that reads pageCore.
 */
package com.syvonix.lib.applet.live

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.ILivePusher.Callback
import com.syvonix.lib.applet.interfaces.ILivePusher.EventHandler
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.live.holder.LivePusherHolder
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.NativeViewStyle
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.PageLifecycleListener
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.widget.BaseLayout
import org.json.JSONObject

/**
 * A BaseLayout built on the host activity that also receives view attach/detach lifecycle hooks;
 * pusher wrappers are added to it as positioned children.
 */
@SuppressLint("ViewConstructor")
internal class LivePusherContainer(
    private val host: Host
) : BaseLayout(host.activity), ViewLifecycleListener {

    /**
     * Keys are nativeViewIds and values are the inner pusher views, not the FrameLayout wrappers
     * added as children; wrappers are found by their nativeViewId tag instead. showLivePusher
     * refuses to add while this map is non-empty.
     */
    val livePusherViews = mutableMapOf<String, View>()
    /**
     * Set only by attachPageCore; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pageCore: PageCore

    /**
     * Sent as the params of every start/stop call the container makes itself, so handlers get
     * CONTROL_TYPE byPageLifecycle instead of page-supplied data.
     */
    private val controlParams = mapOf("CONTROL_TYPE" to "byPageLifecycle")

    /**
     * Key of a boolean stored on each pusher when it pauses and read back on resume to decide
     * whether pushing restarts.
     */
    private val autoPushKey = "autoPushIfResume"

    /**
     * Records whether pushing should restart later, then stops either the push or only the
     * preview. Because && binds tighter than ||, the test is active || (autopush && state == 34).
     * For example, state 37 sets the flag and calls livePusherStop; autopush true with state 34
     * sets the flag but only calls livePusherStopPreview. A null pusher changes nothing, since
     * every call is null-safe.
     */
    private fun updatePreviewState(
        pusher: ILivePusher?,
        eventHandler: EventHandler?
    ) {
        if (isPusherActive(pusher) || pusher?.livePusherParams?.autopush == true && pusher?.state == 34) {
            pusher?.setBooleanValue(autoPushKey, true)
        } else {
            pusher?.setBooleanValue(autoPushKey, false)
        }
        if (isPusherActive(pusher)) {
            eventHandler?.livePusherStop(controlParams, EmptyNativeViewCallback())
        } else {
            eventHandler?.livePusherStopPreview(controlParams, EmptyNativeViewCallback())
        }
    }

    /**
     * Adds one page lifecycle listener per holder created in addLivePusher; this container never
     * removes it.
     */
    private fun setPictureInPLaunchListener(holder: LivePusherHolder) {
        pageCore.addPageLifecycleListener(object : PageLifecycleListener {
            override fun onNavigateTo() {
                super.onNavigateTo()
                FLog.d(TAG_PIP, "onPush")
                // Leaving for another page starts picture-in-picture only for push-mode pushers.
                // pipMode is set to "min" only when onPageHide marked pip as pending.
                if (holder.pusherParams?.isPushMode == true) {
                    if (holder.isPipPending) PlayerWindowManager.pipMode = "min"
                    holder.startPendingPip()
                }
            }

            override fun onOpen(openType: String) {
                FLog.d(TAG_PIP, "onShow : $openType")

                // Coming back to the page ends picture-in-picture only if this holder is the one
                // currently shown in the pip window.
                if (PlayerWindowManager.livePusherInPipMode == holder) {
                    holder.stopPipMode()
                }

            }

            override fun onNavigateBack() {
                super.onNavigateBack()
                FLog.d(TAG_PIP, "onPop")
                // Pop-mode pushers start their pending picture-in-picture when the page is
                // navigated back from.
                if (holder.pusherParams?.isPopMode == true) {
                    holder.startPendingPip()
                }
            }

            override fun onPageDestroy() {
                super.onPageDestroy()
                // If a pop-mode pusher is still pushing when its page is destroyed, the page is
                // marked to be kept and added back to the app's pages, and the pip window is
                // minimized.
                if (holder.pusherParams?.isPopMode == true) {
                    if (holder.isPushing) {
                        pageCore.page.isKeepPage = true
                        host.appPage?.addPage(pageCore.page)
                        PlayerWindowManager.pipMode = "min"
                    }
                }
            }
        })
    }

    /**
     * Pauses each pusher with forceHide, then lets updatePreviewState save the auto-push flag and
     * stop the push or the preview. A new event handler is requested from the pusher on every
     * call.
     */
    private fun pausePushers(forceHide: Boolean) {
        livePusherViews.forEach { (nativeViewId, view) ->
            val pusher: ILivePusher? = LivePusherManager.getPusher(nativeViewId)
            val eventHandler: EventHandler? = pusher?.onCreateEventHandler(context, nativeViewId, view)

            pusher?.onPagePause(forceHide)
            updatePreviewState(pusher, eventHandler)
        }
    }

    /**
     * Resumes each pusher and always restarts its preview. Pushing restarts only when the flag
     * saved at pause is true and the state read now is 34.
     */
    private fun resumePushers(forceReshow: Boolean) {
        livePusherViews.forEach { (nativeViewId, view) ->
            val pusher: ILivePusher? = LivePusherManager.getPusher(nativeViewId)
            val eventHandler: EventHandler? = pusher?.onCreateEventHandler(context, nativeViewId, view)

            pusher?.onPageResume(forceReshow)

            // Preview restarts first, so a push started below begins from a running preview.
            eventHandler?.livePusherStartPreview(controlParams, EmptyNativeViewCallback())
            // 恢复自动推流
            if (pusher?.getBooleanValue(autoPushKey) == true && pusher?.state == 34) {
                eventHandler?.livePusherStart(controlParams, EmptyNativeViewCallback())
            }
        }
    }

    /**
     * Host pause always pauses the pushers. Host resume is skipped while the page is hidden, which
     * leaves restarting to onPageShow.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            pausePushers(false)
        }

        override fun onResume() {
            super.onResume()
            if (pageResumed) {
                resumePushers(false)
            }
        }
    }

    fun attachPageCore(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
        // Installs the view attach/detach lifecycle hooks for this page core through the
        // ViewLifecycleListener companion.
        with(ViewLifecycleListener) { setupViewAttachLifecycleListener(pageCore) }
    }

    /**
     * Throws if attachPageCore has not been called yet.
     */
    fun getPageCoreId(): Int = pageCore.pageCoreId

    override fun onAttachedToWindowByFirstAdd() {
        // The host observer is added on the first attach only and removed in
        // onDetachedFromWindowByDestroy.
        host.lifecycleRegistry.addObserver(lifecycleObserver)
    }

    // 在移除前销毁实例.
    override fun onDetachedFromWindowByDestroy() {
        // Destroys each pusher and drops its holder from LivePusherManager before the map is
        // cleared, so no holder for this page is left registered there.
        livePusherViews.forEach { (nativeViewId, view) ->
            LivePusherManager.destroyPusher(context, nativeViewId, view)
            LivePusherManager.removePusherHolder(nativeViewId)
        }
        livePusherViews.clear()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    /**
     * True from onPageShow until onPageHide; it starts false, so host resumes before the first
     * show do not resume pushers.
     */
    private var pageResumed = false

    fun onPageShow() {
        // The flag is set before resuming so host resumes that follow are allowed through.
        pageResumed = true
        resumePushers(true)
    }

    fun onPageHide() {
        // 这里需要记录hide前的状态
        if (pageResumed) {
            // Runs only while the page was shown, so a second hide does not overwrite the flags.
            // Each holder is marked pip-pending when its pusher's state is 37, and onNavigateTo
            // reads that mark later.
            for ((nativeViewId, _) in livePusherViews) {
                val holder: LivePusherHolder? = LivePusherManager.getPusherHolder(nativeViewId)
                val pusher: ILivePusher? = holder?.pusher
                holder?.setPipPending(pusher != null && pusher.state == 37)
            }
        }
        pageResumed = false
        // Pausing comes after the pending flags are recorded, so the flags reflect the state
        // before this hide.
        pausePushers(true)
    }

    /**
     * A JSON parse failure is answered at once with a fail result on callbackId. Otherwise the
     * result is reported when addLivePusher calls back, possibly later.
     */
    fun showLivePusher(params: String?, callbackId: String?) {
        FLog.d(TAG, "showLivePusher params=$params callbackId=$callbackId")
        val paramsModel: ShowNativeViewParams = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(callbackId, apiFailString("showLivePusher"))
            return
        }

        // Only one pusher per container: any existing entry, even under a different nativeViewId,
        // causes the new one to be rejected.
        if (livePusherViews.isNotEmpty()) {
            rejectSecondPusher(paramsModel, callbackId)
            FLog.d(TAG, "showLivePusher one more apiFailString")
            return
        }
        addLivePusher(paramsModel) { isPusherViewComplete ->
            FLog.d(TAG, "onPusherViewComplete  isPusherViewComplete=$isPusherViewComplete")
            notifyShowResult(paramsModel, callbackId, isPusherViewComplete)
        }
    }


    /**
     * Same-layer views answer on the component-side ready callback named after nativeViewId; other
     * views answer on callbackId.
     */
    private fun notifyShowResult(params: ShowNativeViewParams, callbackId: String?, isPusherViewComplete: Boolean) {
        FLog.d(TAG, "showLivePusher  isSuccess=$isPusherViewComplete isSameLayer=${params.isSameLayer}")

        if (params.isSameLayer) {
            if (isPusherViewComplete) {
                pageCore.sendToComponent(
                    EmbeddedManager.getReadyCallbackName(params.nativeViewId),
                    apiOkString("showLivePusher")
                )
            } else {
                pageCore.sendToComponent(
                    EmbeddedManager.getReadyCallbackName(params.nativeViewId),
                    apiFailString("showLivePusher")
                )
            }
        } else {
            if (isPusherViewComplete) {
                pageCore.invokeCallback(callbackId, apiOkString("showLivePusher"))
            } else {
                pageCore.invokeCallback(callbackId, apiFailString("showLivePusher"))
            }
        }
    }

    /**
     * Only states 32 and 37 count as active; a null pusher is never active.
     */
    private fun isPusherActive(pusher: ILivePusher?): Boolean {
        return pusher?.state == 32 || pusher?.state == 37
    }

    /**
     * Reports the rejection twice, as a live_pusher_error event and as the show result, both with
     * errno 1107001. Same-layer results go to the ready callback and others to callbackId.
     */
    private fun rejectSecondPusher(params: ShowNativeViewParams, callbackId: String?) {
        val error = mutableMapOf<String, Any>()
        error["errMsg"] = "can insert only one pusher"
        error["errno"] = 1107001
        dispatchLivePusherEvent("live_pusher_error", params.nativeViewId, error)

        val response = JSONObject()
        response.put("errMsg", "showLivePusher:fail can insert only one pusher")
        response.put("errno", 1107001)

        if (params.isSameLayer) {
            pageCore.sendToComponent(
                EmbeddedManager.getReadyCallbackName(params.nativeViewId),
                response.toString()
            )
        } else {
            pageCore.invokeCallback(callbackId, response.toString())
        }
    }

    /**
     * A null params string or an unknown nativeViewId yields a fail result. Otherwise the pusher
     * is destroyed, its holder removed, its tagged wrapper removed from this layout and the map
     * entry dropped, in that order, before reporting success.
     */
    fun removeLivePusher(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeLivePusher params=$params callbackId=$callbackId")
        if (params != null) {
            // JSONObject throws JSONException on malformed params; this method does not catch it.
            val nativeViewId = JSONObject(params).optString("nativeViewId")
            val view = livePusherViews[nativeViewId]
            if (view == null) {
                pageCore.invokeCallback(callbackId, apiFailString("removeLivePusher"))
                return
            }
            LivePusherManager.destroyPusher(context, nativeViewId, view)
            LivePusherManager.removePusherHolder(nativeViewId)
            removeView(findViewWithTag(nativeViewId))
            livePusherViews.remove(nativeViewId)
            pageCore.invokeCallback(callbackId, apiOkString("removeLivePusher"))
        } else {
            pageCore.invokeCallback(callbackId, apiFailString("removeLivePusher"))
        }
    }

    /**
     * Wraps the name, id and detail into a NativeViewEvent and sends its gSon JSON on the
     * custom_event_onLivePusherTask component channel.
     */
    fun dispatchLivePusherEvent(eventName: String, nativeViewId: String, detail: Map<String, Any?>) {
        val event = NativeViewEvent(
            eventName,
            nativeViewId,
            detail
        )
        pageCore.sendToComponent("custom_event_onLivePusherTask", gSon.toJson(event))
    }

    /**
     * Turns pusher callbacks into live_pusher_* events for one nativeViewId. onPermissionComplete
     * is how addLivePusher learns the view is ready.
     */
    private fun createPusherCallback(nativeViewId: String, onPermissionComplete: (params: Map<String, Any?>) -> Unit): Callback {
        return object : Callback {
            override fun onStateChange(params: Map<String, Any?>) {
                if (params.containsKey("code")) {
                    // Compares Any? with an Int, so only an Int value equal to 1001 matches; a
                    // Double 1001.0, for example, does not, and no pip window is closed.
                    if (params["code"] == 1001) {
                        PlayerWindowManager.closeAllPipMode(host)
                    }
                }
                // A permission-complete report goes only to onPermissionComplete and is not
                // forwarded as a statechange event.
                if (params.containsKey("onPusherPermissionComplete")) {
                    FLog.d(TAG, "onPusherPermissionComplete")
                    onPermissionComplete(params)
                } else {
                    dispatchLivePusherEvent("live_pusher_statechange", nativeViewId, params)
                }
            }

            override fun onNetStatus(params: Map<String, Any?>) {
                dispatchLivePusherEvent("live_pusher_netstatus", nativeViewId, params)
            }

            override fun onError(params: Map<String, Any?>) {
                dispatchLivePusherEvent("live_pusher_error", nativeViewId, params)
            }

            override fun onBgmStart() {
                dispatchLivePusherEvent("live_pusher_bgmstart", nativeViewId, emptyMap())
            }

            override fun onBgmProgress(params: Map<String, Any?>) {
                dispatchLivePusherEvent("live_pusher_bgmprogress", nativeViewId, params)
            }

            override fun onBgmComplete() {
                dispatchLivePusherEvent("live_pusher_bgmcomplete", nativeViewId, emptyMap())
            }

            override fun onAudioVolumeNotify(params: Map<String, Any?>) {
                dispatchLivePusherEvent("live_pusher_audiovolumenotify", nativeViewId, params)
            }
        }
    }

    /**
     * An id already in the map reports success at once. The generic params are serialized and
     * parsed again to obtain LivePusherParams. Any live-pusher pip window is closed before the
     * pusher is fetched or created, and a null pusher reports failure.
     */
    private fun addLivePusher(params: ShowNativeViewParams, callback: (Boolean) -> Unit) {
        if (livePusherViews.containsKey(params.nativeViewId)) return callback(true)

        val ctx = context ?: return callback(false)
        val livePusherParams = gSon.fromJson<LivePusherParams>(
            gSon.toJson(params.params), LivePusherParams::class.java)
        PlayerWindowManager.closeLivePusherPipMode(host)
        val pusher = LivePusherManager.getOrCreatePusher(pageCore.host, params.nativeViewId)

        if (pusher != null) {
            val pusherView: View = pusher.onCreateLivePusher(
                ctx,
                livePusherParams,
                params,
                createPusherCallback(params.nativeViewId, onPermissionComplete = {
                    postDelayed({ callback(true) }, 200)
                })
            )

            val style: NativeViewStyle? = params.style
            FLog.d(TAG, "addLivePusher style=$style")
            // Style values are converted from dp to pixels; any missing width, height, left or top
            // becomes 0.
            val w = style?.width?.dp2pixels(ctx).withDefaultZero().toInt()
            val h = style?.height?.dp2pixels(ctx).withDefaultZero().toInt()
            val lp = FrameLayout.LayoutParams(w, h)

            lp.leftMargin = style?.left?.dp2pixels(ctx).withDefaultZero().toInt()
            lp.topMargin = style?.top?.dp2pixels(ctx).withDefaultZero().toInt()

            // Stores isSameLayer on the view, and updateLivePusher reads it back from here instead
            // of taking it from its own params.
            pusherView.setTag(R.id.fin_live_same_layer, params.isSameLayer)

            updateViewVisibility(pusherView, params.isSameLayer, livePusherParams.hide)

            // The wrapper is the child positioned by lp and tagged with nativeViewId so
            // updateLocation and removeLivePusher can find it; the pusher view fills it.
            val pusherViewWrapper = FrameLayout(ctx)
            pusherViewWrapper.tag = params.nativeViewId
            pusherViewWrapper.addView(pusherView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(pusherViewWrapper, lp)
            livePusherViews[params.nativeViewId] = pusherView

            // Creates the pusher's holder; the pip listener is registered only if a holder comes
            // back.
            pusherView.attachPipListener(pusher)
        } else {
            callback(false)
        }
    }


    private fun View.attachPipListener(pusher: ILivePusher) {
        val holder = LivePusherManager.createPusherHolder(host, pusher, this, pageCore)
        holder?.let { setPictureInPLaunchListener(holder) }
    }

    /**
     * hide == true wins over the layer check. Same-layer views are also INVISIBLE, which keeps
     * their layout space. For example, hide null with isSameLayer false gives VISIBLE.
     */
    private fun updateViewVisibility(pusherView: View, isSameLayer: Boolean, hide: Boolean?) {
        FLog.d(TAG, "updateLivePusherView isSameLayer=$isSameLayer  hide=$hide")
        when {
            hide == true -> {
                pusherView.visibility = View.INVISIBLE
            }
            isSameLayer -> {
                pusherView.visibility = View.INVISIBLE
            }
            else -> {
                pusherView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * With no style nothing changes. Otherwise the wrapper's existing LayoutParams are edited in
     * place, missing values become 0, and a layout pass is requested.
     */
    private fun updateLocation(params: ShowNativeViewParams) {
        val style: NativeViewStyle? = params.style
        FLog.d(TAG, "updateLivePusherLocation style=$style")
        if (style != null) {
            val pusherWrapper = findViewWithTag<View>(params.nativeViewId)
            val lp = pusherWrapper?.layoutParams as? FrameLayout.LayoutParams
            if (lp != null) {
                lp.width = style.width?.dp2pixels(context).withDefaultZero().toInt()
                lp.height = style.height?.dp2pixels(context).withDefaultZero().toInt()
                lp.leftMargin = style.left?.dp2pixels(context).withDefaultZero().toInt()
                lp.topMargin = style.top?.dp2pixels(context).withDefaultZero().toInt()
            }
            pusherWrapper?.requestLayout()
        }
    }

    /**
     * Fails on a parse error, an unknown nativeViewId or a missing pusher, and succeeds otherwise.
     */
    fun updateLivePusher(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateLivePusher params=$params callbackId=$callbackId")

        val paramsModel = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.invokeCallback(callbackId, apiFailString("updateLivePusher"))
            return
        }

        val pusherView = livePusherViews[paramsModel.nativeViewId]
        if (pusherView == null) {
            pageCore.invokeCallback(callbackId, apiFailString("updateLivePusher"))
            return
        }

        val livePusher = LivePusherManager.getPusher(paramsModel.nativeViewId)
        if (livePusher == null) {
            pageCore.invokeCallback(callbackId, apiFailString("updateLivePusher"))
            return
        }

        val livePusherParams = gSon.fromJson<LivePusherParams>(
            gSon.toJson(paramsModel.params), LivePusherParams::class.java)

        // Visibility is updated only when the params parse to a non-null object; isSameLayer comes
        // from the tag set in addLivePusher, defaulting to false.
        livePusherParams?.let {
            paramsModel.isSameLayer = pusherView.getTag(R.id.fin_live_same_layer) as? Boolean ?: false
            updateViewVisibility(pusherView, paramsModel.isSameLayer, livePusherParams.hide)
        }

        livePusher.onUpdateLivePusher(context, livePusherParams, paramsModel, pusherView)
        // The layout update runs after the pusher has applied its own update.
        updateLocation(paramsModel)

        pageCore.invokeCallback(callbackId, apiOkString("updateLivePusher"))
    }

    /**
     * Parse errors, unknown ids and missing views all return without calling callback.
     */
    fun invokeLivePusherTask(params: String, callback: ICallback) {
        FLog.d(TAG, "invokeLivePusherTask $params")
        val paramsModel: InvokeNativeViewTaskParams = try {
            gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val livePusher: ILivePusher = LivePusherManager.getPusher(paramsModel.nativeViewId) ?: return
        val view: View = livePusherViews[paramsModel.nativeViewId] ?: return
        val eventHandler: EventHandler = livePusher.onCreateEventHandler(context, paramsModel.nativeViewId, view)
        // Results from the handler are converted to JSONObject for the ICallback by
        // NativeViewCallbackAdapter.
        invokeHandlerTask(eventHandler, paramsModel, NativeViewCallbackAdapter(callback))
    }


    /**
     * Each known eventName forwards data to the handler method of the same name; unknown names do
     * nothing, and callback is never called.
     */
    private fun invokeHandlerTask(eventHandler: EventHandler, params: InvokeNativeViewTaskParams, callback: INativeView.ICallback) {
        when (params.eventName) {
            "livePusherPlayBGM" -> eventHandler.livePusherPlayBGM(params.data, callback)
            "livePusherPauseBGM" -> eventHandler.livePusherPauseBGM(params.data, callback)
            "livePusherStop" -> eventHandler.livePusherStop(params.data, callback)
            "livePusherSwitchCamera" -> eventHandler.livePusherSwitchCamera(params.data, callback)
            "livePusherToggleTorch" -> eventHandler.livePusherToggleTorch(params.data, callback)
            "livePusherStartPreview" -> eventHandler.livePusherStartPreview(params.data, callback)
            "livePusherStopPreview" -> eventHandler.livePusherStopPreview(params.data, callback)
            "livePusherPause" -> eventHandler.livePusherPause(params.data, callback)
            "livePusherResume" -> eventHandler.livePusherResume(params.data, callback)
            "livePusherStart" -> eventHandler.livePusherStart(params.data, callback)
            "livePusherSnapshot" -> eventHandler.livePusherSnapshot(params.data, callback)
            "livePusherResumeBGM" -> eventHandler.livePusherResumeBGM(params.data, callback)
            "livePusherSetBGMVolume" -> eventHandler.livePusherSetBGMVolume(params.data, callback)
            "livePusherSetMICVolume" -> eventHandler.livePusherSetMICVolume(params.data, callback)
            "livePusherStopBGM" -> eventHandler.livePusherStopBGM(params.data, callback)
        }
    }

    override fun shouldKeepAlive(pageCore: PageCore?): Boolean {
        return super.shouldKeepAlive(pageCore)
    }

    /**
     * Converts each Map result into a JSONObject before passing it to the wrapped ICallback.
     */
    class NativeViewCallbackAdapter(private val callback: ICallback) : INativeView.ICallback {
        override fun onFail(data: Map<String, Any?>) {
            callback.onFail(JSONObject(data))
        }

        override fun onSuccess(data: Map<String, Any?>) {
            callback.onSuccess(JSONObject(data))
        }
    }

    companion object {
        /**
         * Log tag for picture-in-picture messages, kept apart from TAG.
         */
        private const val TAG_PIP = "LivePusherContainer-PIP"
        const val TAG = "LivePusherContainer"
    }

}
