package com.syvonix.lib.applet.model

import android.view.SurfaceView

/**
 * A WebRTC video that the host's WebRTC engine hands to the page's WebRtcView: the surface it draws
 * on and the page's params (a position in dp; without one the surface fills the view).
 */
class WebRTCVideo(val surfaceView: SurfaceView, val params: Params) {

    class Params(val position: Position?)

    class Position(val left: Float, val top: Float, val width: Float, val height: Float)
}
