package com.syvonix.lib.applet.sdk.map

import androidx.fragment.app.Fragment

/**
 * A map engine of the host that shows the page's native maps (insert, remove, update, markers).
 * A result with an errMsg is a refusal.
 */
interface CustomMapEventHandler {

    open class Result(val errMsg: String? = null)

    /** An inserted map: the fragment that shows it. */
    class InsertResult(val mapFragment: Fragment?, errMsg: String? = null) : Result(errMsg)

    fun handleInsertMap(data: String): Result?

    fun handleRemoveMap(mapIds: List<String>): Result?

    fun handleUpdateMap(data: String): Result?

    fun handleUpdateMapMarkers(data: String): Result?
}
