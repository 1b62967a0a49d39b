package com.syvonix.lib.applet.websocket.json.annotation

/** Marks a field of a [com.syvonix.lib.applet.websocket.protocol.model.JsonModel] that goes into its JSON under its own name. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonProperty
