package com.syvonix.lib.applet.model

import com.syvonix.lib.applet.page.components.coverview.model.Position

/** A page's canvas insert or update: its id, its 2d/webgl type, where it stands, and which canvas the framework draws on. */
class CanvasParams {
    var canvasId: String? = null
    var type: String? = null
    var isNewCanvasSupported: Boolean = false
    var position: Position = Position()
}
