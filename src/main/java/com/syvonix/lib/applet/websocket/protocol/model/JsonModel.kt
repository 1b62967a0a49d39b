package com.syvonix.lib.applet.websocket.protocol.model

/** A message of the socket protocol that is read from and written to JSON by its [com.syvonix.lib.applet.websocket.json.annotation.JsonProperty] fields. */
interface JsonModel
