package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.server.android.FinAndroidMediaPlayerFactory

/**
 * Where players get their media engine: the platform MediaPlayer unless another factory is set.
 */
object FinMediaPlayerClient {

    @JvmStatic
    var factory: AbsFinMediaPlayerFactory<out AbsFinMediaPlayer> = FinAndroidMediaPlayerFactory()

    @JvmStatic
    fun getMediaPlayer(): AbsFinMediaPlayer = factory.createPlayer()
}
