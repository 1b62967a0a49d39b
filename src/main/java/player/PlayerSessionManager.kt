package player

import android.content.Context
import android.media.session.MediaSession
import com.bratetia.player.MediaPlayerManager

/**
 * The app's one media session: the global audio player attaches it when it takes over playback,
 * so the system (lock screen, headset) sees the app as the active player.
 */
class PlayerSessionManager private constructor() {
    private var session: MediaSession? = null

    /** The manager is the one player of the app, so the session needs nothing from it yet. */
    @Suppress("UNUSED_PARAMETER")
    fun attach(context: Context, manager: MediaPlayerManager) {
        val current = session ?: MediaSession(context.applicationContext, "player").also { session = it }
        current.isActive = true
    }

    companion object {
        private val shared by lazy { PlayerSessionManager() }

        @JvmStatic
        fun getInstance(): PlayerSessionManager = shared
    }
}
