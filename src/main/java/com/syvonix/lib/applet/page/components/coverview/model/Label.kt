package com.syvonix.lib.applet.page.components.coverview.model

/** Text of a cover-view and how it is set. */
class Label(
    var content: String? = null,
    var color: String? = null,
    var fontSize: Double? = null,
    var fontWeight: String? = null,
    var letterSpacing: Double? = null,
    var lineHeight: Double? = null,
    var lineBreak: String? = null,
    var textAlign: String? = null,
    var whiteSpace: String? = null
)
