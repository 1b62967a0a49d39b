/*
 * Keeps a list of domain certificates per organization in its own folder, each identified by its
 * domain, with the in-memory list cache always on.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.DomainCrt

class DomainCrtStore(
    context: Context,
    private val organId: String
) : ListCacheStore<DomainCrt>(context) {

    override fun idOf(entity: DomainCrt): String {
        return entity.domain
    }

    override fun deserialize(content: String): DomainCrt? {
        return gson.fromJson(content, DomainCrt::class.java)
    }

    override fun getPath(): String {
        return "/domaincrt/$organId"
    }
}
