/*
 * Persists extension info records as encrypted JSON under the finclipExtInfo folder, one file per
 * record id, with an optional memory cache.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinAppletExtInfo

class AppletExtInfoStore(
    context: Context,
    cacheEnabled: Boolean
) : MemoryCacheStore<FinAppletExtInfo>(context, cacheEnabled) {

    override fun getPath(): String {
        return "/finclipExtInfo"
    }

    override fun getKey(info: FinAppletExtInfo): String {
        // Records are saved without a suffix, so a plain get(id) finds them.
        return info.id
    }

    override fun parse(content: String): FinAppletExtInfo? {
        return gson.fromJson(content, FinAppletExtInfo::class.java)
    }
}
