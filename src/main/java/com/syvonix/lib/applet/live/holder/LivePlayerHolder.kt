/*
 * Binds one live player to its host, view and page so the player can be started, stopped,
 * destroyed and moved into picture-in-picture. Play and stop build a fresh event handler from the
 * player on every call and discard its result through an empty callback. Picture-in-picture is
 * deferred: setPipPending marks the request and startPendingPip carries it out once through the
 * window manager. A missing player or view makes these actions do nothing.
 */
package com.syvonix.lib.applet.live.holder

import android.view.View

import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.live.EmptyNativeViewCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.page.PageCore

class LivePlayerHolder(
    val host: Host,
    val player: ILivePlayer?,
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

    val playerParams: LivePlayerParams?
        get() = player?.livePlayerParams

    val nativeViewId: String?
        get() = player?.showNativeViewParams?.nativeViewId

    /**
     * Asked of the window manager for the whole host, not tracked by this holder.
     */
    val isInPipMode: Boolean
        get() = PlayerWindowManager.isLivePlayerInPipMode(host)

    val isPipPending: Boolean
        get() = pipPending

    /**
     * True only when the player's state equals 27; a null player gives false.
     */
    val isPlaying: Boolean
        get() = player?.state == 27

    private fun createEventHandler(): ILivePlayer.EventHandler? {
        // Returns null when the view or player is missing, so callers return silently.
        if (view == null) return null
        val player: ILivePlayer = player ?: return null
        val viewParams = player.showNativeViewParams
        return player.onCreateEventHandler(host.activity, viewParams.nativeViewId, view)
    }

    fun startPlay(forcePlay: Boolean = false) {
        val handler = createEventHandler() ?: return

        val params = playerParams ?: return
        // Without forcing, a player that autoplays is left alone
        if (forcePlay || params.autoplay != true) {
            handler.livePlayerPlay(mapOf(), EmptyNativeViewCallback())
        }
    }

    fun startPendingPip() {
        // The flag is cleared after starting, so a second call does nothing until setPipPending is
        // called again.
        if (pipPending) {
            PlayerWindowManager.startLivePlayerPipMode(this)
            pipPending = false
        }
    }

    fun stopPlayback() {
        val handler = createEventHandler() ?: return
        handler.liveplayerStop(mapOf(), EmptyNativeViewCallback())
    }

    fun stopPipMode() {
        PlayerWindowManager.stopLivePlayerPipMode(host)
    }

    fun destroyPlayer() {
        if (view == null) return
        val player: ILivePlayer = player ?: return
        // A null native view id is passed as an empty string.
        player.onDestroyLivePlayer(host.activity, nativeViewId ?: "", view)
    }

}
