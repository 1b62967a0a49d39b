package cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide store of loaded content, keyed by content id. A detail page drops its entry when it
 * is destroyed.
 */
object ContentCache {
    private val cache: MutableMap<Long, Any> = ConcurrentHashMap()

    @JvmStatic
    fun getCache(): MutableMap<Long, Any> = cache
}
