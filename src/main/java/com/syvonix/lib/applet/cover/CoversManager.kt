/*
 * Turns JSON requests from a page into native overlay views and reports back on them. Insert,
 * update, remove and animate calls each parse their JSON with Gson, find a parent or target view
 * by tag, act on it, and answer through the PageCore callback with an ok or fail string built from
 * the method name. Lookups go through the scroll layout, then the fixed layout, then any extra
 * FrameLayout parents, and finally the floating player container. Touch, tap, scroll and
 * image-load notifications from the created covers come back through the dispatch methods, which
 * build JSON payloads and send them as named custom events.
 */
package com.syvonix.lib.applet.cover

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.floating.FloatingContainer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.firstNonNullOr
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.AnimateParams
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.page.components.coverview.model.RemoveParams
import com.syvonix.lib.applet.page.PageCore
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * When touchEnabled is false, all three insert paths give the new cover a null touch callback, so
 * it produces no touch, tap or scroll events. When onImageLoaded is given, it replaces the
 * image-load event that would otherwise go to the page.
 */
class CoversManager(
    private val host: Host?,
    private val callback: PageCore?,
    private val scrollCoversLayout: CoverContainerLayout,
    private val fixedCoversLayout: CoverContainerLayout,
    otherParents: List<FrameLayout>,
    private val touchEnabled: Boolean = true,
    private val onImageLoaded: (() -> Unit)? = null
) : CoversApi {

    companion object {
        private const val TAG = "CoversManager"
    }

    /**
     * Read from the scroll layout on first use. The floating player lookups cast it to Activity,
     * so with any other kind of context they find no container and fall through.
     */
    private val context by lazy { scrollCoversLayout.context }
    private val gson by lazy { Gson() }
    /**
     * Copied into a private mutable list, so addOtherParent can grow it without changing the
     * caller's list. Order matters, because findCoverView returns the first parent that matches.
     */
    private val otherParents = arrayListOf<FrameLayout>().apply { addAll(otherParents) }

    /**
     * Parents added here are searched after the earlier ones. Adding the same layout twice is not
     * prevented.
     */
    fun addOtherParent(viewGroup: FrameLayout) {
        otherParents.add(viewGroup)
    }

    /**
     * Image covers also get a size listener. Each size change is forwarded to onCoverImageLoad
     * with the reported width and height.
     */
    override fun insertImageView(json: String?, callbackId: String?) {
        insertCover(json, callbackId, "insertImageView") { frameLayout, coverParams ->
            CoverContainerView(
                context,
                host,
                frameLayout,
                coverParams,
                callback,
                createTouchListener(),
                object : CoverContainerView.SizeChangeListener {
                    override fun onSizeChanged(coverImage: CoverContainerView, width: Int, height: Int) {
                        this@CoversManager.onCoverImageLoad(coverImage, width, height)
                    }
                }
            )
        }
    }

    override fun insertScrollView(json: String?, callbackId: String?) {
        insertCover(json, callbackId, "insertScrollView") { frameLayout, coverParams ->
            ScrollCoverView(
                context,
                frameLayout,
                coverParams,
                if (!touchEnabled) {
                    null
                } else {
                    // Scroll covers take their own callback type, which adds onCoverMoved. That
                    // call goes to dispatchScroll so the page receives the new scroll offset.
                    object : ScrollCoverView.ScrollCallback {
                        override fun onTouchCancel(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchTouchCancel(cover, event)
                        }

                        override fun onTouchEnd(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchTouchEnd(cover, event)
                        }

                        override fun onTouchMove(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchTouchMove(cover, event)
                        }

                        override fun onTouchStart(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchTouchStart(cover, event)
                        }

                        override fun onCoverMoved(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchScroll(cover, event)
                        }

                        override fun onTap(cover: Cover<out BaseCover>, event: MotionEvent) {
                            dispatchTap(cover, event)
                        }
                    }
                }
            )
        }
    }

    override fun insertTextView(json: String?, callbackId: String?) {
        insertCover(json, callbackId, "insertTextView") { frameLayout, coverParams ->
            CoverView(context, frameLayout, coverParams, callback, createTouchListener())
        }
    }

    /**
     * Used by image and text covers. It returns null when touch is disabled; otherwise it forwards
     * each gesture to the matching dispatch method.
     */
    private fun createTouchListener(): Cover.Callback? {
        return if (!touchEnabled) {
            null
        } else {
            object : Cover.Callback {
                override fun onTouchCancel(cover: Cover<out BaseCover>, event: MotionEvent) {
                    dispatchTouchCancel(cover, event)
                }

                override fun onTouchEnd(cover: Cover<out BaseCover>, event: MotionEvent) {
                    dispatchTouchEnd(cover, event)
                }

                override fun onTouchMove(cover: Cover<out BaseCover>, event: MotionEvent) {
                    dispatchTouchMove(cover, event)
                }

                override fun onTouchStart(cover: Cover<out BaseCover>, event: MotionEvent) {
                    dispatchTouchStart(cover, event)
                }

                override fun onTap(cover: Cover<out BaseCover>, event: MotionEvent) {
                    dispatchTap(cover, event)
                }
            }
        }
    }

    /**
     * All three update entry points share updateCover. The kind of view is not checked, only that
     * the tagged view is a Cover.
     */
    override fun updateImageView(json: String?, callbackId: String?) {
        updateCover(json, callbackId, "updateImageView")
    }

    override fun updateScrollView(json: String?, callbackId: String?) {
        updateCover(json, callbackId, "updateScrollView")
    }

    override fun updateTextView(json: String?, callbackId: String?) {
        updateCover(json, callbackId, "updateTextView")
    }

    /**
     * All three remove entry points share removeCover, so any tagged Cover can be removed through
     * any of them.
     */
    override fun removeImageView(json: String?, callbackId: String?) {
        removeCover(json, callbackId, "removeImageView")
    }

    override fun removeScrollView(json: String?, callbackId: String?) {
        removeCover(json, callbackId, "removeScrollView")
    }

    override fun removeTextView(json: String?, callbackId: String?) {
        removeCover(json, callbackId, "removeTextView")
    }

    /**
     * Parses CoverParams, finds the cover whose tag equals viewId, and rebinds it. Blank JSON, a
     * parse failure, a missing view or a non-Cover view each end in a fail callback, and none of
     * them throws.
     */
    internal fun updateCover(json: String?, callbackId: String?, methodName: String) {
        FLog.d(TAG, "$methodName : $json, $callbackId")
        if (json.isNullOrBlank()) {
            callbackFail(callbackId, methodName)
            return
        }

        var coverParams: CoverParams? = null
        try {
            coverParams = gson.fromJson(json, CoverParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A JSON null literal, or a parse error caught above, leaves coverParams null and ends
        // here.
        if (coverParams == null) {
            callbackFail(callbackId, methodName)
            return
        }

        val viewId = coverParams.viewId
        // Lookup order is the scroll layout, then the fixed layout, then findCoverView. The first
        // view whose tag matches wins, so duplicate viewIds resolve to the scroll layout first.
        val targetView: View = this.scrollCoversLayout.findViewWithTag(viewId)
            ?: this.fixedCoversLayout.findViewWithTag(viewId)
            ?: findCoverView(viewId)
            ?: run {
                callbackFail(callbackId, methodName)
                return
            }

        // A tagged view that is not a Cover, such as a plain parent container, is rejected instead
        // of being updated.
        if (targetView !is Cover<*>) {
            callbackFail(callbackId, methodName)
            return
        }

        // The whole newly parsed CoverParams is handed to the cover. No merge with the previous
        // params is done here.
        targetView.bindParams(coverParams)

        callbackOk(callbackId, methodName)
    }

    /**
     * Searches each registered extra parent and its descendants in order. If none matches, it
     * searches the floating player container, but only while that container's fullscreen view is
     * visible. Otherwise it returns null.
     */
    private fun findCoverView(viewId: String): View? {
        var targetView: View? = null
        for (otherParent in otherParents) {
            // The parent's own tag is checked before its descendants are searched.
            val view = otherParent.takeIf { it.tag == viewId }
                ?: otherParent.findViewWithTag<View>(viewId)
            if (view != null) {
                targetView = view
                break
            }
        }

        // The floating container is searched only after every registered parent has failed to
        // match.
        if (targetView == null) {
            // 查找容器中是否有符合条件的 view
            val floatingContainer = (context as? Activity)
                ?.findViewById<ViewGroup>(R.id.fin_applet_player_window) as? FloatingContainer

            if (floatingContainer?.isFullscreenVisible == true) {
                targetView = floatingContainer.findViewWithTag(viewId)
            }
        }
        return targetView
    }

    /**
     * Parses CoverParams and chooses a parent FrameLayout, then passes it and the params to
     * creator, which builds the cover. The order of choice is: an explicit parentId resolved
     * through the same lookups as updates; the floating container during fullscreen playback; the
     * fixed layout when fixed is true; otherwise the scroll layout.
     */
    internal fun insertCover(
        json: String?,
        callbackId: String?,
        methodName: String,
        creator: (FrameLayout, CoverParams) -> Unit
    ) {
        FLog.d(TAG, "insert $methodName : $json, $callbackId")
        if (json.isNullOrBlank()) {
            FLog.d(TAG, "$methodName : fail with NullOrBlank")
            callbackFail(callbackId, methodName)
            return
        }
        val coverParams: CoverParams? = try {
            gson.fromJson(json, CoverParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            FLog.d(TAG, "$methodName : fail with ${e.message}")
            null
        }

        if (coverParams == null) {
            callbackFail(callbackId, methodName)
            return
        }

        // 查找容器是否存在
        val floatingContainer = (context as? Activity)
            ?.findViewById<ViewGroup>(R.id.fin_applet_player_window) as? FloatingContainer

        // 指定父节点
        val parentId = coverParams.parentId
        // A non-blank parentId must resolve to a FrameLayout. A match found by findCoverView that
        // is not a FrameLayout is ignored, which leads to a fail.
        if (!parentId.isNullOrBlank()) {
            var targetParent: FrameLayout? = this.scrollCoversLayout.findViewWithTag(parentId)
                ?: this.fixedCoversLayout.findViewWithTag(parentId)

            if (targetParent == null) {
                val parent = findCoverView(parentId)
                if (parent is FrameLayout) {
                    targetParent = parent
                }
            }

            if (targetParent == null) {
                FLog.d(TAG, "$methodName : fail with null parent cover view")
                callbackFail(callbackId, methodName)
                return
            }

            // If the resolved parent is a VideoPlayerView and the fullscreen view is showing, the
            // cover goes into the container returned by showFullscreen instead of the player
            // itself.
            creator(
                if (floatingContainer?.isFullscreenVisible == true && targetParent is VideoPlayerView)
                    floatingContainer.showFullscreen() else targetParent,
                coverParams
            )
        } else {
            // 如果是全屏视频播放状态
            if (floatingContainer?.isFullscreenVisible == true)
                // Without a parentId, visible fullscreen playback takes priority over the fixed
                // flag, and the cover is placed directly in the floating container.
                creator(floatingContainer, coverParams)
            else {
                //用户没有指定父元素
                if (coverParams.fixed == true) {
                    // fixed must be exactly true. Null or false selects the scroll layout.
                    creator(this.fixedCoversLayout, coverParams)
                } else {
                    creator(this.scrollCoversLayout, coverParams)
                }
            }
        }
        // Ok is reported only after creator returns. If the creator throws, this line is never
        // reached.
        callbackOk(callbackId, methodName)
    }

    /**
     * Parses RemoveParams, finds the tagged Cover and detaches it from its parent. It follows the
     * same fail rules as updateCover.
     */
    fun removeCover(json: String?, callbackId: String?, methodName: String) {
        FLog.d(TAG, "$methodName : $json, $callbackId")
        if (json.isNullOrBlank()) {
            callbackFail(callbackId, methodName)
            return
        }

        var removeParams: RemoveParams? = null
        try {
            removeParams = gson.fromJson(json, RemoveParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (removeParams == null) {
            callbackFail(callbackId, methodName)
            return
        }

        val viewId = removeParams.viewId
        // Unlike findCoverView, this lookup searches the floating container whether or not its
        // fullscreen view is visible, and it does so before the extra parents.
        val view: View = this.scrollCoversLayout.findViewWithTag(viewId)
            ?: this.fixedCoversLayout.findViewWithTag(viewId)
            ?: (context as? Activity)?.findViewById<ViewGroup>(R.id.fin_applet_player_window)
                ?.let { (it as? FloatingContainer)?.findViewWithTag<View>(viewId) }
            ?: findCoverView(viewId)
            ?: run {
                callbackFail(callbackId, methodName)
                return
            }

        if (view !is Cover<*>) {
            callbackFail(callbackId, methodName)
            return
        }

        // A view with no ViewGroup parent stays where it is, yet the call is still reported as ok.
        val parent = view.parent as? ViewGroup
        parent?.removeView(view)

        callbackOk(callbackId, methodName)
    }

    /**
     * Image covers (CoverContainerView) and all other covers use separate event names. The same
     * split applies to move, start, cancel and tap.
     */
    override fun dispatchTouchEnd(cover: Cover<out BaseCover>, event: MotionEvent) {
        sendTouchEvent(
            if (cover is CoverContainerView) {
                "custom_event_onCoverImageTouchEndEvent"
            } else {
                "custom_event_onCoverViewTouchEndEvent"
            }, cover, event
        )
    }

    override fun dispatchTouchMove(cover: Cover<out BaseCover>, event: MotionEvent) {
        sendTouchEvent(
            if (cover is CoverContainerView) {
                "custom_event_onCoverImageTouchMoveEvent"
            } else {
                "custom_event_onCoverViewTouchMoveEvent"
            }, cover, event
        )
    }

    override fun dispatchTouchStart(cover: Cover<out BaseCover>, event: MotionEvent) {
        sendTouchEvent(
            if (cover is CoverContainerView) {
                "custom_event_onCoverImageTouchStartEvent"
            } else {
                "custom_event_onCoverViewTouchStartEvent"
            }, cover, event
        )
    }

    override fun dispatchTouchCancel(cover: Cover<out BaseCover>, event: MotionEvent) {
        sendTouchEvent(
            if (cover is CoverContainerView) {
                "custom_event_onCoverImageTouchCancelEvent"
            } else {
                "custom_event_onCoverViewTouchCancelEvent"
            }, cover, event
        )
    }

    /**
     * Sends nothing when there is no callback or when the cover is not a ScrollCoverView. The
     * event itself does not affect the payload.
     */
    override fun dispatchScroll(cover: Cover<out BaseCover>, event: MotionEvent) {
        if (callback == null) return

        val viewId = cover.coverParams.viewId
        FLog.d(TAG, "onCoverViewScrollEvent $viewId ${event.actionIndex}")
        // scrollTop is the view's scrollY exactly as the view holds it, with no unit conversion
        // here.
        if (cover is ScrollCoverView) {
            val eventJson = JSONObject()
                .put("viewId", viewId)
                .put("scrollTop", cover.scrollY)
            callback.sendEvent(
                "custom_event_onCoverViewScrollEvent", eventJson.toString()
            )
        }
    }

    override fun dispatchTap(cover: Cover<out BaseCover>, event: MotionEvent) {
        sendTouchEvent(
            if (cover is CoverContainerView) {
                "custom_event_onCoverImageTapEvent"
            } else {
                "custom_event_onCoverViewTapEvent"
            }, cover, event
        )
    }

    /**
     * Parses AnimateParams, which must include a finalStyle, and animates the tagged cover from
     * its current state toward that style. Each failure case sends a fail callback and starts
     * nothing.
     */
    override fun animateCoverView(json: String?, callbackId: String?) {
        FLog.d(TAG, "animateCoverView : $json, $callbackId")
        if (json.isNullOrBlank()) {
            callbackFail(callbackId, "animateCoverView")
            return
        }

        var animateParams: AnimateParams? = null
        try {
            animateParams = gson.fromJson(json, AnimateParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (animateParams == null) {
            callbackFail(callbackId, "animateCoverView")
            return
        }

        val finalStyle = animateParams.finalStyle
        if (finalStyle == null) {
            callbackFail(callbackId, "animateCoverView")
            return
        }

        var viewId = animateParams.viewId
        val view: View? = this.scrollCoversLayout.findViewWithTag(viewId)
            ?: this.fixedCoversLayout.findViewWithTag(viewId)
            ?: findCoverView(viewId)
        if (view == null) {
            callbackFail(callbackId, "animateCoverView")
            return
        }

        if (view !is Cover<*>) {
            callbackFail(callbackId, "animateCoverView")
            return
        }

        val x: Float
        val y: Float
        // offsetTop being present selects the offsetLeft/offsetTop pair; otherwise left/top are
        // used. For example, {offsetTop: 10, left: 50} uses offsetLeft, which defaults to 0, and
        // ignores left.
        if (finalStyle.offsetTop != null) {
            x = dip(context, withDefaultZero(finalStyle.offsetLeft).toFloat()).toFloat()
            y = dip(context, withDefaultZero(finalStyle.offsetTop).toFloat()).toFloat()
        } else {
            x = dip(context, withDefaultZero(finalStyle.left).toFloat()).toFloat()
            y = dip(context, withDefaultZero(finalStyle.top).toFloat()).toFloat()
        }
        // Rotate falls back to zero. Opacity and both scales fall back to 1f, the value passed to
        // firstNonNullOr.
        val rotation = withDefaultZero(finalStyle.rotate).toFloat()
        val alpha = firstNonNullOr(finalStyle.opacity, 1f).toFloat()
        val scaleX = firstNonNullOr(finalStyle.scaleX, 1f).toFloat()
        val scaleY = firstNonNullOr(finalStyle.scaleY, 1f).toFloat()

        val animator = view.animate().setDuration(animateParams.duration)
        // Only properties that differ from their current values are queued. A finalStyle equal to
        // the current state animates no property, but the start and end actions still run.
        if (view.rotation != rotation) {
            animator.rotation(rotation)
        }

        if (view.alpha != alpha) {
            animator.alpha(alpha)
        }

        if (view.scaleX != scaleX) {
            animator.scaleX(scaleX)
        }

        if (view.scaleY != scaleY) {
            animator.scaleY(scaleY)
        }

        // x and y set translation, so they move the cover relative to its laid-out position. Its
        // layout position is not changed.
        if (view.translationX != x) {
            animator.translationX(x)
        }

        if (view.translationY != y) {
            animator.translationY(y)
        }

        // A hidden cover is shown when the animation starts, unless it is scaling to zero on
        // either axis.
        animator.withStartAction {
            if (view.visibility != View.VISIBLE && scaleX != 0f && scaleY != 0f) {
                view.visibility = View.VISIBLE
            }
        }

        // A final scale of 0 on either axis hides the view (GONE) when the animation ends; any
        // other scale leaves it VISIBLE. For example, scaleX 0 with scaleY 1 ends with the cover
        // GONE.
        animator.withEndAction {
            if (scaleX == 0f || scaleY == 0f) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }

        animator.start()

        // Ok is sent as soon as the animation starts, not when it finishes.
        callbackOk(callbackId, "animateCoverView")
    }

    /**
     * With a null callback, both ok and fail are silently dropped. A null callbackId is passed
     * through unchanged.
     */
    internal fun callbackOk(callbackId: String?, methodName: String) {
        callback?.invokeCallback(callbackId, apiOkString(methodName))
    }

    internal fun callbackFail(callbackId: String?, methodName: String) {
        callback?.invokeCallback(callbackId, apiFailString(methodName))
    }

    /**
     * Builds one touch payload keyed by viewId and sends it under eventName. Nothing is sent when
     * there is no callback.
     */
    private fun sendTouchEvent(eventName: String, cover: Cover<out BaseCover>, event: MotionEvent) {
        if (callback == null) return

        val coverParams = cover.coverParams
        val viewId = coverParams.viewId
        FLog.d(TAG, "$eventName $viewId $coverParams ${event.actionIndex}")

        // Only the primary pointer is reported, always with identifier 0. clientX/Y are event.x/y
        // relative to the receiving view, and pageX/Y are rawX/rawY in screen coordinates.
        var touchArray = JSONArray()
            .put(
                JSONObject()
                    .put("clientX", event.x)
                    .put("clientY", event.y)
                    .put("pageX", event.rawX)
                    .put("pageY", event.rawY)
                    .put("force", event.pressure)
                    .put("identifier", 0)
            )
        val eventJson = JSONObject()
            .put("viewId", viewId)
            .put("touches", touchArray)

        callback.sendEvent(eventName, eventJson.toString())
    }

    /**
     * If onImageLoaded was supplied, it is invoked and the method returns, so the page receives no
     * load event. Otherwise the width and height from the size listener are sent with the cover's
     * viewId.
     */
    fun onCoverImageLoad(coverImage: CoverContainerView, width: Int, height: Int) {
        this.onImageLoaded?.let {
            it.invoke()
            return
        }

        if (callback == null) return
        val coverParams = coverImage.coverParams
        val viewId = coverParams.viewId
        FLog.d(TAG, "onCoverImageViewLoad $viewId, $width, $height")
        val eventJson = JSONObject()
            .put("viewId", viewId)
            .put("width", width)
            .put("height", height)
        callback.sendEvent("custom_event_onCoverImageViewLoad", eventJson.toString())
    }
}
