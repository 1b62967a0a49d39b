/*
 * Stores and looks up cached request responses in a RequestCacheStore obtained with the host's API
 * server, app id and user id. Writes and deletes report through ICallback with a null payload,
 * while getRequestCache returns a JSON string directly. Expiry is judged only on read: stored
 * entries keep their data, and getRequestCache simply leaves the payload out once createTime plus
 * maxAge has passed.
 */
package com.syvonix.lib.applet.api.file

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.cache.RequestCacheStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.RequestCache
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * 缓存相关API：
 * ┌─────────────────────┐
 * │  deleteCaches       │
 * ├─────────────────────┤
 * │  saveRequestCache   │     ┌─────────────────┐
 * ├─────────────────────┤     │  RequestCache   │
 * │  deleteCache        │     │                 │
 * ├─────────────────────┤     │  CacheId        │
 * │  clearAllCache      │ ->  │  CreateTime     │
 * ├─────────────────────┤     │  MaxAge         │
 * │  getRequestCache    │     │  Data           │
 * └─────────────────────┘     │  RuleId         │
 *                             │                 │
 *                             └─────────────────┘
 */
class RequestCacheApi(private val host: Host) {

    /**
     * Looks up the application-wide StoreManager on every call instead of holding a reference to
     * it.
     */
    private fun getCacheDatabase(): StoreManager {
        return StoreManager.getInstance(host.activity.application)
    }

    /**
     * Fetched anew for each operation, keyed by the host's current API server, app id and user id.
     */
    private fun getCacheDao(): RequestCacheStore {
        return getCacheDatabase().cacheStore(
            host.finAppInfo.finStoreConfig.apiServer,
            host.appConfig.appId,
            host.finAppConfig.userId
        )
    }

    /**
     * Returns an ok result whose data object holds the entry's metadata, plus its payload only
     * while the entry is fresh. A missing entry gives an empty data object. An absent cacheId is
     * read by optString as an empty string.
     */
    fun getRequestCache(event: String, param: JSONObject): String {
        val cacheId = param.optString("cacheId")
        val cacheData = getCacheDao().get(cacheId)
        return if (cacheData != null) {
            val createTime = cacheData.createTime
            val maxAge = cacheData.maxAge
            val currentTime = System.currentTimeMillis()

            val data = JSONObject().apply {
                put("cacheId", cacheData.cacheId)
                put("createTime", cacheData.createTime)
                put("maxAge", cacheData.maxAge)
                put("ruleId", cacheData.ruleId)
            }

            // Times are compared in milliseconds. With createTime 1000 and maxAge 500, the entry
            // is fresh up to 1500 and expired at 1501.
            val cacheExpired = currentTime > createTime + maxAge

            FLog.d("RequestCacheModule", "isCacheExpired: "+ cacheExpired+" ;  cacheData: "+gSon.toJson(cacheData))
            apiOk(event).also {
                if (!cacheExpired)
                    data.put("data", cacheData.data)
                it.put("data", data)
            }.toString()
        } else {
            apiOk(event).also {
                it.put("data", JSONObject())
            }.toString()
        }
    }

    /**
     * Removes each id in cacheIds. A missing array removes nothing but still reports success.
     */
    fun deleteCaches(param: JSONObject, callback: ICallback) {
        val array = param.optJSONArray("cacheIds")
        array?.let {
            for (index in 0 until it.length()) {
                val cacheId = it.optString(index)
                getCacheDao().remove(cacheId)
            }
        }
        callback.onSuccess(null)
    }

    fun saveRequestCache(event: String, param: JSONObject, callback: ICallback) {
        val data = param.optString("data")
        // optString returns an empty string for an absent key, so missing data is rejected here
        // before anything is stored.
        if (data.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "data is invalid"))
            return
        }
        val cacheId = param.optString("cacheId")
        // Missing numeric fields default to 0. With createTime and maxAge both 0, the entry reads
        // as expired on any later getRequestCache.
        val createTime = param.optLong("createTime")
        val maxAge = param.optLong("maxAge")
        val ruleId = param.optString("ruleId")

        val cacheData = RequestCache(cacheId, createTime, maxAge, data, ruleId)

        getCacheDao().save(cacheData)

        callback.onSuccess(null)
    }

    fun deleteCache(param: JSONObject, callback: ICallback) {
        val cacheId = param.optString("cacheId")
        getCacheDao().remove(cacheId)
        callback.onSuccess(null)
    }

    /**
     * Empties the store obtained for the current server, app and user.
     */
    fun clearAllCache(callback: ICallback) {
        getCacheDao().clear()
        callback.onSuccess(null)
    }

}
