package com.syvonix.lib.applet.media.cache.proxy

import android.content.Context

/**
 * Stand-in for the caching media proxy (a local server that streams network media while saving it):
 * no proxy runs, so the player gets the source URL itself.
 */
class MediaProxyManager private constructor() {

    fun getProxyUrl(url: String): String = url

    companion object {

        private val instance by lazy { MediaProxyManager() }

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): MediaProxyManager = instance
    }
}
