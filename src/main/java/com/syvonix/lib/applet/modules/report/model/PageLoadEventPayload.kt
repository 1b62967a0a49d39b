/*
 * Holds the page id, load time and path reported inside a PageLoadEvent.
 */
package com.syvonix.lib.applet.modules.report.model

data class PageLoadEventPayload(
    val page_id: String,
    val load_time: Long,
    val path: String
) : EventPayload()
