/*
 * Keeps an in-memory cache of per-user, per-applet favorite flags and talks to the favorite
 * service to read, add, remove and list favorites. Each network method checks its guards, builds
 * either a plain or an encoded user id, sends a primary request and, on a transport failure or a
 * non-successful HTTP status, sends the same request once to a fallback endpoint. Successful read,
 * add and remove replies replace the cached record for the pair, which isFavorite then reports.
 * Add, remove and list report their outcome to the caller, while the status fetch only updates the
 * cache.
 */
package com.syvonix.lib.applet.favorite

import com.syvonix.lib.applet.favorite2.AppletFavoriteBean
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.req.AppletFavoriteStateChangeReq
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateChangeResp
import com.syvonix.lib.applet.modules.favorite.resp.AppletFavoriteStateResp
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.utils.CryptoService
import java.util.Vector

/**
 * Singleton: the private constructor means every caller shares the one record cache reached
 * through instance.
 */
class AppletFavoriteManager private constructor() {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * manager.
         */
        private val lazyInstance = lazy { AppletFavoriteManager() }

        val instance: AppletFavoriteManager by lazyInstance
    }

    /**
     * Cached favorite flags keyed by user id and app id; every writer removes an existing match
     * for the pair before adding the new record. Vector makes each single call synchronized, but a
     * find-remove-add sequence is three separate calls.
     */
    private val records = Vector<AppletFavoriteBean>()

    /**
     * Linear scan returning the first record whose user id and app id both match. The return
     * inside forEach is a non-local return from findRecord, because forEach is inline. A null id
     * on either side returns null without scanning.
     */
    private fun findRecord(userId: String?, appId: String?): AppletFavoriteBean? {
        if (userId == null || appId == null) {
            return null
        }
        records.forEach {
            if (it.userId == userId && it.appId == appId) {
                return it
            }
        }
        return null
    }

    /**
     * Three-valued answer: null means no cached record (or a null id), so callers can tell
     * "unknown" apart from a cached false.
     */
    fun isFavorite(userId: String?, appId: String?): Boolean? {
        val record = findRecord(userId, appId)
        return record?.state
    }

    /**
     * Fire-and-forget refresh of the cache for the host's current user and applet; it reports
     * nothing back, so callers read the result later through isFavorite. Each guard below returns
     * silently.
     */
    fun fetchFavoriteStatus(host: Host) {
        val appInfo = host.finAppInfo
        val storeConfig = appInfo.finStoreConfig
        // Offline store configs and any app type other than "release" are skipped.
        if (storeConfig.isOffline
            || appInfo.appType != "release") {
            return
        }

        val appConfig = host.finAppConfig
        val uiConfig = appConfig.uiConfig
        // A hidden favorite menu skips the fetch unless the flag is exactly true; a null flag
        // counts as false because of the != true test.
        if (uiConfig.isHideFavoriteMenu && appConfig.fetchFavoriteStatusWhenHideFavoriteMenu != true) {
            return
        }

        // A null user id becomes "", so null and empty ids both end here without a request.
        val userId = appConfig.userId ?: ""
        val appId = host.appId
        if (userId.isEmpty() || appId.isEmpty()) {
            return
        }

        // Exactly one of the two parameters carries the id: for example, with encryptUserId true
        // the plain id is sent as "" and the cipher holds the encoded id; otherwise the cipher is
        // "". A null encoding result becomes "" through orEmpty.
        var userIdParam: String = userId
        var userIdCipher: String = ""
        if (storeConfig.encryptUserId) {
            userIdParam = ""
            userIdCipher = CryptoService.instance().encodeContentBySM(userId).orEmpty()
        }

        // Primary request; the store config is serialised to JSON and sent along with the app id
        // and the two id parameters.
        val apiService = ApiServiceFactory.getApiService()
        apiService.getFavoriteState(
            gSon.toJson(storeConfig),
            appId,
            userIdParam,
            userIdCipher
        ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateResp>> {
            // Transport-level failure of the primary call: log, then try the fallback endpoint
            // with the same arguments.
            override fun onFailure(
                call: Call<ApiResponse<AppletFavoriteStateResp>>,
                t: Throwable
            ) {
                FLog.d(
                    "RestUtil",
                    "request onFailure:" + t.localizedMessage
                )

                // Retry once through the fallback endpoint
                ApiServiceFactory.getApiService().getFavoriteStateFallback(
                    gSon.toJson(storeConfig),
                    appId,
                    userIdParam,
                    userIdCipher
                ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateResp>> {
                    // When the fallback also fails, only a log line is written; the cache keeps
                    // whatever it held before.
                    override fun onFailure(
                        call: Call<ApiResponse<AppletFavoriteStateResp>>,
                        t: Throwable
                    ) {
                        FLog.d(
                            "RestUtil",
                            "request onFailure:" + t.localizedMessage
                        )

                        t.localizedMessage
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<AppletFavoriteStateResp>>,
                        response: Response<ApiResponse<AppletFavoriteStateResp>>
                    ) {
                        // Only a 2xx reply carrying data updates the cache; a 2xx reply with null
                        // data leaves it unchanged.
                        if (response.isSuccessful) {
                            val body = response.body() as ApiResponse<AppletFavoriteStateResp>
                            val data = body.data
                            if (data != null) {
                                val result = AppletFavoriteBean(
                                    userId,
                                    appId,
                                    data.isFavorite
                                )
                                // Remove then add replaces any older record for this user and app
                                // with the fresh flag.
                                findRecord(userId, appId)?.let { records.remove(it) }
                                records.add(result)
                            }
                        } else {
                            // A non-2xx fallback reply is logged and dropped; the status fetch
                            // never retries a second time.
                            FLog.d(
                                "RestUtil",
                                "response is not successful:$response"
                            )

                            val error = ApiError.convert(response)
                            val t = Throwable(
                                error.errorMsg.let {
                                    if (it.isBlank()) error.bodyError else it
                                }
                            )

                            t.localizedMessage
                        }
                    }
                })
            }

            // Primary reply: a 2xx status is handled here directly, while any other status
            // triggers the fallback below.
            override fun onResponse(
                call: Call<ApiResponse<AppletFavoriteStateResp>>,
                response: Response<ApiResponse<AppletFavoriteStateResp>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body() as ApiResponse<AppletFavoriteStateResp>
                    val data = body.data
                    // Null data on a 2xx reply neither updates the cache nor triggers the
                    // fallback.
                    if (data != null) {
                        val result = AppletFavoriteBean(userId, appId, data.isFavorite)
                        findRecord(userId, appId)?.let { records.remove(it) }
                        records.add(result)
                    }
                } else {
                    // Non-2xx primary reply: log it, then retry through the fallback endpoint.
                    FLog.d(
                        "RestUtil",
                        "response is not successful:$response"
                    )

                    val error = ApiError.convert(response)
                    val t = Throwable(
                        error.errorMsg.let {
                            if (it.isBlank()) error.bodyError else it
                        }
                    )

                    // Retry once through the fallback endpoint
                    ApiServiceFactory.getApiService().getFavoriteStateFallback(
                        gSon.toJson(storeConfig),
                        appId,
                        userIdParam,
                        userIdCipher
                    ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateResp>> {
                        // Fallback transport failure after an HTTP error only logs.
                        override fun onFailure(
                            call: Call<ApiResponse<AppletFavoriteStateResp>>,
                            t: Throwable
                        ) {
                            FLog.d(
                                "RestUtil",
                                "request onFailure:" + t.localizedMessage
                            )

                            t.localizedMessage
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<AppletFavoriteStateResp>>,
                            response: Response<ApiResponse<AppletFavoriteStateResp>>
                        ) {
                            // Same cache update as the primary path: a 2xx reply with data
                            // replaces the pair's record.
                            if (response.isSuccessful) {
                                val body = response.body() as ApiResponse<AppletFavoriteStateResp>
                                val data = body.data
                                if (data != null) {
                                    val result = AppletFavoriteBean(
                                        userId,
                                        appId,
                                        data.isFavorite
                                    )
                                    findRecord(userId, appId)?.let { records.remove(it) }
                                    records.add(result)
                                }
                            } else {
                                // Fallback HTTP error is logged only; the cache stays as it was.
                                FLog.d(
                                    "RestUtil",
                                    "response is not successful:$response"
                                )

                                val error = ApiError.convert(response)
                                val t = Throwable(
                                    error.errorMsg.let {
                                        if (it.isBlank()) error.bodyError else it
                                    }
                                )

                                t.localizedMessage
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Marks the host's applet as a favorite for the configured user and reports through callback:
     * -1 for offline or non-release, -2 for an empty user id, -3 when the fallback call fails at
     * transport level, otherwise the server's localized code and message.
     */
    fun favorite(host: Host, callback: FinCallback<Any?>) {
        val appInfo = host.finAppInfo
        val storeConfig = appInfo.finStoreConfig
        if (storeConfig.isOffline
            || appInfo.appType != "release") {
            // Unlike fetchFavoriteStatus, guard failures here are reported to the caller.
            callback.onError(-1, "Applet not release type!")
            return
        }

        // Null and empty user ids are both rejected with -2 before any request is built.
        val userId = host.finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            callback.onError(-2, "User id must not be empty!")
            return
        }

        // Same plain-or-encoded split as in fetchFavoriteStatus: one parameter carries the id, the
        // other is "".
        var userIdParam: String = userId
        var userIdCipher: String = ""
        if (storeConfig.encryptUserId) {
            userIdParam = ""
            userIdCipher = CryptoService.instance().encodeContentBySM(userId).orEmpty()
        }

        val appId = host.appId
        // One request object is built and signed once, then sent unchanged by both the primary and
        // the fallback call.
        val req = AppletFavoriteStateChangeReq(appId, userIdParam, userIdCipher)
        val apiService = ApiServiceFactory.getApiService()
        // The primary call uses this serialised config; the fallback calls serialise storeConfig
        // again.
        val storeConfigJson = gSon.toJson(storeConfig)
        // Signing happens after the fields are set and before the first enqueue, so both attempts
        // send the same signed request.
        req.generateSign(storeConfig.sdkSecret, storeConfig.cryptType)
        apiService.addFavoriteState(
            storeConfigJson,
            req
        ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
            // Primary transport failure: retry once through the fallback endpoint with the same
            // signed request.
            override fun onFailure(
                call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                t: Throwable
            ) {
                FLog.d(
                    "RestUtil",
                    "request onFailure:" + t.localizedMessage
                )

                // Retry once through the fallback endpoint
                ApiServiceFactory.getApiService().addFavoriteStateFallback(
                    gSon.toJson(storeConfig),
                    req
                ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                    override fun onFailure(
                        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                        t: Throwable
                    ) {
                        FLog.d(
                            "RestUtil",
                            "request onFailure:" + t.localizedMessage
                        )
                        // The caller gets -3 and the fallback's error message; the primary failure
                        // is only logged.
                        callback.onError(
                            -3,
                            t.localizedMessage
                        )
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                        response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                    ) {
                        // On a 2xx reply the body is not inspected: the cache records true and the
                        // caller is told success.
                        if (response.isSuccessful) {
                            response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                            // The cached flag is set to true locally rather than taken from the
                            // reply.
                            val result = AppletFavoriteBean(userId, appId, true)
                            findRecord(userId, appId)?.let { records.remove(it) }
                            records.add(result)
                            // Success carries no payload; callers read the new state through
                            // isFavorite.
                            callback.onSuccess(null)
                        } else {
                            FLog.d(
                                "RestUtil",
                                "response is not successful:$response"
                            )

                            // The error code and message sent to the caller come from ApiError,
                            // localized with the host's activity.
                            val error = ApiError.convert(response)
                            val t = Throwable(
                                error.errorMsg.let {
                                    if (it.isBlank()) error.bodyError else it
                                }
                            )

                            callback.onError(
                                error.getErrorLocalCode(host.activity),
                                error.getErrorMsg(host.activity)
                            )
                        }
                    }
                })
            }

            // Primary reply: 2xx finishes here, any other status falls through to the fallback.
            override fun onResponse(
                call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
            ) {
                if (response.isSuccessful) {
                    response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                    // Cache becomes true for this user and applet before the caller is notified.
                    val result = AppletFavoriteBean(userId, appId, true)
                    findRecord(userId, appId)?.let { records.remove(it) }
                    records.add(result)
                    callback.onSuccess(null)
                } else {
                    FLog.d(
                        "RestUtil",
                        "response is not successful:$response"
                    )

                    // The primary error is not reported; the caller only hears the fallback's
                    // outcome.
                    val error = ApiError.convert(response)
                    val t = Throwable(
                        error.errorMsg.let {
                            if (it.isBlank()) error.bodyError else it
                        }
                    )

                    // Retry once through the fallback endpoint
                    ApiServiceFactory.getApiService().addFavoriteStateFallback(
                        gSon.toJson(storeConfig),
                        req
                    ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                        // Fallback transport failure after a primary HTTP error is reported as -3.
                        override fun onFailure(
                            call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                            t: Throwable
                        ) {
                            FLog.d(
                                "RestUtil",
                                "request onFailure:" + t.localizedMessage
                            )
                            callback.onError(
                                -3,
                                t.localizedMessage
                            )
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                            response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                        ) {
                            // A 2xx fallback reply is treated exactly like a 2xx primary reply.
                            if (response.isSuccessful) {
                                response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                                val result = AppletFavoriteBean(userId, appId, true)
                                findRecord(userId, appId)?.let { records.remove(it) }
                                records.add(result)
                                callback.onSuccess(null)
                            } else {
                                FLog.d(
                                    "RestUtil",
                                    "response is not successful:$response"
                                )

                                val error = ApiError.convert(response)
                                val t = Throwable(
                                    error.errorMsg.let {
                                        if (it.isBlank()) error.bodyError else it
                                    }
                                )

                                // Fallback HTTP error: the caller gets the localized code and
                                // message of this second reply.
                                callback.onError(
                                    error.getErrorLocalCode(host.activity),
                                    error.getErrorMsg(host.activity)
                                )
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Convenience form that removes the favorite for the host's own applet.
     */
    fun unfavorite(host: Host, callback: FinCallback<Any?>) = unfavoriteApp(host.appId, host, callback)

    /**
     * Removes a favorite for any app id, which may differ from the host's applet; the release and
     * offline checks and the store config still come from the host. Error codes match favorite:
     * -1, -2, -3 or the server's localized code.
     */
    fun unfavoriteApp(appId: String, host: Host, callback: FinCallback<Any?>) {
        val appInfo = host.finAppInfo
        val storeConfig = appInfo.finStoreConfig
        // The guard inspects the host's app info, not the target app id.
        if (storeConfig.isOffline || appInfo.appType != "release") {
            callback.onError(-1, "Applet not release type!")
            return
        }

        // An empty or null user id is rejected with -2 before any request is built.
        val userId = host.finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            callback.onError(-2, "User id must not be empty!")
            return
        }

        var userIdParam: String = userId
        var userIdCipher: String = ""
        if (storeConfig.encryptUserId) {
            userIdParam = ""
            userIdCipher = CryptoService.instance().encodeContentBySM(userId).orEmpty()
        }

        // The request names the given app id, not host.appId.
        val req = AppletFavoriteStateChangeReq(appId, userIdParam, userIdCipher)
        val apiService = ApiServiceFactory.getApiService()
        val storeConfigJson = gSon.toJson(storeConfig)
        // Signed once and reused by the fallback call, as in favorite.
        req.generateSign(storeConfig.sdkSecret, storeConfig.cryptType)
        apiService.removeFavoriteState(
            storeConfigJson,
            req
        ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
            // Primary transport failure: retry once through the fallback removal endpoint.
            override fun onFailure(
                call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                t: Throwable
            ) {
                FLog.d(
                    "RestUtil",
                    "request onFailure:" + t.localizedMessage
                )

                // Retry once through the fallback endpoint
                ApiServiceFactory.getApiService().removeFavoriteStateFallback(
                    gSon.toJson(storeConfig),
                    req
                ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                    override fun onFailure(
                        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                        t: Throwable
                    ) {
                        FLog.d(
                            "RestUtil",
                            "request onFailure:" + t.localizedMessage
                        )
                        // Fallback transport failure is reported as -3 with the fallback's
                        // message.
                        callback.onError(
                            -3,
                            t.localizedMessage
                        )
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                        response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                    ) {
                        // On a 2xx reply the cache records false for the given app id, without
                        // reading the reply body.
                        if (response.isSuccessful) {
                            response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                            val result = AppletFavoriteBean(userId, appId, false)
                            findRecord(userId, appId)?.let { records.remove(it) }
                            records.add(result)
                            callback.onSuccess(null)
                        } else {
                            FLog.d(
                                "RestUtil",
                                "response is not successful:$response"
                            )

                            val error = ApiError.convert(response)
                            val t = Throwable(
                                error.errorMsg.let {
                                    if (it.isBlank()) error.bodyError else it
                                }
                            )

                            // Fallback HTTP error: the localized code and message are built from
                            // this reply.
                            callback.onError(
                                error.getErrorLocalCode(host.activity),
                                error.getErrorMsg(host.activity)
                            )
                        }
                    }
                })
            }

            // Primary reply: 2xx finishes here, any other status triggers the fallback.
            override fun onResponse(
                call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
            ) {
                if (response.isSuccessful) {
                    response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                    // The cache flips to false for the target app id, so isFavorite(userId, appId)
                    // now returns false rather than null.
                    val result = AppletFavoriteBean(userId, appId, false)
                    findRecord(userId, appId)?.let { records.remove(it) }
                    records.add(result)
                    callback.onSuccess(null)
                } else {
                    FLog.d(
                        "RestUtil",
                        "response is not successful:$response"
                    )

                    // The primary error is not reported; only the fallback's outcome reaches the
                    // caller.
                    val error = ApiError.convert(response)
                    val t = Throwable(
                        error.errorMsg.let {
                            if (it.isBlank()) error.bodyError else it
                        }
                    )

                    // Retry once through the fallback endpoint
                    ApiServiceFactory.getApiService().removeFavoriteStateFallback(
                        gSon.toJson(storeConfig),
                        req
                    ).enqueue(object : Callback<ApiResponse<AppletFavoriteStateChangeResp>> {
                        // Transport failure of the fallback after a primary HTTP error is reported
                        // as -3.
                        override fun onFailure(
                            call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                            t: Throwable
                        ) {
                            FLog.d(
                                "RestUtil",
                                "request onFailure:" + t.localizedMessage
                            )
                            callback.onError(
                                -3,
                                t.localizedMessage
                            )
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<AppletFavoriteStateChangeResp>>,
                            response: Response<ApiResponse<AppletFavoriteStateChangeResp>>
                        ) {
                            // A 2xx fallback reply updates the cache and reports success, exactly
                            // like a 2xx primary reply.
                            if (response.isSuccessful) {
                                response.body() as ApiResponse<AppletFavoriteStateChangeResp>
                                val result = AppletFavoriteBean(userId, appId, false)
                                findRecord(userId, appId)?.let { records.remove(it) }
                                records.add(result)
                                callback.onSuccess(null)
                            } else {
                                FLog.d(
                                    "RestUtil",
                                    "response is not successful:$response"
                                )

                                val error = ApiError.convert(response)
                                val t = Throwable(
                                    error.errorMsg.let {
                                        if (it.isBlank()) error.bodyError else it
                                    }
                                )

                                // Fallback HTTP error reported with its localized code and
                                // message.
                                callback.onError(
                                    error.getErrorLocalCode(host.activity),
                                    error.getErrorMsg(host.activity)
                                )
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Fetches one page of the user's favorite applets. Unlike the other methods it has no offline
     * or release guard and never touches the cache; the outcome goes to onSuccess with the data or
     * to onError with no details.
     */
    fun getFavoriteList(
        host: Host,
        pageIndex: Int?,
        pageSize: Int?,
        onSuccess: (FavoriteAppletListResp) -> Unit,
        onError: () -> Unit
    ) {
        // An empty or null user id calls onError at once, without sending a request.
        val userId = host.finAppConfig.userId ?: ""
        if (userId.isEmpty()) {
            onError()
            return
        }

        val storeConfig = host.finAppInfo.finStoreConfig

        // Same plain-or-encoded id split as the other calls.
        var userIdParam: String = userId
        var userIdCipher: String = ""
        if (storeConfig.encryptUserId) {
            userIdParam = ""
            userIdCipher = CryptoService.instance().encodeContentBySM(userId).orEmpty()
        }

        val apiService = ApiServiceFactory.getApiService()
        // The primary call fills in defaults: a null pageIndex becomes 1 and a null pageSize
        // becomes 10, so passing (null, null) asks for page 1 of 10 items.
        apiService.getFavoriteList(
            gSon.toJson(storeConfig),
            userIdParam,
            userIdCipher,
            pageIndex ?: 1,
            pageSize ?: 10
        ).enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {
            // Primary transport failure: log, then retry through the fallback list endpoint.
            override fun onFailure(
                call: Call<ApiResponse<FavoriteAppletListResp>>,
                t: Throwable
            ) {
                FLog.d(
                    "RestUtil",
                    "request onFailure:" + t.localizedMessage
                )

                // Retry once through the fallback endpoint, passing the page arguments as given
                ApiServiceFactory.getApiService().getFavoriteListFallback(
                    gSon.toJson(storeConfig),
                    userIdParam,
                    userIdCipher,
                    pageIndex,
                    pageSize
                ).enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {
                    // Fallback transport failure ends the call with onError.
                    override fun onFailure(
                        call: Call<ApiResponse<FavoriteAppletListResp>>,
                        t: Throwable
                    ) {
                        FLog.d(
                            "RestUtil",
                            "request onFailure:" + t.localizedMessage
                        )

                        t.localizedMessage
                        onError()
                    }

                    override fun onResponse(
                        call: Call<ApiResponse<FavoriteAppletListResp>>,
                        response: Response<ApiResponse<FavoriteAppletListResp>>
                    ) {
                        if (response.isSuccessful) {
                            val body = response.body() as ApiResponse<FavoriteAppletListResp>
                            // The data field is passed on (a reply without it is an error) without touching the
                            // cache. The list result never updates the per-applet favorite
                            // records.
                            body.data?.let(onSuccess) ?: onError()
                        } else {
                            FLog.d(
                                "RestUtil",
                                "response is not successful:$response"
                            )

                            val error = ApiError.convert(response)
                            val t = Throwable(
                                error.errorMsg.let {
                                    if (it.isBlank()) error.bodyError else it
                                }
                            )

                            t.localizedMessage
                            // A non-2xx fallback reply also ends with onError; its error text is
                            // not passed on.
                            onError()
                        }
                    }
                })
            }

            // Primary reply: 2xx is handled here, any other status triggers the fallback.
            override fun onResponse(
                call: Call<ApiResponse<FavoriteAppletListResp>>,
                response: Response<ApiResponse<FavoriteAppletListResp>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body() as ApiResponse<FavoriteAppletListResp>
                    // let(onSuccess) returns Unit, which is never null, so the elvis branch runs
                    // only when data is null; a 2xx reply without data calls onError and does not
                    // retry.
                    body.data?.let(onSuccess) ?: onError()
                } else {
                    FLog.d(
                        "RestUtil",
                        "response is not successful:$response"
                    )

                    // Non-2xx primary reply: log it, then retry through the fallback list
                    // endpoint.
                    val error = ApiError.convert(response)
                    val t = Throwable(
                        error.errorMsg.let {
                            if (it.isBlank()) error.bodyError else it
                        }
                    )

                    // Retry once through the fallback endpoint, passing the page arguments as given
                    ApiServiceFactory.getApiService().getFavoriteListFallback(
                        gSon.toJson(storeConfig),
                        userIdParam,
                        userIdCipher,
                        pageIndex,
                        pageSize
                    ).enqueue(object : Callback<ApiResponse<FavoriteAppletListResp>> {
                        // Fallback transport failure after a primary HTTP error ends with onError.
                        override fun onFailure(
                            call: Call<ApiResponse<FavoriteAppletListResp>>,
                            t: Throwable
                        ) {
                            FLog.d(
                                "RestUtil",
                                "request onFailure:" + t.localizedMessage
                            )

                            t.localizedMessage
                            onError()
                        }

                        override fun onResponse(
                            call: Call<ApiResponse<FavoriteAppletListResp>>,
                            response: Response<ApiResponse<FavoriteAppletListResp>>
                        ) {
                            if (response.isSuccessful) {
                                val body = response.body() as ApiResponse<FavoriteAppletListResp>
                                // Same rule as the primary reply: data goes to onSuccess, null
                                // data goes to onError.
                                body.data?.let(onSuccess) ?: onError()
                            } else {
                                FLog.d(
                                    "RestUtil",
                                    "response is not successful:$response"
                                )

                                val error = ApiError.convert(response)
                                val t = Throwable(
                                    error.errorMsg.let {
                                        if (it.isBlank()) error.bodyError else it
                                    }
                                )

                                // A non-2xx fallback reply ends with onError.
                                t.localizedMessage
                                onError()
                            }
                        }
                    })
                }
            }
        })
    }
}
