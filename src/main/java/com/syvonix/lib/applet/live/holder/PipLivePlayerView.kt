/*
 * Shows a picture-in-picture copy of a live player inside a floating container. attachPipPlayer
 * keeps the source holder, copies its live-player and native-view params through a Gson round
 * trip, marks the copy for PIP mode, and builds a second player that fills the container. A host
 * lifecycle observer stops this copy on pause and calls setPipPending on resume, until
 * releasePipPlayer destroys it. Tapping the window restores the source page, and the close button
 * runs closePip, which releases the copy and then notifies the owner and PlayerWindowManager.
 */
package com.syvonix.lib.applet.live.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.floating.PipViewContainer
import com.syvonix.lib.applet.live.LivePlayerManager
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.page.MoreMenuController
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * PIP 模式下的 Live Player 容器视图。
 * 负责挂载小窗 player，管理悬浮窗生命周期，处理关闭回调。
 */
@SuppressLint("ViewConstructor")
class PipLivePlayerView(
    host: Host,
) : PipViewContainer(host) {

    private val host: Host = host
    /**
     * The second player instance made for the floating window; it is null before attach and after
     * release.
     */
    private var pipLivePlayerContext: LivePlayerHolder? = null
    /**
     * The holder passed to attachPipPlayer. Its page params and nativeViewId drive restore and
     * close, and releasePipPlayer does not clear it.
     */
    private var livePlayerContext: LivePlayerHolder? = null
    private var internalCloseCallback: (() -> Unit)? = null

    private val pipLivePlayerContainerLazy = lazy {
        findViewById<FrameLayout>(R.id.pip_live_player_container)
    }

    private val closeBtnLazy = lazy {
        findViewById<ImageView>(R.id.pip_live_player_close_btn)
    }

    private val pipLivePlayerContainer: FrameLayout get() = pipLivePlayerContainerLazy.value
    private val closeBtn: ImageView get() = closeBtnLazy.value

    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            pipLivePlayerContext?.stopPlayback()
        }

        override fun onResume() {
            super.onResume()
            pipLivePlayerContext?.setPipPending()
        }
    }

    init {
        // The layout must be inflated before closeBtn is read below, because the lazy lookup runs
        // on first access and only finds views that already exist.
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_pip_live_player, this, true)
        id = R.id.fin_applet_pip_live_player
        setBackgroundColor(Color.BLACK)

        setOnClickListener { view: View ->
            livePlayerContext?.let {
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

    fun attachPipPlayer(livePlayerContext: LivePlayerHolder) {
        this.livePlayerContext = livePlayerContext
        // If the source has no player, only the source reference is stored and no copy is built,
        // but closePip still runs its steps.
        val player = livePlayerContext.player ?: return

        val instantiatePlayer = LivePlayerManager.instantiatePlayer(host)

        instantiatePlayer?.let {
            // Serialising and parsing back gives a separate params object, so setPipMode on the
            // copy leaves the source player's params unchanged.
            val livePlayerParams = gSon.fromJson(
                gSon.toJson(player.getLivePlayerParams()),
                LivePlayerParams::class.java
            )
            val showNativeViewParams = gSon.fromJson(
                gSon.toJson(player.getShowNativeViewParams()),
                ShowNativeViewParams::class.java
            ).apply {
                setPipMode(true)
            }
            val newPlayerView = instantiatePlayer.onCreateLivePlayer(
                context, livePlayerParams, showNativeViewParams, EmptyLivePlayerCallback()
            )
            this.pipLivePlayerContext = LivePlayerHolder(
                host = host,
                player = instantiatePlayer,
                view = newPlayerView,
                attachParams = livePlayerContext.attachParams
            )

            pipLivePlayerContainer.addView(
                newPlayerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )

            // This is the same call the observer makes on resume, so the first attach and every
            // later resume leave the copy in the same state.
            pipLivePlayerContext?.setPipPending()

            // The observer is added only once a copy exists, and releasePipPlayer removes it
            // again.
            host.lifecycleRegistry.addObserver(lifecycleObserver)
        }
    }

    fun releasePipPlayer() {
        pipLivePlayerContext?.stopPlayback()
        pipLivePlayerContext?.destroyPlayer()
        pipLivePlayerContainer.removeAllViews()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
        pipLivePlayerContext = null
    }

    fun closePip() {
        livePlayerContext?.let {
            // Only tab-bar pages are closed. A page whose controller is a MoreMenuController that
            // reports isTabBarPage true is closed; any other page, or a null page, is left open.
            val isTabPage: Boolean = ((it.attachParams?.getPage() as? MoreMenuController)?.isTabBarPage() == true)
            if (isTabPage) {
                it.host.getPageManager()?.closePage(it.attachParams?.getPage())
            }

            releasePipPlayer()

            // The owner's callback runs after the copy is released, so it never sees a live PIP
            // player.
            internalCloseCallback?.invoke()
            PlayerWindowManager.liveComponentNotifyEnterOrLeave(
                it.host,
                it.nativeViewId,
                false
            )
            PlayerWindowManager.livePlayerInPipMode = null
        }
    }
}
