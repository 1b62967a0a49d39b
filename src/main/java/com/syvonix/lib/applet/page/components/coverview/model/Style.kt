package com.syvonix.lib.applet.page.components.coverview.model

/** Look of a cover; also the final style of animateCoverView. */
class Style(
    var bgColor: String = "#00000000",
    var borderColor: String? = null,
    var borderWidth: Double? = null,
    var borderRadius: Double? = null,
    var padding: List<Double>? = null,
    var scaleX: Float? = null,
    var scaleY: Float? = null,
    var rotate: Double? = null,
    var opacity: Double? = null,
    var left: Double? = null,
    var top: Double? = null,
    var offsetLeft: Double? = null,
    var offsetTop: Double? = null
)
