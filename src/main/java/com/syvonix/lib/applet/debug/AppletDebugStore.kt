/*
 * Stores a per-applet debug flag in the shared extension-info store. The setter creates a record
 * when none exists, and otherwise rewrites the record only when the flag changes. The getter
 * treats a missing record as disabled.
 */
package com.syvonix.lib.applet.debug

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.cache.AppletExtInfoStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.FinAppletExtInfo

class AppletDebugStore(context: Context, private val appId: String) {

    private val appInfoStore = StoreManager.getInstance(context.applicationContext as Application)

    private fun getDao(): AppletExtInfoStore {
        return appInfoStore.appletExtInfoStore
    }

    fun setDebugEnabled(enabled: Boolean) {
        val record = getDao().get(appId)
        if (record == null) {
            getDao().save(FinAppletExtInfo(appId, enabled))
        } else if (record.enableDebug != enabled) {
            record.enableDebug = enabled
            getDao().save(record)
        }
    }

    fun isDebugEnabled(): Boolean {
        return getDao().get(appId)?.enableDebug ?: false
    }
}
