/*
 * Serves an applet's storage calls by event name through two entry points: one returns a string
 * result directly, the other reports through an ICallback. Every branch passes its work to a
 * single StorageModuleHandler, which is built with the host and this api object. apis() lists the
 * accepted names. Each name ending in "Sync" is dispatched by the two-argument invoke, and every
 * other name by the callback invoke. A name sent to the wrong entry point matches no branch there.
 */
package com.syvonix.lib.applet.api.storage

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class StorageApi(host: Host) : SyncApi(host.activity) {

    /**
     * Created on the first storage call, then shared by every later call on this api object.
     */
    private val storageModuleHandler by lazy {
        StorageModuleHandler(host, this)
    }

    private fun batchGetStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.batchGetStorageSync(event, param)
    }

    private fun clearStorageSync(event: String): String {
        return storageModuleHandler.clearStorageSync(event)
    }

    private fun getStorageInfoSync(event: String): String {
        return storageModuleHandler.getStorageInfoSync(event)
    }

    private fun batchSetStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.batchSetStorageSync(event, param)
    }

    private fun getStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.getStorageSync(event, param)
    }

    private fun removeStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.removeStorageSync(event, param)
    }

    private fun setStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.setStorageSync(event, param)
    }

    private fun batchGetStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.batchGetStorage(event, param, callback)
    }

    private fun getStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.getStorage(event, param, callback)
    }

    private fun setStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.setStorage(event, param, callback)
    }

    /**
     * Unlike setStorage and getStorage, removeStorage passes only the param and callback to the
     * handler, and the event name is dropped.
     */
    private fun removeStorage(param: JSONObject, callback: ICallback) {
        storageModuleHandler.removeStorage(param, callback)
    }

    private fun batchSetStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.batchSetStorage(event, param, callback)
    }

    private fun clearStorage(callback: ICallback) {
        storageModuleHandler.clearStorage(callback)
    }

    private fun getStorageInfo(callback: ICallback) {
        storageModuleHandler.getStorageInfo(callback)
    }

    /**
     * Each entry must match a branch in one of the invoke methods; a listed name with no branch
     * would do nothing.
     */
    override fun apis(): Array<String> {
        return arrayOf(
                "setStorage", "setStorageSync",
                "getStorage", "getStorageSync",
                "batchSetStorage", "batchSetStorageSync",
                "batchGetStorage", "batchGetStorageSync",
                "getStorageInfo", "getStorageInfoSync",
                "removeStorage", "removeStorageSync",
                "clearStorage", "clearStorageSync"
        )
    }

    /**
     * An unknown name, or an async name such as "setStorage", falls to else and returns null, not
     * an error string.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        return when (event) {
            "getStorageSync" -> getStorageSync(event, param)
            "batchGetStorageSync" -> batchGetStorageSync(event, param)
            "getStorageInfoSync" -> getStorageInfoSync(event)
            "setStorageSync" -> setStorageSync(event, param)
            "batchSetStorageSync" -> batchSetStorageSync(event, param)
            "removeStorageSync" -> removeStorageSync(event, param)
            "clearStorageSync" -> clearStorageSync(event)
            else -> null
        }
    }

    /**
     * No else branch: an unmatched event returns without calling the callback, so the caller gets
     * no reply.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setStorage" -> setStorage(event, param, callback)
            "getStorage" -> getStorage(event, param, callback)
            "batchSetStorage" -> batchSetStorage(event, param, callback)
            "batchGetStorage" -> batchGetStorage(event, param, callback)
            "getStorageInfo" -> getStorageInfo(callback)
            "removeStorage" -> removeStorage(param, callback)
            "clearStorage" -> clearStorage(callback)
        }
    }
}
