/*
 * Reports the proxy's current position and duration to one position listener on each periodic
 * update.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.PositionChangeListener

internal class PositionUpdateRunCallback(
    private val proxy: MediaPlayerProxy
) : Function1<PositionChangeListener, Unit> {

    override fun invoke(it: PositionChangeListener) {
        it.onPositionChanged(proxy, proxy.getCurrentPosition(), proxy.getDuration())
    }
}
