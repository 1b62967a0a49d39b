package com.syvonix.lib.applet.rpc

import com.syvonix.lib.applet.websocket.json.annotation.JsonProperty
import com.syvonix.lib.applet.websocket.protocol.model.JsonModel
import org.json.JSONObject

/**
 * A JSON-RPC message; a message that carries an id is treated as a response.
 */
internal class RpcMessage : JsonModel {
    @JsonProperty
    @JvmField
    var id: Int? = null
    @JsonProperty
    @JvmField
    var method: String? = null
    @JsonProperty
    @JvmField
    var params: JSONObject? = null
    @JsonProperty
    @JvmField
    var result: JSONObject? = null
    /**
     * Evaluated once on first read, so a later change to id never changes isResponse; read it only
     * after deserialization.
     */
    private val isResponseLazy = lazy { id != null }

    val isResponse: Boolean get() = isResponseLazy.value
}
