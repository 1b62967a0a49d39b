/*
 * Binds one live pusher to its host, view and page so the pusher can be started, stopped,
 * destroyed and moved into picture-in-picture. Start and stop build a fresh event handler from the
 * pusher on every call and discard its result through an empty callback. Picture-in-picture is
 * deferred: setPipPending marks the request and startPendingPip carries it out once through the
 * window manager. A missing pusher or view makes these actions do nothing.
 */
package com.syvonix.lib.applet.live.holder

import android.view.View

import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.live.EmptyNativeViewCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.page.PageCore

class LivePusherHolder(
    val host: Host,
    val pusher: ILivePusher?,
    val view: View?,
    val attachParams: PageCore?
) {

    fun setPipPending(pip: Boolean = true) {
        this.pipPending = pip
    }

    /**
     * Set by setPipPending and cleared only after startPendingPip has acted on it.
     */
    private var pipPending = false

    val pusherParams: LivePusherParams?
        get() = pusher?.livePusherParams

    val nativeViewId: String?
        get() = pusher?.showNativeViewParams?.nativeViewId

    /**
     * Asked of the window manager for the whole host, not tracked by this holder.
     */
    val isInPipMode: Boolean
        get() = PlayerWindowManager.isLivePusherInPipMode(host)

    val isPipPending: Boolean
        get() = pipPending

    /**
     * True only when the pusher's state equals 37; a null pusher gives false.
     */
    val isPushing: Boolean
        get() = pusher?.state == 37


    private fun createEventHandler(): ILivePusher.EventHandler? {
        // Returns null when the view or pusher is missing, so callers return silently.
        if (view == null) return null
        val pusher: ILivePusher = pusher ?: return null
        val viewParams = pusher.showNativeViewParams
        return pusher.onCreateEventHandler(host.activity, viewParams.nativeViewId, view)
    }

    fun startPush(forcePush: Boolean = false) {
        val handler = createEventHandler() ?: return

        val params = pusherParams ?: return
        // Without forcing, a pusher that autopushes is left alone
        if (forcePush || params.autopush != true) {
            handler.livePusherStart(mapOf(), EmptyNativeViewCallback())
        }
    }

    fun startPendingPip() {
        // The flag is cleared after starting, so a second call does nothing until setPipPending is
        // called again.
        if (pipPending) {
            PlayerWindowManager.startLivePusherPipMode(this)
            pipPending = false
        }
    }

    fun stopPushing() {
        val handler = createEventHandler() ?: return
        handler.livePusherStop(mapOf(), EmptyNativeViewCallback())
    }

    fun stopPipMode() {
        PlayerWindowManager.stopLivePusherPipMode(host)
    }

    fun destroyPusher() {
        if (view == null) return
        val pusher: ILivePusher = pusher ?: return
        // A null native view id is passed as an empty string.
        pusher.onDestroyLivePusher(host.activity, nativeViewId ?: "", view)
    }

}
