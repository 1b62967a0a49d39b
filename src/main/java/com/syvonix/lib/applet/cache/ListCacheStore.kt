/*
 * Adds a single in-memory list on top of the list file store. saveAll or the first loadFile fills
 * it, and remove or clear drops it so the next load reads from disk again.
 */
package com.syvonix.lib.applet.cache

import android.content.Context

abstract class ListCacheStore<T : Any>(
    context: Context,
    private val cacheEnabled: Boolean = true
) : ListFileStore<T>(context) {

    private var cachedList: List<T>? = null

    @Synchronized
    override fun clear() {
        cachedList = null
        super.clear()
    }

    @Synchronized
    override fun remove(id: String) {
        cachedList = null
        super.remove(id)
    }

    @Synchronized
    override fun saveAll(list: List<T>) {
        if (cacheEnabled) {
            cachedList = list
        }
        super.saveAll(list)
    }

    @Synchronized
    override fun loadFile(id: String): List<T>? {
        return if (cacheEnabled) {
            // The one cached list is returned whatever id is passed, so a later call with a
            // different id still gets the first list.
            if (cachedList == null) {
                val result = super.loadFile(id)
                cachedList = result
                result
            } else {
                cachedList
            }
        } else {
            super.loadFile(id)
        }
    }
}
