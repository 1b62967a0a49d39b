package com.syvonix.lib.applet.page.components.coverview.model

/** Parameters of animateCoverView. */
class AnimateParams(
    var viewId: String = "",
    var finalStyle: Style? = null,
    var duration: Long = 0L
)
