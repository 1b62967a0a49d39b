/*
 * Groups embedded video widgets by their "video-player-id" parameter. Each id maps to one
 * EmbeddedVideoController, created on first use by either factory method. Every player widget and
 * controller client made for that id is registered with that controller, so they share one player.
 * Entries stay until removeVideoEmbeddedClient drops them.
 */
package com.syvonix.lib.applet.embedded.media

import com.syvonix.lib.applet.embedded.EmbeddedManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * Description:video embedded client manager
 */
class VideoEmbeddedClientsManager {

    private val clientsMap by lazy { HashMap<String, EmbeddedVideoController>() }


    /**
     * Removes only the map entry; a later create call for the same id starts a new controller.
     */
    fun removeVideoEmbeddedClient(videoPlayerId: String) {
        clientsMap.remove(videoPlayerId)
    }

    fun createVideoPlayerEmbeddedClient(pageCore: PageCore,
                                        params: Map<String, String>,
                                        widget: IEmbeddedWidget): VideoPlayerEmbeddedWidget? {
        // A missing or blank id returns null and creates nothing.
        val videoPlayerId = params["video-player-id"]
        if (!videoPlayerId.isNullOrBlank()) {
            // getOrPut lets the player and controller factories share one controller per id,
            // whichever widget arrives first.
            val videoEmbeddedClients = clientsMap.getOrPut(videoPlayerId) { EmbeddedVideoController() }
            val videoPlayerEmbeddedClient = VideoPlayerEmbeddedWidget(pageCore, params, widget, videoEmbeddedClients)
            videoEmbeddedClients.register(videoPlayerEmbeddedClient)
            FLog.d(TAG,"createVideoPlayerEmbeddedClient $clientsMap")
            return videoPlayerEmbeddedClient
        }
        return null
    }

    fun createVideoControllerEmbeddedClient(embeddedManager:EmbeddedManager,
                                            pageCore: PageCore,
                                            params: Map<String, String>,
                                            widget: IEmbeddedWidget): VideoControllerEmbeddedClient? {
        val videoPlayerId = params["video-player-id"]
        if (!videoPlayerId.isNullOrBlank()) {
            // Same lookup as the player factory, so this client joins the controller that a player
            // widget for the same id may already have created.
            val videoEmbeddedClients = clientsMap.getOrPut(videoPlayerId) { EmbeddedVideoController() }
            val videoControllerEmbeddedClient = VideoControllerEmbeddedClient(pageCore, params, widget, videoEmbeddedClients)
            videoEmbeddedClients.register(videoControllerEmbeddedClient)
            FLog.d(TAG,"createVideoControllerEmbeddedClient $clientsMap")
            return videoControllerEmbeddedClient
        }
        return null
    }

    /**
     * Returns null for an id that was never created or has been removed.
     */
    fun getVideoEmbeddedClient(videoPlayerId: String): EmbeddedVideoController? {
        return clientsMap[videoPlayerId]
    }

    companion object {
        private const val TAG = "VideoEmbeddedClientsManager"
    }

}
