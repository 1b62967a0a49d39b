/*
 * Shows a picture-in-picture copy of a live pusher inside a floating container. attachPipPusher
 * keeps the source holder, copies its pusher and native-view params through a Gson round trip,
 * marks the copy for PIP mode, and adds a second pusher view to the container. A host lifecycle
 * observer stops pushing on pause and calls setPipPending on resume, until releasePipPusher
 * destroys the copy and drops both holders. Tapping the window restores the source page, and the
 * close button runs closePip, which releases everything and then notifies the owner and
 * PlayerWindowManager.
 */
package com.syvonix.lib.applet.live.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.floating.PipViewContainer
import com.syvonix.lib.applet.live.LivePusherManager
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.page.MoreMenuController
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * PIP 模式下的 Live Pusher 容器视图。
 * 负责挂载小窗推流 pusher，管理悬浮窗生命周期，处理关闭回调。
 */
@SuppressLint("ViewConstructor")
class PipLivePusherView(
    host: Host
) : PipViewContainer(host) {

    private val host: Host = host
    private var livePusherContext: LivePusherHolder? = null
    /**
     * This is public, unlike the other fields, so code outside the view can read or replace the
     * PIP copy.
     */
    var pipLivePusherContext: LivePusherHolder? = null

    private val pipLivePusherContainerLazy = lazy {
        findViewById<FrameLayout>(R.id.pip_live_pusher_container)
    }

    private val closeBtnLazy = lazy {
        findViewById<ImageView>(R.id.pip_live_pusher_close_btn)
    }

    private val pipLivePusherContainer: FrameLayout get() = pipLivePusherContainerLazy.value
    private val closeBtn: ImageView get() = closeBtnLazy.value

    private var internalCloseCallback: (() -> Unit)? = null

    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            pipLivePusherContext?.stopPushing()
        }

        override fun onResume() {
            super.onResume()
            pipLivePusherContext?.setPipPending()
        }
    }

    init {
        // The layout must be inflated before closeBtn is read below, because the lazy lookup runs
        // on first access.
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_pip_live_pusher, this, true)
        id = R.id.fin_applet_pip_live_pusher
        // 悬浮窗背景色
        setBackgroundColor(Color.BLACK)

        setOnClickListener { view: View ->
            livePusherContext?.let {
                it.host.getPageManager()?.restorePage(it.attachParams)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        closeBtn.setOnClickListener { view: View ->
            closePip()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setOnInternalClose(callback: () -> Unit) {
        internalCloseCallback = callback
    }

    fun attachPipPusher(livePusherContext: LivePusherHolder) {
        this.livePusherContext = livePusherContext
        // If the source has no pusher, only the source reference is stored and no copy is built.
        val pusher = livePusherContext.pusher ?: return

        val instantiatePusher = LivePusherManager.instantiatePusher(host)

        instantiatePusher?.let {
            // The JSON round trip gives new params objects, so setPipMode below does not change
            // the source pusher's params.
            val livePusherParams = gSon.fromJson(
                gSon.toJson(pusher.getLivePusherParams()),
                LivePusherParams::class.java
            )
            val showNativeViewParams = gSon.fromJson(
                gSon.toJson(pusher.getShowNativeViewParams()),
                ShowNativeViewParams::class.java
            ).apply {
                setPipMode(true)
            }
            val newPusherView = instantiatePusher.onCreateLivePusher(
                context, livePusherParams, showNativeViewParams, EmptyLivePusherCallback()
            )
            this.pipLivePusherContext = LivePusherHolder(
                host = host,
                pusher = instantiatePusher,
                view = newPusherView,
                attachParams = livePusherContext.attachParams
            )
            // The view is added without explicit layout params, so the FrameLayout's defaults
            // decide its size and position.
            pipLivePusherContainer.addView(newPusherView)

            pipLivePusherContext?.setPipPending()

            // The observer is added only once a copy exists, and releasePipPusher removes it.
            host.lifecycleRegistry.addObserver(lifecycleObserver)
        }
    }

    /**
     * Also clears livePusherContext, so a later tap or closePip does nothing.
     */
    fun releasePipPusher() {
        pipLivePusherContext?.stopPushing()
        pipLivePusherContext?.destroyPusher()
        pipLivePusherContainer.removeAllViews()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
        pipLivePusherContext = null
        livePusherContext = null
    }

    fun closePip() {
        livePusherContext?.let {
            // Only a page whose controller is a MoreMenuController reporting isTabBarPage true is
            // closed here; any other page stays open.
            val isTabPage: Boolean = ((it.attachParams?.getPage() as? MoreMenuController)?.isTabBarPage() == true)
            if (isTabPage) {
                it.host.getPageManager()?.closePage(it.attachParams?.getPage())
            }

            // releasePipPusher nulls livePusherContext, but the following steps still work because
            // they use the holder already captured as it.
            releasePipPusher()

            internalCloseCallback?.invoke()
            PlayerWindowManager.liveComponentNotifyEnterOrLeave(
                it.host,
                it.nativeViewId,
                false
            )
            // Clearing the global PIP slot comes last, after the leave notification has been sent
            // for this holder's nativeViewId.
            PlayerWindowManager.livePusherInPipMode = null
        }
    }
}
