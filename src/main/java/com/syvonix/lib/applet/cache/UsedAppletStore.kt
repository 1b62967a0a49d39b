/*
 * Records which applets each user has used, keyed per applet and user, with each entry parsed from
 * JSON by Gson.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.db.entity.UsedApplet
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Store for: Used Applet
 */
class UsedAppletStore(context: Context, isDebug: Boolean) : ListCacheStore<UsedApplet>(context, isDebug) {

    override fun getPath(): String {
        return "/usedapplet"
    }

    override fun idOf(entity: UsedApplet): String {
        // A null userId adds nothing, so the key falls back to the bare applet id.
        return entity.id + entity.userId.orEmpty()
    }
    
    override fun deserialize(content: String): UsedApplet? {
        return try {
            gson.fromJson(content, UsedApplet::class.java)
        } catch (e: Exception) {
            FLog.e("UsedAppletStore", "convert2SingleModel:${content}", e)
            // Malformed content is logged and yields null instead of throwing.
            null
        }
    }

    fun saveApplet(applet: FinApplet, userId: String) {
        upsert(UsedApplet(applet.id, applet.timeLastUsed, applet.numberUsed, userId))
    }
}
