/*
 * Stores request cache records per directory with an optional memory cache, passing ids through
 * RequestCache.createId on save, get and remove, so callers use the raw cache id there. load and
 * fetch are not wrapped and expect the created id.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.RequestCache

class RequestCacheStore(
    private val directory: String,
    context: Context,
    cacheEnabled: Boolean
) : MemoryCacheStore<RequestCache>(context, cacheEnabled) {

    override fun getPath(): String {
        return "/requestcache/$directory"
    }

    override fun getKey(info: RequestCache): String {
        return RequestCache.createId(info.cacheId)
    }

    override fun parse(content: String): RequestCache? {
        return gson.fromJson(content, RequestCache::class.java)
    }

    override fun get(id: String): RequestCache? {
        return super.get(RequestCache.createId(id))
    }

    override fun remove(id: String) {
        super.remove(RequestCache.createId(id))
    }
}
