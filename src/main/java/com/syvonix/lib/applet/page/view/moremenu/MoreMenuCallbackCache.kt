package com.syvonix.lib.applet.page.view.moremenu

import java.util.concurrent.ConcurrentHashMap

/** The listeners of menu items by the callback id a menuButtonList call names; each is taken once. */
object MoreMenuCallbackCache {

    @JvmStatic
    val callbacks: MutableMap<String, Any> = ConcurrentHashMap()
}
