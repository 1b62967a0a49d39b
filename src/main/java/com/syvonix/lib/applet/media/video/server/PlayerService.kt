package com.syvonix.lib.applet.media.video.server

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service the applet's video players live in; clients bind to it and ask its binder for a
 * player (PlayerServiceManager).
 */
class PlayerService : Service() {

    private val binder by lazy { PlayerBinder(this) }

    override fun onBind(intent: Intent?): IBinder = binder
}
