/*
 * Keeps background fetch data per directory, one encrypted file per fetch type, with an optional
 * memory cache.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.BackgroundFetchData

class BackgroundFetchStore(
    private val directory: String,
    context: Context,
    cacheEnabled: Boolean
) : MemoryCacheStore<BackgroundFetchData>(context, cacheEnabled) {

    override fun getPath(): String {
        return "/backgroundfetch/$directory"
    }

    override fun getKey(info: BackgroundFetchData): String {
        return BackgroundFetchData.createId(info.fetchType)
    }

    override fun parse(content: String): BackgroundFetchData? {
        return gson.fromJson(content, BackgroundFetchData::class.java)
    }

    override fun get(id: String): BackgroundFetchData? {
        // Runs the raw fetch type through createId to match getKey on save; remove, load and fetch
        // are not wrapped and need the created id.
        return super.get(BackgroundFetchData.createId(id))
    }
}
