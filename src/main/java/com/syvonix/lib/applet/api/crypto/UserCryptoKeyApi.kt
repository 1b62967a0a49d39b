/*
 * Serves two applet events, fetching the latest user crypto key and encrypting plain text, and
 * dispatches between them by event name in invoke. A key fetch answers from an in-memory cached
 * key while its expireTime is still ahead of the current time. Otherwise it asks either the host
 * process over IPC or the REST service, depending on the applet's request type. Both paths funnel
 * into the same callbacks, which cache the new key and then reply with its fields as JSON.
 */
package com.syvonix.lib.applet.api.crypto

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.UserCryptoKey
import com.syvonix.lib.applet.rest.model.UserCryptoKeyReq
import com.syvonix.lib.applet.rest.model.UserCryptoKeyResp
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.utils.CryptoService
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import org.json.JSONObject

class UserCryptoKeyApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Last key received from IPC or REST, kept per instance and replaced on each fetch; nothing
     * here clears it, it only stops being used once expired.
     */
    private var cachedKey: UserCryptoKey? = null

    companion object {
        private const val TAG = "InnerApi"
        private const val TAG_REST = "RestUtil"

        /**
         * These names are returned by apis(), matched in invoke, and GET_LATEST_USER_KEY is also
         * the IPC call name.
         */
        private const val GET_LATEST_USER_KEY = "getLatestUserKey"
        private const val SM4_ENCRYPT = "sm4Encrypt"
    }


    override fun apis(): Array<String> {
        return arrayOf(
                GET_LATEST_USER_KEY,
                SM4_ENCRYPT
        )
    }

    /**
     * An event outside the two names matches no branch, so the callback is never called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            GET_LATEST_USER_KEY -> fetchLatestUserKey(callback)
            SM4_ENCRYPT -> encryptPlainText(param, callback)
        }
    }

    private fun encryptPlainText(param: JSONObject, callback: ICallback) {
        // optString yields an empty string for a missing key, so an absent plainText fails here
        // just like an empty one.
        val plainText = param.optString("plainText")
        if (plainText.isEmpty()) {
            callback.fail("plainText is empty")
            return
        }

        val result = CryptoService.instance.crypto.encodeContentBySM(plainText)
        // A null or empty encryption result is reported as a failure, not returned.
        if (result.isNullOrEmpty()) {
            callback.fail("encrypt failed")
        } else {
            callback.onSuccess(JSONObject().put("result", result))
        }
    }

    /**
     * 获取最新用户密钥
     */
    private fun fetchLatestUserKey(callback: ICallback) {
        // Shared by the cached path and both fetch paths, so every success reply has the same four
        // fields.
        val onSuccess: (UserCryptoKey) -> Unit = { key ->
            FLog.d(TAG, "getLatestUserKey onSuccess")
            callback.onSuccess(
                JSONObject()
                    .put("encryptKey", key.encryptKey)
                    .put("iv", key.iv)
                    .put("version", key.version)
                    .put("expireTime", key.expireTime)
            )
        }
        // Code and message are joined into one string, e.g. -1 and "Canceled" gives "-1 Canceled";
        // a null message appears as "null".
        val onFailure: (Int, String?) -> Unit = { errorCode, message ->
            FLog.d(TAG, "getLatestUserKey onFailure $errorCode $message")
            callback.fail("$errorCode $message")
        }
        // Fetched keys pass through here so they are cached before the reply; cached hits skip it.
        val onData: (UserCryptoKey) -> Unit = {
            cachedKey = it
            onSuccess.invoke(it)
        }

        val cached = cachedKey
        // expireTime is compared as epoch milliseconds; a key whose expireTime equals the current
        // time counts as expired and is fetched again.
        if (cached != null && cached.expireTime > System.currentTimeMillis()) {
            onSuccess.invoke(cached)
            return
        }

        val finAppInfo = host.finAppInfo
        // The request type string is compared with the enum constant's name.
        if (finAppInfo.requestType == IFinAppletRequest.Type.LOCAL_INTERFACE.name) {
            host.invokeIpc(GET_LATEST_USER_KEY) { api ->
                api.send(
                    GsonBuilder()
                                .addSerializationExclusionStrategy(object : ExclusionStrategy {
                                    // Matching is by field name alone, so any field called
                                    // appJson, packages or info is dropped at every nesting level
                                    // of finAppInfo.
                                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                                        return when (f.name) {
                                            "appJson", "packages", "info" -> true
                                            else -> false
                                        }
                                    }

                                    override fun shouldSkipClass(clazz: Class<*>): Boolean {
                                        return false
                                    }

                                })
                                .create()
                                .toJson(finAppInfo),
                    object : AppletStartCallback.IpcCallback() {
                        // The IPC result string is parsed into a UserCryptoKey and then cached and
                        // returned through onData.
                        override fun onSuccess(result: String?) {
                            onData.invoke(
                                gSon.fromJson(
                                    result,
                                    UserCryptoKey::class.java
                                )
                            )
                        }

                        override fun onCancel() {
                            // Cancellation has no code of its own, so it is reported as -1.
                            onFailure.invoke(-1, "Canceled")
                        }

                        override fun onFailure(code: Int, message: String?) {
                            onFailure.invoke(code, message)
                        }
                    })
            }
        } else {
            val finStoreConfig = finAppInfo.finStoreConfig
            var userId: String? = host.finAppConfig.userId
            var encryptUserId: String? = null
            // With encryptUserId on, only the encrypted id is sent and the plain one is nulled; a
            // null userId is encrypted as an empty string.
            if (finStoreConfig.encryptUserId) {
                encryptUserId = CryptoService.instance.crypto.encodeContentBySM(userId ?: "")
                userId = null
            }
            ApiServiceFactory.getApiService()
                    .requestUserCryptoKey(
                            gSon.toJson(finStoreConfig),
                            UserCryptoKeyReq(finAppInfo.appId, userId, encryptUserId).apply {
                                // The signature is computed inside apply, so it is set before the
                                // request object is handed to the service.
                                generateSign(
                                        finStoreConfig.sdkSecret,
                                        finStoreConfig.cryptType
                                )
                            }
                    )
                    .enqueue(object : ApiCallback<ApiResponse<UserCryptoKeyResp>> {
                        override fun onFailure(call: ApiCall<ApiResponse<UserCryptoKeyResp>>, t: Throwable) {
                            FLog.d(TAG_REST, "request onFailure:${t.localizedMessage}")
                            // Transport failures lose their message, so the caller sees "-1 null".
                            onFailure.invoke(-1, null)
                        }

                        override fun onResponse(
                                call: ApiCall<ApiResponse<UserCryptoKeyResp>>,
                                response: HttpResponse<ApiResponse<UserCryptoKeyResp>>
                        ) {
                            // A successful HTTP status with null data is still a failure, reported
                            // as -1 with a fixed message.
                            if (response.isSuccessful) {
                                response.body()!!
                                        .data
                                        ?.let {
                                            onData.invoke(
                                                UserCryptoKey(
                                                    it.encryptKey,
                                                    it.iv,
                                                    it.version,
                                                    it.expireTime
                                                )
                                            )
                                        } ?: onFailure.invoke(-1, "UserCryptoKeyResp is null")
                            } else {
                                FLog.d(TAG_REST, "response is not successful:$response")
                                ApiError.convert(response).let {
                                    // errorMsg is preferred; when it is blank the raw bodyError is
                                    // used as the message, and errCode becomes the reported code.
                                    val message = if (it.errorMsg.isBlank()) it.bodyError else it.errorMsg
                                    Throwable(message)
                                    onFailure.invoke(it.errCode, message)
                                }
                            }
                        }
                    })
        }

    }

}
