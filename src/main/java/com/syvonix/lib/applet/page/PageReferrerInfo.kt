/*
 * A mutable holder for a referring page's title and path, both empty by default.
 */
package com.syvonix.lib.applet.page

data class PageReferrerInfo(
    var title: String = "",
    var pagePath: String = ""
)
