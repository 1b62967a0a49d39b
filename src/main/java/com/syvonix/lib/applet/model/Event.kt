package com.syvonix.lib.applet.model

/**
 * One call from the applet's JS side: the API name, its JSON parameters and the id the answer
 * goes back under.
 */
class Event @JvmOverloads constructor(
    var name: String? = null,
    var params: String? = null,
    var callbackId: String? = null
) {
    override fun toString(): String = "Event(name=$name, params=$params, callbackId=$callbackId)"
}
