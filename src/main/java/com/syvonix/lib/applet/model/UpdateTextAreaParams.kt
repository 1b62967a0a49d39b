package com.syvonix.lib.applet.model

/** A textarea's update; a field left out keeps its value. */
class UpdateTextAreaParams : UpdateParams() {
    var showConfirmBar: Boolean? = null
    var autoHeight: Boolean? = null
}
