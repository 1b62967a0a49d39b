package com.syvonix.lib.applet.page.view.webview

/**
 * A JS bridge that belongs to a web view placed in a page's layout (a web-view component's H5
 * page): the id of that layout, which messages the H5 page posts to the applet carry.
 */
interface InjectedWebView {
    val layoutId: Int
}
