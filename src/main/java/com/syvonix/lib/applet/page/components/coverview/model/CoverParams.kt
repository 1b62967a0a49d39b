package com.syvonix.lib.applet.page.components.coverview.model

/**
 * The JSON parameters of insert/update{Image,Text,Scroll}View, read with Gson. Every field has a
 * default so that Gson builds it through the no-argument constructor.
 */
class CoverParams(
    var viewId: String = "",
    var parentId: String? = null,
    var position: Position? = null,
    var style: Style? = null,
    var label: Label? = null,
    var url: String? = null,
    var zIndex: Double? = null,
    var fixed: Boolean? = null,
    var scrollTop: Double? = null,
    var inScrollCoverView: Boolean? = null,
    var inKeyboardAccessory: Boolean? = null
) {
    /**
     * Takes every field that the update carries; absent (null) fields keep their value.
     */
    fun update(other: CoverParams) {
        if (other.viewId.isNotEmpty()) viewId = other.viewId
        other.parentId?.let { parentId = it }
        other.position?.let { position = it }
        other.style?.let { style = it }
        other.label?.let { label = it }
        other.url?.let { url = it }
        other.zIndex?.let { zIndex = it }
        other.fixed?.let { fixed = it }
        other.scrollTop?.let { scrollTop = it }
        other.inScrollCoverView?.let { inScrollCoverView = it }
        other.inKeyboardAccessory?.let { inKeyboardAccessory = it }
    }
}
