/*
 * Holds a page path together with its page id as a plain value.
 */
package com.syvonix.lib.applet.modules.report.model

data class PageEventInfo(
    val pagePath:String,
    val pageId: String
)
