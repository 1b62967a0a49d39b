package com.syvonix.lib.applet.model

/** A textarea's show call: whether it grows with its text and shows the confirm bar. */
class ShowTextAreaParams : ShowParams() {
    var autoHeight: Boolean = false
    var showConfirmBar: Boolean = true
}
