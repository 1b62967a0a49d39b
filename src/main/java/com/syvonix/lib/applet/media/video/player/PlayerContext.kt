package com.syvonix.lib.applet.media.video.player

import android.content.Context
import com.syvonix.lib.applet.media.video.VideoPlayer

/**
 * One page's hold on a player of the player service (PlayerServiceManager keeps one per applet,
 * page and player id). A player that no longer plays may be handed on to another player id.
 */
class PlayerContext(val context: Context, val player: VideoPlayer) {

    private var pageId: Int = player.pageId
    private var playerId: String = player.playerId
    private var type: String? = null
    private var reused = false

    fun getPageId(): Int = pageId

    fun setPageId(pageId: Int) {
        this.pageId = pageId
    }

    fun getPlayerId(): String = playerId

    fun setPlayerId(playerId: String) {
        this.playerId = playerId
    }

    fun getType(): String? = type

    fun setType(type: String?) {
        this.type = type
    }

    fun isReused(): Boolean = reused

    fun setReused(reused: Boolean) {
        this.reused = reused
    }

    /** Only a player that is not playing or preparing may move to another player id. */
    fun isReusable(): Boolean = player.state !in intArrayOf(2, 3, 4, 5)

    fun reset() {
        player.reset()
    }

    fun release() {
        player.release()
    }
}
