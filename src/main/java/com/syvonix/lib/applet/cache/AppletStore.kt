/*
 * Stores applets under the applet folder, putting each one in a subfolder named by its type unless
 * it is a release or has no type, and wraps the cached lookups in its own lock. Callers should
 * read with load or fetch and an applet type, so that the same subfolder is used as when saving.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.store.FinAppletType

class AppletStore(context: Context, cacheEnabled: Boolean) :
    MemoryCacheStore<FinApplet>(context, cacheEnabled) {

    override fun getPath(): String {
        return "/applet"
    }

    override fun getSuffix(info: FinApplet): String? {
        val appletType = info.appletType
        // An applet with no type goes directly into the applet folder, just as a release one does.
        if (appletType.isNullOrEmpty()) {
            return null
        }
        return toTypeValue(FinAppletType.parse(appletType))
    }

    override fun getKey(info: FinApplet): String {
        return info.id
    }

    override fun parse(content: String): FinApplet? {
        return gson.fromJson(content, FinApplet::class.java)
    }

    /**
     * Superseded because it always reads the unsuffixed path, so it only finds release applets or
     * applets with no type.
     */
    @Deprecated("", ReplaceWith("load(id, appType)"))
    @Synchronized
    override fun get(id: String): FinApplet? {
        return super.get(id)
    }

    private fun toTypeValue(appType: FinAppletType): String? {
        return if (appType == FinAppletType.RELEASE) null else appType.value
    }

    fun saveWithLastUsed(info: FinApplet) {
        // Changes the timestamp on the passed object before saving, so the caller's copy changes
        // too.
        info.timeLastUsed = System.currentTimeMillis() //存入当前使用时间为最近一次使用时间
        super.save(info)
    }

    @Synchronized
    override fun getAll(): List<FinApplet>? {
        return super.getAll()
    }

    @Synchronized
    override fun remove(id: String) {
        super.remove(id)
    }

    @Synchronized
    fun fetch(id: String, appType: FinAppletType, fromFile: Boolean): FinApplet? {
        return super.fetch(id, toTypeValue(appType), fromFile)
    }

    @Synchronized
    fun load(id: String, appType: FinAppletType): FinApplet? {
        return super.load(id, toTypeValue(appType))
    }

    @Synchronized
    override fun clear() {
        super.clear()
    }

}
