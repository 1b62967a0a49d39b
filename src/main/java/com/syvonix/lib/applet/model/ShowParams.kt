package com.syvonix.lib.applet.model

/** What a page sends to show an input or a textarea: which one, its text and its style. */
open class ShowParams {
    var inputId: Long = 0
    var defaultValue: String = ""
    var style: Style = Style()

    class Style {
        var lineHeight: Float? = null
    }
}
