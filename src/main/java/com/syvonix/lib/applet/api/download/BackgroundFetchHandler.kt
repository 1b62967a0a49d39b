/*
 * Implements the background-fetch token and fetched-data calls over a BackgroundFetchStore. The
 * store is resolved again on every call from the host's API server, app id and user id, so each
 * user of each applet on each server sees its own records. setToken writes the record keyed
 * "token" and getToken reads it back. getFetchedData reads the record keyed by the fetch type and
 * adds the launch path, query and scene.
 */
package com.syvonix.lib.applet.api.download

import android.app.Application

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.cache.BackgroundFetchStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.BackgroundFetchData
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONObject

class BackgroundFetchHandler(
    private val application: Application,
    private val host: Host
) {

    companion object {
        private const val TAG = "BackgroundFetchHandler"
    }

    /**
     * Nothing is cached here: the store is looked up through the StoreManager singleton each time,
     * so every call uses the host's current user id.
     */
    private fun getStore(): BackgroundFetchStore {
        val apiUrl = host.finAppInfo.finStoreConfig.apiServer
        val appId = host.appConfig.appId
        val userId = host.finAppConfig.userId
        FLog.d(
            TAG,
            "getBackgroundFetchStore: apiUrl: $apiUrl ; appId: $appId ; userId: $userId"
        )
        return getStoreManager().userStore(apiUrl, appId, userId)
    }

    private fun getStoreManager(): StoreManager {
        return StoreManager.getInstance(application)
    }

    fun setToken(event: String, param: JSONObject, callback: ICallback) {

        val token = param.optString("token")

        // A missing token and an empty token both fail here, so an empty token is never saved.
        if (token.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "token is invalid"))
            return
        }

        val backgroundFetchData = BackgroundFetchData("token", token = token)
        getStore().save(backgroundFetchData)

        callback.onSuccess(null)
    }

    fun getToken(event: String, param: JSONObject, callback: ICallback) {

        val backgroundFetchData = getStore().get("token")
        val token = backgroundFetchData?.token

        if (token.isNullOrEmpty()) {
            callback.onFail(apiFail(event, "token not found"))
            return
        }

        val resp = apiOk(event)
        resp.put("token", backgroundFetchData?.token)
        callback.onSuccess(resp)
    }

    fun getFetchedData(event: String, param: JSONObject, callback: ICallback) {

        val fetchType = param.optString("fetchType")

        // Only these two values are accepted, and each is also the store key, e.g. fetchType "pre"
        // reads the record saved under "pre".
        if (fetchType == "periodic" || fetchType == "pre") {

            val backgroundFetchData = getStore().get(fetchType)

            // A missing record and a record with empty fetchedData both report "data not found".
            if (backgroundFetchData?.fetchedData.isNullOrEmpty()) {
                callback.onFail(apiFail(event, "data not found"))
                return
            }

            val startParams = host.getLaunchInfo().startParams

            val resp = apiOk(event)
            resp.put("fetchedData", backgroundFetchData?.fetchedData)
            resp.put("timeStamp", backgroundFetchData?.timeStamp)
            resp.put("path", startParams?.pageURL)
            resp.put("query", startParams?.launchParams)
            resp.put("scene", startParams?.scene)
            callback.onSuccess(resp)

        } else {
            callback.onFail(apiFail(event, "invalid fetchType"))
        }
    }
}
