/*
 * Saves rendering cache records as encrypted JSON files keyed by record id, with no memory cache,
 * so each read goes to disk.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.RenderingCache

class RenderingCacheStore(context: Context) : FileStore<RenderingCache>(context) {

    override fun getPath(): String {
        return "/renderingcache"
    }

    override fun getKey(info: RenderingCache): String {
        return info.id
    }

    override fun parse(content: String): RenderingCache? {
        return gson.fromJson(content, RenderingCache::class.java)
    }
}
