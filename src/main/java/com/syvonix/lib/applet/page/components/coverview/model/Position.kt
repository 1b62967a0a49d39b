package com.syvonix.lib.applet.page.components.coverview.model

/** Place and size of a cover or a native view, in dp as the page sends them. */
class Position(
    var left: Double? = null,
    var top: Double? = null,
    var width: Double? = null,
    var height: Double? = null,
    var offsetLeft: Double? = null,
    var offsetTop: Double? = null
)
