/*
 * Receives cast info from a DLNA loop and passes it to the controller reached through
 * repeatListener. Position info updates the duration in castBBarUIController. Transport states are
 * logged and mapped to the controller's play, stop or pause callbacks.
 */
package com.syvonix.lib.applet.media.video.cast.ui

import com.syvonix.lib.applet.media.video.cast.DLNALoopGetInfoListener
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState
import com.syvonix.lib.applet.modules.log.FLog

internal class RepeatLoopInfoListener(private val repeatListener: RepeatListener) : DLNALoopGetInfoListener {
    override fun onGetCastPositionInfo(info: CastPositionInfo) {
        repeatListener.controller.castBBarUIController.setDuration(info)
    }

    override fun onGetCastTransportState(state: CastTransportState) {
        FLog.d(repeatListener.controller.TAG, "IDLNASubscriptionListener   : $state")
        // States other than PLAYING, STOPPED and PAUSED_PLAYBACK are only logged and trigger no
        // callback.
        when (state) {

            CastTransportState.PLAYING -> {
                repeatListener.controller.playCallBack()
            }
            CastTransportState.STOPPED -> {
                repeatListener.controller.stopCallBack()
            }
            CastTransportState.PAUSED_PLAYBACK -> {
                repeatListener.controller.pauseCallBack()
            }

            else -> {

            }
        }

    }

}
