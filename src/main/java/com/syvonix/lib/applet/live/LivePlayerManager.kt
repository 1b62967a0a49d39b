/*
 * Keeps singleton registries of live players and of their holders, each keyed by a string id. A
 * player is built by reflection from the class name the host maps to "live-player".
 * getOrCreatePlayer stores it, getPlayer looks it up, and destroyPlayer removes and tears it down.
 * createPlayerHolder wraps a player with its view and page and files the holder under the player's
 * native view id. The two maps are independent, so removing a holder leaves the player entry in
 * place.
 */
package com.syvonix.lib.applet.live

import android.content.Context
import android.view.View

import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.live.holder.LivePlayerHolder
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.PageCore

internal object LivePlayerManager {

    /**
     * Players keyed by the id given to getOrCreatePlayer; an entry leaves only through
     * destroyPlayer.
     */
    private val players: MutableMap<String, ILivePlayer?> = mutableMapOf()
    /**
     * Holders keyed by their player's native view id; createPlayerHolder fills this map and
     * removePlayerHolder empties it.
     */
    private val playerHolders: MutableMap<String, LivePlayerHolder?> = mutableMapOf()

    fun getOrCreatePlayer(host: Host, livePlayerId: String): ILivePlayer? {
        // Each call builds a new instance and overwrites any player already stored under this id.
        // A failed build stores nothing and returns null.
        val player = instantiatePlayer(host) ?: return null
        players[livePlayerId] = player
        return player
    }

    fun getPlayerHolder(livePlayerId: String): LivePlayerHolder? {
        return playerHolders[livePlayerId]
    }

    fun removePlayerHolder(livePlayerId: String): LivePlayerHolder? {
        return playerHolders.remove(livePlayerId)
    }

    fun instantiatePlayer(host: Host): ILivePlayer? {
        try {
            // With no class-name map, or no "live-player" entry in it, the host has no player, so
            // null is returned without an exception.
            val livePlayer = host.nativeViewClassNames?.get("live-player") ?: return null

            val liveClass = Class.forName(livePlayer)

            var playerInstance: ILivePlayer? = null

            try {
                // A constructor taking the Host is tried first. If it is missing or throws, the
                // trace is printed and the no-argument constructor is used.
                val constructor = liveClass.getConstructor(Host::class.java)
                playerInstance = constructor.newInstance(host) as ILivePlayer
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (playerInstance == null) {
                playerInstance = liveClass.newInstance() as ILivePlayer
            }

            return playerInstance
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getPlayer(livePlayerId: String): ILivePlayer? {
        return players[livePlayerId]
    }

    fun destroyPlayer(context: Context, livePlayerId: String, livePlayerView: View) {
        // The entry is removed before teardown, so an unknown id, or a second call for the same
        // id, does nothing.
        val instance = players.remove(livePlayerId)
        instance?.onDestroyLivePlayer(context, livePlayerId, livePlayerView)
    }

    fun createPlayerHolder(host: Host, player: ILivePlayer?, view: View?, attachParams: PageCore?): LivePlayerHolder? {
        if (view == null) return null

        if (player == null) return null

        val holder = LivePlayerHolder(host, player, view, attachParams)
        // The key comes from the player's own native view id, so getPlayerHolder must be asked
        // with that id.
        playerHolders[player.showNativeViewParams.nativeViewId] = holder
        return holder
    }

}
