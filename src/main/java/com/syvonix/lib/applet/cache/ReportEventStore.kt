/*
 * Keeps report events as a list file per API URL and tracks how many events it holds without
 * reading the file again.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.modules.log.FLog

class ReportEventStore(context: Context, private val apiUrl: String) :
    ListFileStore<ReportEvent>(context) {

    /**
     * Null means the count is unknown; add only increments a known count, and saveAll or loadFile
     * set it from the list size.
     */
    private var count: Int? = null

    override fun getPath(): String {
        return "/reportevent/$apiUrl"
    }

    override fun idOf(entity: ReportEvent): String {
        return entity.id
    }

    override fun deserialize(content: String): ReportEvent? {
        // Malformed content is logged along with the raw text and yields null instead of throwing.
        try {
            return gson.fromJson(content, ReportEvent::class.java)
        } catch (e: Exception) {
            FLog.e("ReportEventStore", "convert2SingleModel error\n$content", e)
            e.printStackTrace()
        }
        return null
    }

    @Synchronized
    fun add(info: ReportEvent) {
        count?.let {
            count = it + 1
        }
        super.append(info)
    }

    @Synchronized
    override fun saveAll(list: List<ReportEvent>) {
        this.count = list.size
        super.saveAll(list)
    }

    @Synchronized
    override fun remove(id: String) {
        // Reset to unknown; the next loadFile sets it again.
        this.count = null
        super.remove(id)
    }

    @Synchronized
    override fun loadFile(id: String): List<ReportEvent>? {
        val list = super.loadFile(id)
        count = list?.size
        return list
    }

}
