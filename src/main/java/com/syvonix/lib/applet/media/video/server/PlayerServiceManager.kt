/*
 * Keeps one bound connection to the player service and caches PlayerContext objects by app id,
 * page id and player id. bindService calls back at once when the binder is alive. While a bind is
 * pending it queues the callback, and otherwise it starts and binds the service and then queues
 * it. onServiceConnected runs the queued tasks and clears them. createPlayerContext fills the
 * cache, while obtainPlayerContext and getPlayerContext read it and destroyPlayerContext releases
 * an entry, so a key must be created before it is obtained.
 */
package com.syvonix.lib.applet.media.video.server

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.syvonix.lib.applet.media.video.IPlayerService
import com.syvonix.lib.applet.media.video.ImageLoaderOptions
import com.syvonix.lib.applet.media.video.VideoPlayer
import com.syvonix.lib.applet.media.video.player.PlayerContext
import com.syvonix.lib.applet.modules.ext.getCurrentAppId
import com.syvonix.lib.applet.modules.ext.forEachCopy
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import java.util.LinkedList

object PlayerServiceManager {

    data class Key(
        val appId: String,
        val pageId: Int,
        val playerId: String
    )

    data class Wrapper(
        var player: PlayerContext? = null
    ) {
        fun release() {
            player?.release()
            player = null
        }
    }

    private const val TAG = "PlayerServiceManager"

    private var playerBinder: IPlayerService? = null
    /**
     * When the service's binder dies the reference is dropped, so isReady turns false and the next
     * bindService binds again.
     */
    private val deathRecipient = IBinder.DeathRecipient { playerBinder = null }
    private val connection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val stub = IPlayerService.PlayerServiceStub.asInterface(service)
            try {
                stub.asBinder().linkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            playerBinder = stub
            onConnectedTasks.forEachCopy { it.run() }
            // Clearing after the tasks run ends the connecting state, because isConnecting is true
            // only while this queue holds tasks.
            onConnectedTasks.clear()
        }
    }

    private var onConnectedTasks: LinkedList<Runnable> = LinkedList()

    private val playerCache = hashMapOf<Key, Wrapper>()

    fun isReady(): Boolean {
        return playerBinder?.asBinder()?.isBinderAlive ?: false
    }

    /**
     * A non-empty queue of pending callbacks is the only sign that a bind is in flight.
     */
    private fun isConnecting(): Boolean {
        return onConnectedTasks.isNotEmpty()
    }

    private fun bindService(context: Context, onReady: (IPlayerService) -> Unit) {
        if (isReady()) {
            onReady.invoke(playerBinder!!)
        } else if (isConnecting()) {
            // Queued callbacks run in onServiceConnected only after playerBinder is assigned, so
            // the non-null assertion holds there.
            onConnectedTasks.add(Runnable { onReady.invoke(playerBinder!!) })
        } else {
            val intent = Intent(context.applicationContext, PlayerService::class.java)
            context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            // The service is started as well as bound, so Android keeps it running when the
            // binding is later dropped.
            context.applicationContext.startService(intent)
            onConnectedTasks.add(Runnable { onReady.invoke(playerBinder!!) })
        }
    }

    // 创建player
    private fun obtainPlayer(
        context: Context,
        pageId: Int,
        playerId: String,
        onGet: (videoPlayer: VideoPlayer) -> Unit,
    ) {
        bindService(context) {
            val player = it.getPlayer(context.getCurrentAppId(), pageId, playerId)
            // The player gets the directory that holds the image loader's disk cache.
            player.setup(ImageLoaderOptions(ImageLoader.get(context).getDiskCacheFile("").parent))
            onGet.invoke(player)
        }
    }

    fun createPlayerContext(
        context: Context,
        pageId: Int,
        playerId: String,
        type: String? = null,
        playerContext: PlayerContext? = null,
        onGet: (PlayerContext) -> Unit,
    ) {
        val key = Key(context.getCurrentAppId(), pageId, playerId)
        val wrapper = playerCache[key]
        if (wrapper == null) {
            // An empty Wrapper is stored at once, so repeat calls and obtainPlayerContext see the
            // key while the player is still being created.
            playerCache[key] = Wrapper()
            if (playerContext != null && playerContext.isReusable() && type == playerContext.getType()) {
                // Move the given player from its old key to the new one
                playerCache[key]?.player = playerContext
                // Example: a reusable context cached under (app, 3, "v1") and requested as (app,
                // 5, "v2") ends up only under the new key, with its ids set to 5 and "v2".
                this.playerCache.remove(Key(context.getCurrentAppId(), playerContext.getPageId(), playerContext.getPlayerId()))
                playerContext.reset()
                playerContext.setPageId(pageId)
                playerContext.setPlayerId(playerId)
                playerContext.setReused(true)
                onGet.invoke(playerContext)
            } else {
                obtainPlayer(context, pageId, playerId) {
                    val player = PlayerContext(context, it)
                    playerCache[key]?.player = player
                    onGet.invoke(player)
                }
            }
        } else {
            // If the entry exists but its player is still null because creation is pending, onGet
            // is not called.
            wrapper.player?.let(onGet)
        }
    }

    fun destroyPlayerContext(appId: String, pageId: Int, playerId: String) {
        val key = Key(appId, pageId, playerId)
        // release clears the wrapper's player before the entry itself is removed.
        playerCache[key]?.release()
        playerCache.remove(key)
    }

    fun getPlayerContext(appId: String, pageId: Int, playerId: String): PlayerContext? {
        return playerCache[Key(appId, pageId, playerId)]?.player
    }

    fun obtainPlayerContext(appId: String, pageId: Int, playerId: String, onGet: (PlayerContext) -> Unit) {
        val key = Key(appId, pageId, playerId)
        val wrapper = playerCache[key]
        if (wrapper == null) {
            FLog.d(TAG, "You need call createPlayerContext before obtainPlayerContext")
        } else if (wrapper.player == null) {
            // The lookup is deferred to the connection queue, where the pending creation task for
            // this key was queued earlier.
            onConnectedTasks.add(Runnable { getPlayerContext(appId, pageId, playerId)?.let(onGet) })
        } else {
            getPlayerContext(appId, pageId, playerId)?.let(onGet)
        }
    }

}
