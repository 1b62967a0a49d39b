/*
 * Caches privacy settings in memory and as encrypted files under the privacysetting folder, one
 * file per app id, with the cache always enabled.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.rest.model.PrivacySetting

class PrivacySettingStore(context: Context) :
    MemoryCacheStore<PrivacySetting>(context) {

    override fun getPath(): String {
        return "/privacysetting"
    }

    override fun getKey(info: PrivacySetting): String {
        return info.appId
    }

    override fun parse(content: String): PrivacySetting? {
        return gson.fromJson(content, PrivacySetting::class.java)
    }
}
