/*
 * Hands out video players by app id, creating an AppPlayerManager the first time an app id is seen
 * and passing page and player ids on to it. Managers leave the map through
 * releaseAppPlayerManager.
 */
package com.syvonix.lib.applet.media.video.server

import android.os.IBinder

import com.syvonix.lib.applet.media.video.IPlayerService
import com.syvonix.lib.applet.media.video.VideoPlayer

import java.util.HashMap

class PlayerBinder(val service: PlayerService) : IPlayerService.PlayerServiceStub() {

    companion object {
        private const val TAG = "PlayerBinder"
        const val AGE_CHANGE_PERIOD = 15 * 1000L
    }


    private val deathRecipient = IBinder.DeathRecipient { }
    private val appPlayerManagerMap = HashMap<String, AppPlayerManager>()

    init {
        linkToDeath(deathRecipient, 0)
    }

    @Synchronized
    private fun ageIncrease() {
        // The map is copied because a manager reaching its age limit calls
        // releaseAppPlayerManager, which removes from this map during the loop.
        val tempMap = HashMap(appPlayerManagerMap)
        for (item in tempMap) {
            item.value.ageIncrease()
        }
    }

    @Synchronized
    private fun obtainAppPlayerManager(appId: String): AppPlayerManager {
        // Shares the object lock with ageIncrease, so a manager is not created while the ages are
        // being advanced.
        var manager = appPlayerManagerMap[appId]
        if (manager == null) {
            manager = AppPlayerManager(this, appId)
            appPlayerManagerMap[appId] = manager
        }
        return manager
    }

    override fun getPlayer(appId: String, pageId: Int, playerId: String): VideoPlayer {
        return obtainAppPlayerManager(appId).getIPlayer(pageId, playerId)
    }

    fun releaseAppPlayerManager(appId: String) {
        appPlayerManagerMap.remove(appId)
    }

}
