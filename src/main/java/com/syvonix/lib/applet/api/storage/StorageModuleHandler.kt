/*
 * Backs an applet's key-value storage with Android SharedPreferences, in a file whose name comes
 * from the applet id and user id. Each operation has a synchronous form, which returns a JSON
 * string built by syncApi, and an asynchronous form, which reports through an ICallback. All of
 * them share the currentSize counter. It is computed at construction, recomputed after every write
 * or removal, and checked before each write against a 10 MB cap measured in characters. Each key
 * plus value is also limited to 1 MB of characters, and a blank preferences name makes most
 * operations fail before storage is touched.
 */
package com.syvonix.lib.applet.api.storage

import android.content.Context

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.PreferenceUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File

/**
 * host supplies the activity used as the Context, along with the applet id and the user id that
 * select the preferences file. syncApi formats the success and failure payloads returned by the
 * *Sync methods.
 */
internal class StorageModuleHandler(private val host: Host, private val syncApi: BaseApi) {

    companion object {
        /**
         * 1024 * 1024 * 10 = 10,485,760 characters. The cap is checked before a write, so one
         * write can take the total past it. For example, 10,485,000 plus a 1,000-character pair
         * ends at 10,486,000, and only later writes are refused.
         */
        private const val CACHE_MAX_SIZE = 1024 * 1024 * 10
        /**
         * 1,048,576 characters per key plus value. The checks use a strict greater-than, so a pair
         * of exactly 1,048,576 characters is accepted.
         */
        private const val SINGLE_SIZE = 1024 * 1024
        private const val TAG = "StorageModuleHandler"
    }

    private val activity = host.activity
    /**
     * Cached total from computeDataSize. The write paths compare against it without rereading
     * storage, so every mutating method refreshes it afterwards.
     */
    private var currentSize = 0
    private var cacheFile: File? = null

    /**
     * Preferences are initialised before the first size computation, so the starting total
     * reflects the file the operations will use.
     */
    init {
        initPreferences()
        currentSize = computeDataSize()
    }

    /**
     * This is the file every operation reads and writes. It is rebuilt on each call rather than
     * cached. A null userId becomes an empty string, so the name is still derived.
     */
    private fun getMd5PreferenceName(): String {
        return AppletScopeManager.getLocalMD5PreferenceName(host.appId, host.finAppConfig.userId.emptyIfNull())
    }

    private fun initPreferences() {
        // Both names derived from the same appId and userId are handed to the utility together.
        PreferenceUtils.initPrivatePreferences(
            activity,
            AppletScopeManager.getLocalPreferenceName(host.appId, host.finAppConfig.userId.emptyIfNull()),
            getMd5PreferenceName()
        )
    }

    /**
     * Checks run in order: blank file name, total cap, blank key, empty data, pair size. The first
     * one that fails decides the error returned.
     */
    fun setStorageSync(event: String, params: JSONObject): String? {
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }

        if (currentSize >= CACHE_MAX_SIZE) {
            return syncApi.getFailureRes(event, activity.getString(R.string.fin_applet_all_data_max_ten_mb))
        }

        // optString yields "" for a missing key and the text form for non-string values. So
        // {"data": 5} stores "5", and an absent key falls into the blank check below.
        val key = params.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is empty")
        }

        val data = params.optString("data")
        if (data.isNullOrEmpty()) {
            // data can only be "" here, so the message reads "data is " with nothing after it.
            return syncApi.getFailureRes(event, "data is $data")
        }

        // Length counts UTF-16 chars, not bytes. Key "a" plus 1,048,576 chars of data gives
        // 1,048,577, which is rejected.
        val dataSize = key.length + data.length
        if (dataSize > SINGLE_SIZE) {
            return syncApi.getFailureRes(event, activity.getString(R.string.fin_applet_single_key_max_one_mb))
        }

        // apply() updates the in-memory map at once and writes to disk later, so the recomputation
        // below already sees the new value.
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
            preferences.edit().putString(key, data).apply()
            // The total is recomputed from the whole map instead of adding dataSize, so
            // overwriting an existing key does not count its old value twice.
            currentSize = computeDataSize()
            FLog.d(TAG, "setStorageSync mCurSize : $currentSize")
        }

        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Expects "data" as an array of {"key", "data"} objects and writes them in array order.
     */
    fun batchSetStorageSync(event: String, params: JSONObject): String? {
        FLog.d(TAG, "batchSetStorageSync event=$event params=$params")
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }

        if (currentSize >= CACHE_MAX_SIZE) {
            return syncApi.getFailureRes(event, activity.getString(R.string.fin_applet_all_data_max_ten_mb))
        }

        val data = params.optJSONArray("data")
        if (data == null || data.length() == 0) {
            return syncApi.getFailureRes(event, "data is null or empty")
        }

        // Validate all keys before writing anything
        for (i in 0 until data.length()) {
            // Entries that are not JSON objects are skipped both here and in the write loop, so
            // they neither fail nor store anything.
            data.optJSONObject(i)?.let { data ->
                if (data.optString("key").isNullOrBlank()) {
                    return syncApi.getFailureRes(event, "internal error set DB data fail")
                }
            }
        }

        // Entries are committed one at a time. A failure at entry n, such as empty data, an
        // oversized pair or the cap being reached, returns after entries 0 to n-1 are already
        // stored. Nothing is rolled back.
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
            for (i in 0 until data.length()) {
                data.optJSONObject(i)?.let { data ->
                    data.optString("key").also { key ->
                        if (key.isNullOrBlank()) {
                            return syncApi.getFailureRes(event, "internal error set DB data fail")
                        }
                    }.also { key ->
                        data.optString("data").also { data ->
                            if (data.isNullOrEmpty()) {
                                return syncApi.getFailureRes(event, "value is null")
                            }
                        }.also { data ->
                            if (data.length + key.length > SINGLE_SIZE) {
                                return syncApi.getFailureRes(
                                    event, activity.getString(R.string.fin_applet_single_key_max_one_mb)
                                )
                            }
                        }.let { data ->
                            if (currentSize >= CACHE_MAX_SIZE) {
                                return syncApi.getFailureRes(event, activity.getString(R.string.fin_applet_all_data_max_ten_mb))
                            }
                            preferences.edit().putString(key, data).apply()
                            currentSize = computeDataSize()
                        }
                    }
                }
            }
        }
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Uses contains() to tell an absent key apart from a stored one, so a missing key is a failure
     * rather than an empty result. dataType is always reported as "String".
     */
    fun getStorageSync(event: String, params: JSONObject): String? {
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }

        val key = params.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is empty")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                if (!preferences.contains(key)) {
                    return syncApi.getFailureRes(event, "data not found")
                }

                val result = preferences.getString(key, "")
                return syncApi.getSuccessRes(event)
                    .put("data", result)
                    .put("dataType", "String")
                    .toString()
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorage assemble result exception!")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Reads "data" as an array of key strings. Values come back in an array aligned by index with
     * the request. A missing or non-array "data" falls through to the "empty keys" failure, while
     * an empty array succeeds with an empty result.
     */
    fun batchGetStorageSync(event: String, params: JSONObject): String? {
        FLog.d(TAG, "batchGetStorageSync event=$event params=$params")
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                params.optJSONArray("data")?.also { keys ->
                    val allData = JSONArray()
                    for (i in 0 until keys.length()) {
                        keys.optString(i).also { key ->
                            if (key.isNullOrBlank()) {
                                // One blank key aborts the whole call. No partial result is
                                // returned.
                                return syncApi.getFailureRes(event, "key is empty")
                            } else {
                                if (preferences.contains(key)) {

                                    val result = preferences.getString(key, "")
                                    allData.put(result)
                                } else {
                                    // A missing key keeps a null slot, so position i of the result
                                    // always matches key i of the request.
                                    allData.put(null)
                                }
                            }
                        }
                    }
                    return syncApi.getSuccessRes(event).put("data", allData).toString()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
        return syncApi.getFailureRes(event, "empty keys")
    }

    /**
     * Returns the value that was removed, or "" if the key was absent. Removing an absent key
     * still succeeds.
     */
    fun removeStorageSync(event: String, params: JSONObject): String? {
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }

        val key = params.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is empty")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                val result = preferences.getString(key, "")
                preferences.edit().remove(key).apply()
                currentSize = computeDataSize()
                FLog.d(TAG, "removeStorageSync mCurSize : $currentSize")
                return syncApi.getSuccessRes(event)
                    .put("data", result)
                    .toString()
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "removeStorage assemble result exception!")
            currentSize = computeDataSize()
            FLog.d(TAG, "removeStorageSync mCurSize : $currentSize")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Has no blank-name check, unlike the other operations. It clears whatever file
     * getMd5PreferenceName names, deletes cacheFile if one is set, and resets the counter directly
     * to 0.
     */
    fun clearStorageSync(event: String): String {
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
            preferences.edit().clear().apply()
        }
        cacheFile?.delete()
        currentSize = 0
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Sizes are reported in KB by integer division. A currentSize of 1,500 chars reports 1, and
     * limitSize is always 10,485,760 / 1024 = 10240.
     */
    fun getStorageInfoSync(event: String): String {
        if (getMd5PreferenceName().isBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getMd5PreferenceName()}")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                val keysArr = JSONArray(preferences?.all?.keys)
                currentSize = computeDataSize()
                return syncApi.getSuccessRes(event)
                    .put("keys", keysArr)
                    .put("currentSize", currentSize / 1024)
                    .put("limitSize", CACHE_MAX_SIZE / 1024)
                    .toString()
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorageInfo assemble result exception!")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Follows setStorageSync but reports through the callback. Its failures take three shapes: a
     * bare onFail(), fail("...") for a blank key, or an errMsg of "$event:fail ..." for size
     * limits.
     */
    fun setStorage(event: String, params: JSONObject, callback: ICallback) {
        val key = params.optString("key")

        // The key is read before this check, but nothing uses it until after the name and cap
        // checks pass.
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail()
        }

        if (currentSize >= CACHE_MAX_SIZE) {
            callback.onFail(
                JSONObject().put(
                    "errMsg",
                    "$event:fail ${activity.getString(R.string.fin_applet_all_data_max_ten_mb)}"
                )
            )
            return
        }

        if (key.isNullOrBlank()) {
            return callback.fail("key is empty")
        }

        val data = params.optString("data")
        if (data.isNullOrEmpty()) {
            return callback.onFail()
        }

        val dataSize = key.length + data.length
        FLog.d(TAG, "setStorage dataSize : $dataSize")
        if (dataSize > SINGLE_SIZE) {
            callback.onFail(
                JSONObject().put(
                    "errMsg",
                    "$event:fail ${activity.getString(R.string.fin_applet_single_key_max_one_mb)}"
                )
            )
            return
        }

        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).edit().putString(key, data)
            .apply()
        currentSize = computeDataSize()
        FLog.d(TAG, "setStorage mCurSize : $currentSize")

        callback.onSuccess(null)
    }

    /**
     * Mirrors batchSetStorageSync, including the up-front key validation and the per-entry commits
     * without rollback. Every onFail is followed by return, so the callback fires exactly once.
     */
    fun batchSetStorage(event: String, params: JSONObject, callback: ICallback) {
        FLog.d(TAG, "batchSetStorage event=$event params=$params")
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail(apiFail(event, "PreferenceName is ${getMd5PreferenceName()}"))
        }

        if (currentSize >= CACHE_MAX_SIZE) {
            val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
            callback.onFail(apiFail(event, errMsg))
            return
        }

        val data = params.optJSONArray("data")
        if (data == null || data.length() == 0) {
            callback.onFail(apiFail(event, "data is null or empty"))
            return
        }

        // Validate all keys before writing anything
        for (i in 0 until data.length()) {
            data.optJSONObject(i)?.let { data ->
                if (data.optString("key").isNullOrBlank()) {
                    callback.onFail(apiFail(event, "internal error set DB data fail"))
                    return
                }
            }
        }
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
            for (i in 0 until data.length()) {
                data.optJSONObject(i)?.let { data ->
                    data.optString("key").also { key ->
                        if (key.isNullOrBlank()) {
                            callback.onFail(apiFail(event, "internal error set DB data fail"))
                            return
                        }
                    }.also { key ->
                        data.optString("data").also { data ->
                            if (data.isNullOrEmpty()) {
                                callback.onFail(apiFail(event, "value is null"))
                                return
                            }
                        }.also { data ->
                            if (data.length + key.length > SINGLE_SIZE) {
                                val msg = activity.getString(R.string.fin_applet_single_key_max_one_mb)
                                callback.onFail(apiFail(event, msg))
                                return
                            }
                        }.let { data ->
                            if (currentSize >= CACHE_MAX_SIZE) {
                                val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
                                callback.onFail(apiFail(event, errMsg))
                                return
                            }
                            preferences.edit().putString(key, data)
                                .apply()
                            currentSize = computeDataSize()
                        }
                    }
                }
            }
        }
        callback.onSuccess(null)
    }

    /**
     * Success carries only data and dataType, without an event wrapper, while a missing key yields
     * an errMsg of "$event:fail data not found".
     */
    fun getStorage(event: String, params: JSONObject, callback: ICallback) {
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail()
        }
        val key = params.optString("key")
        if (key.isNullOrBlank()) {
            return callback.fail("key is empty")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                if (!preferences.contains(key)) {
                    callback.onFail(JSONObject().put("errMsg", "$event:fail data not found"))
                    return
                }
                val result = preferences.getString(key, "")
                callback.onSuccess(JSONObject().put("data", result).put("dataType", "String"))
                return
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorage assemble result exception!")
            callback.onFail()
            return
        }
    }

    /**
     * Reads keys from "keyList" rather than "data", and answers with "dataList" inside
     * apiOk(event). The null-slot alignment is the same as in batchGetStorageSync.
     */
    fun batchGetStorage(event: String, params: JSONObject, callback: ICallback) {
        FLog.d(TAG, "batchGetStorageSync event=$event params=$params")
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail(apiFail("PreferenceName is ${getMd5PreferenceName()}"))
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                params.optJSONArray("keyList")?.also { keys ->
                    val allData = JSONArray()
                    for (i in 0 until keys.length()) {
                        keys.optString(i).also { key ->
                            if (key.isNullOrBlank()) {
                                callback.onFail(apiFail(event, "key is empty"))
                                return
                            } else {
                                if (preferences.contains(key)) {

                                    val result = preferences.getString(key, "")
                                    allData.put(result)
                                } else {
                                    allData.put(null)
                                }
                            }
                        }
                    }
                    callback.onSuccess(apiOk(event).put("dataList", allData))
                    return
                }
                // Reached only when "keyList" is absent or not an array. An empty array succeeds
                // above.
                callback.onFail(apiFail(event, "empty keys"))
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            callback.onFail(apiFail(event, e.localizedMessage.orEmpty()))
            return
        }
    }

    /**
     * Behaves like removeStorageSync, with the previous value, or "", returned as data in
     * onSuccess.
     */
    fun removeStorage(params: JSONObject, callback: ICallback) {
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail()
        }
        val key = params.optString("key")
        if (key.isNullOrBlank()) {
            return callback.fail("key is empty")
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                val result = preferences.getString(key, "")
                preferences.edit().remove(key).apply()
                currentSize = computeDataSize()
                callback.onSuccess(JSONObject().put("data", result))
                return
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "removeStorage assemble result exception!")
            currentSize = computeDataSize()
            callback.onFail()
            return
        }
    }

    /**
     * Like clearStorageSync, this skips the blank-name check and resets the counter without
     * rereading storage.
     */
    fun clearStorage(callback: ICallback) {
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
            preferences.edit().clear().apply()
        }
        cacheFile?.delete()
        currentSize = 0
        callback.onSuccess(null)
    }

    /**
     * The result is a bare JSONObject with keys, currentSize in KB and limitSize in KB. It is not
     * wrapped with apiOk.
     */
    fun getStorageInfo(callback: ICallback) {
        if (getMd5PreferenceName().isBlank()) {
            return callback.onFail()
        }
        try {
            activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).also { preferences ->
                val keysArr = JSONArray(preferences?.all?.keys)
                val result = JSONObject()
                currentSize = computeDataSize()
                result.put("keys", keysArr)
                    .put("currentSize", currentSize / 1024)
                    .put("limitSize", CACHE_MAX_SIZE / 1024)
                callback.onSuccess(result)
                return
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorageInfo assemble result exception!")
            callback.onFail()
            return
        }
    }

    // Size in characters of all stored keys plus their values' string forms
    private fun computeDataSize(): Int {
        // Each call rereads the entire map, so the cost grows with the number of stored entries.
        var totalSize = 0
        activity.getSharedPreferences(getMd5PreferenceName(), Context.MODE_PRIVATE).all?.let { all ->
            for (key in all.keys) {
                // The value is counted through toString(). The string "Ann" under key "name" adds
                // 4 + 3 = 7, and a non-string value such as 42 counts as its text, 2 chars.
                totalSize += key.length + all[key].toString().length
            }
        }
        return totalSize
    }
}
