/*
 * Puts an optional in-memory map in front of FileStore: reads are served from memory after the
 * first file load, and writes go to both. Each public method is synchronized on the instance. Map
 * keys are "suffix_id", or just the id when the suffix is blank.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import java.util.Collections

abstract class MemoryCacheStore<T>(
    context: Context,
    private val cacheEnabled: Boolean = true
) :
    FileStore<T>(context) {

    private val memoryCache = Collections.synchronizedMap<String, T>(HashMap())

    @Synchronized
    override fun save(info: T) {
        if (cacheEnabled) {
            // For suffix "cfg" and id "42", the key is "cfg_42".
            memoryCache[getKeyPath(getKey(info), getSuffix(info))] = info
        }
        super.save(info)
    }

    @Synchronized
    override fun clear() {
        memoryCache.clear()
        super.clear()
    }

    @Synchronized
    override fun getAll(): List<T>? {
        return super.getAll()
    }

    private fun getKeyPath(id: String, suffix: String?) =
        if (suffix.isNullOrBlank()) id else "${suffix}_$id"

    @Synchronized
    override fun get(id: String): T? {
        if (!cacheEnabled) {
            return super.get(id)
        }
        // The raw id is the key here, so this only hits entries saved with a blank suffix.
        var data = memoryCache[id]
        if (data == null) {
            data = super.get(id)
            if (data == null) {
                return null
            }
            // Only non-null results are cached, so a missing id reads the file again on every
            // call.
            memoryCache[id] = data
        }
        return data
    }

    @Synchronized
    override fun remove(id: String) {
        val iterator = memoryCache.iterator()
        while (iterator.hasNext()) {
            // This is a substring match: removing "4" also drops "cfg_42" and "14".
            if (iterator.next().key.contains(id)) {
                iterator.remove()
            }
        }
        super.remove(id)
    }

    @Synchronized
    override fun load(id: String, suffix: String?): T? {
        if (!cacheEnabled) {
            return super.load(id, suffix)
        }
        var data = memoryCache[getKeyPath(id, suffix)]
        if (data == null) {
            data = super.load(id, suffix)
            if (data == null) {
                return null
            }
            memoryCache[getKeyPath(id, suffix)] = data
        }
        return data
    }

    @Synchronized
    open fun fetch(id: String, suffix: String?, fromFile: Boolean): T? {
        // This path skips the memory lookup and refreshes the map even when cacheEnabled is false.
        return if (fromFile) {
            val data = super.load(id, suffix)
            if (data != null) {
                memoryCache[getKeyPath(id, suffix)] = data
            }
            data
        } else {
            if (suffix.isNullOrBlank()) get(id) else load(id, suffix)
        }
    }
}
