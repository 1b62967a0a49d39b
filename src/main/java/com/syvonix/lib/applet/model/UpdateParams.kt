package com.syvonix.lib.applet.model

/** What a page sends to update a shown input or textarea. */
open class UpdateParams {
    var inputId: Long = 0
}
