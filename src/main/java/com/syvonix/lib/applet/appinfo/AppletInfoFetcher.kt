package com.syvonix.lib.applet.appinfo

import android.annotation.SuppressLint
import android.app.Application
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.localinterface.support.LocalInterfaceHandlerLoader
import com.syvonix.lib.applet.localinterface.support.toStoreApp
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.isLessThan
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.report.ReportEventHelper
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.AppletInfoReq
import com.syvonix.lib.applet.rest.model.AppletInfoReqExt
import com.syvonix.lib.applet.rest.model.AppletInfoVersionReq
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.Exp
import com.syvonix.lib.applet.rest.model.FinStoreApp
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import com.syvonix.lib.applet.rest.model.GrayAppletVersionReq
import com.syvonix.lib.applet.sdk.api.ILocalInterfaceAppletHandler
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo
import com.syvonix.lib.applet.utils.CryptoService
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CountDownLatch

internal class AppletInfoFetcher(
    private val application: Application,
    private val finAppConfig: FinAppConfig,
    private val finStoreConfig: FinStoreConfig
) {

    /**
     * This is kept static so the callback classes can apply the project-type rule with only a
     * fetcher reference.
     */
    companion object {

        // 判断小程序的项目类型是否与要求的类型不符
        fun isInvalidProjectType(
            requireApplet: Boolean,
            allowApplet: Boolean,
            finApplet: FinApplet
        ): Boolean {
            // With requireApplet, a component always passes and an applet passes only when
            // allowApplet is true. Without requireApplet, only components are rejected. Example:
            // requireApplet=true, allowApplet=false, isApplet=true, isComponent=false gives
            // invalid; the same flags with isComponent=true give valid.
            return if (requireApplet) {
                (!finApplet.isApplet || !allowApplet) && (!finApplet.isComponent)
            } else {
                finApplet.isComponent
            }
        }
    }

    /**
     * The device id is resolved once per fetcher and reused for every request.
     */
    private val deviceId: String by lazy {
        DeviceInfoProvider(application).getDeviceId()
    }

    /**
     * The store is looked up on each access, never held in a field.
     */
    private val database: StoreManager
        get() = StoreManager.getInstance(application)

    /**
     * This handles plain (unencrypted) applet-info responses. On success it yields a FinApplet
     * that passed the project-type check. Transport failures and non-success responses end in
     * onError, and both are reported.
     */
    class StoreAppCallback(
        private val fetcher: AppletInfoFetcher,
        private val appType: String?,
        private val applet: FinApplet?,
        private val requireApplet: Boolean,
        private val allowApplet: Boolean,
        private val onError: (ApiError) -> Unit,
        private val sequence: Int?,
        private val onSuccess: (FinApplet) -> Unit,
        private val codeId: String,
        private val url: String,
        private val requestType: Int
    ) : ApiCallback<ApiResponse<FinStoreApp>> {

        private var errorBody: String? = null

        override fun onFailure(call: ApiCall<ApiResponse<FinStoreApp>>, t: Throwable) {
            when (t) {
                is SocketTimeoutException -> {
                    // A timeout and any other failure give the caller the same 12003 error. Only
                    // the reported message differs, with "Socket timeout" used when the exception
                    // text is blank.
                    errorBody = t.localizedMessage.ifBlank { "Socket timeout" }
                    onError(
                        ApiError.withError(
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            12003
                        )
                    )
                }
                else -> {
                    errorBody = t.localizedMessage.emptyIfNull()
                    onError(
                        ApiError.withError(
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            12003
                        )
                    )
                }
            }

            // Every transport failure is reported, whether it is a timeout or not; only errorBody
            // differs between the two branches.
            fetcher.reportRunningEvent(
                appType,
                codeId,
                null,
                sequence,
                null,
                null,
                null,
                fetcher.finStoreConfig.apiServer,
                url,
                errorBody,
                System.currentTimeMillis(),
                requestType
            )
        }

        @SuppressLint("StaticFieldLeak")
        override fun onResponse(
            call: ApiCall<ApiResponse<FinStoreApp>>,
            response: HttpResponse<ApiResponse<FinStoreApp>>
        ) {
            // Response handling runs in a weak task. Both the success path and the error path call
            // back from there, not from the network callback thread.
            submitWeakTask {
                if (response.isSuccessful()) {
                    // A successful HTTP response is assumed to carry a body; a missing one throws
                    // here.
                    val apiResponse = response.body()!!
                    // When the response has no data, the applet passed in by the caller is reused.
                    // If that applet is also null, applet!! throws inside the weak task and
                    // neither onSuccess nor onError is called.
                    val finApplet =
                        apiResponse.data?.toFinApplet(
                            null,
                            null,
                            fetcher.database.appletStore,
                            appType.emptyIfNull(),
                            fetcher.finStoreConfig.apiServer,
                            null,
                            apiResponse.hashcode
                        ) ?: applet!!
                    if (isInvalidProjectType(requireApplet, allowApplet, finApplet)) {
                        onError(
                            ApiError.withError(
                                fetcher.application.getLocalResString(
                                    R.string.fat_incorrect_project_type,
                                    finApplet.projectType
                                ),
                                11013
                            )
                        )
                        return@submitWeakTask
                    }

                    fetcher.applySequence(finApplet, sequence)
                    // This overwrites the hashcode with the one from the response even when the
                    // caller's applet was reused. The next request sends it back as currentHash.
                    finApplet.hashcode = apiResponse.hashcode
                    onSuccess(finApplet)
                } else {
                    val error = ApiError.convert(response)
                        .translateSpecificError(
                            12003,
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            fetcher.application
                        )
                    onError(error)

                    // The error is reported after onError has been called, using the body text
                    // captured by ApiError.convert.
                    errorBody = error.bodyError
                    fetcher.reportRunningEvent(
                        appType,
                        codeId,
                        null,
                        sequence,
                        null,
                        null,
                        null,
                        fetcher.finStoreConfig.apiServer,
                        url,
                        errorBody,
                        System.currentTimeMillis(),
                        requestType
                    )
                }
            }
        }

    }

    /**
     * This handles responses whose data is an EncryptInfo that must decrypt with sdkSecret and
     * echo requestId as its uuid. Otherwise it behaves like StoreAppCallback.
     */
    class EncryptedAppletCallback(
        private val fetcher: AppletInfoFetcher,
        private val requestId: String,
        private val appType: String?,
        private val onError: (ApiError) -> Unit,
        private val applet: FinApplet?,
        private val requireApplet: Boolean,
        private val allowApplet: Boolean,
        private val sequence: Int?,
        private val onSuccess: (FinApplet) -> Unit,
        private val codeId: String,
        private val url: String,
        private val requestType: Int,
    ) : ApiCallback<ApiResponse<EncryptInfo<FinStoreApp>>> {

        private var errorBody: String? = null

        override fun onFailure(
            call: ApiCall<ApiResponse<EncryptInfo<FinStoreApp>>>,
            t: Throwable
        ) {
            when (t) {
                is SocketTimeoutException -> {
                    errorBody = t.localizedMessage.ifBlank { "Socket timeout" }
                    onError(
                        ApiError.withError(
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            12003
                        )
                    )
                }
                else -> {
                    errorBody = t.localizedMessage.emptyIfNull()
                    onError(
                        ApiError.withError(
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            12003
                        )
                    )
                }
            }

            fetcher.reportRunningEvent(
                appType,
                codeId,
                null,
                sequence,
                null,
                null,
                null,
                fetcher.finStoreConfig.apiServer,
                url,
                errorBody,
                System.currentTimeMillis(),
                requestType
            )
        }

        @SuppressLint("StaticFieldLeak")
        override fun onResponse(
            call: ApiCall<ApiResponse<EncryptInfo<FinStoreApp>>>,
            response: HttpResponse<ApiResponse<EncryptInfo<FinStoreApp>>>
        ) {
            submitWeakTask {
                if (response.isSuccessful()) {
                    val apiResponse = response.body()!!
                    val apiEncryptInfo = apiResponse.data
                    val finApplet = if (apiEncryptInfo != null) {
                        val decryptInfo =
                            apiEncryptInfo.decryptInfo(
                                fetcher.finStoreConfig.sdkSecret,
                                FinStoreApp::class.java
                            )
                        // The decrypted payload must carry the same uuid that was put into the
                        // signed request body. Otherwise it is reported as a decrypt failure
                        // (12006, statusCode forced to 500) and nothing is built from it. This
                        // ties each encrypted response to the call that produced it.
                        if (decryptInfo.uuid != requestId) {
                            onError(
                                ApiError.withError(
                                    fetcher.application.getLocalResString(R.string.fin_applet_error_code_applet_info_decrypt_failed)
                                        .orDefault(),
                                    12006
                                ).apply {
                                    statusCode = 500
                                }
                            )
                            return@submitWeakTask
                        }
                        // Once the uuid matches, the decrypted data must be present, or data!!
                        // throws inside the weak task.
                        decryptInfo.data!!.toFinApplet(
                            null,
                            null,
                            fetcher.database.appletStore,
                            appType.emptyIfNull(),
                            fetcher.finStoreConfig.apiServer,
                            null,
                            apiResponse.hashcode
                        )
                    } else {
                        // With no encrypted payload, this falls back to the caller's applet, which
                        // must then be non-null.
                        applet!!
                    }
                    // This runs the same project-type check as the plain callback, so both paths
                    // reject a mismatch with 11013 before any sequence or hashcode is applied.
                    if (isInvalidProjectType(requireApplet, allowApplet, finApplet)) {
                        onError(
                            ApiError.withError(
                                fetcher.application.getLocalResString(
                                    R.string.fat_incorrect_project_type,
                                    finApplet.projectType
                                ),
                                11013
                            )
                        )
                        return@submitWeakTask
                    }
                    fetcher.applySequence(finApplet, sequence)
                    finApplet.hashcode = apiResponse.hashcode
                    onSuccess(finApplet)
                } else {
                    val error = ApiError.convert(response)
                        .translateSpecificError(
                            12003,
                            fetcher.application.getLocalResString(R.string.fin_applet_error_code_get_applet_info_failed),
                            fetcher.application
                        )
                    onError(error)

                    errorBody = error.bodyError
                    fetcher.reportRunningEvent(
                        appType,
                        codeId,
                        null,
                        sequence,
                        null,
                        null,
                        null,
                        fetcher.finStoreConfig.apiServer,
                        url,
                        errorBody,
                        System.currentTimeMillis(),
                        requestType
                    )
                }
            }
        }

    }

    /**
     * This fetches applet info by code id (with mopQrCodeSign). It uses the encrypted API when
     * encryptServerData is set, and the response is then bound to a fresh uuid.
     */
    fun a(
        requestType: Int,
        requireApplet: Boolean,
        allowApplet: Boolean,
        codeId: String,
        sequence: Int?,
        appType: String?,
        mopQrCodeSign: String,
        applet: FinApplet?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // memberUserId takes precedence over userId whenever it is non-empty.
        val userId = if (finAppConfig.memberUserId.isNotEmptyText()) {
            finAppConfig.memberUserId
        } else {
            finAppConfig.userId
        }
        val encryptedUserId = if (finStoreConfig.encryptUserId) {
            CryptoService.getInstance().encodeContentBySM(userId)
        } else {
            null
        }

        val customConfig = ArrayList<AppletInfoReqExt>()
        // Exactly one user key is sent. The SM-encoded id goes when encryption produced non-empty
        // text, otherwise the plain userId.
        if (encryptedUserId.isNotEmptyText()) {
            customConfig.add(AppletInfoReqExt("encryptedUserId", encryptedUserId!!))
        } else {
            customConfig.add(AppletInfoReqExt("userId", userId))
        }

        if (finStoreConfig.encryptServerData) {
            val uuid = UUID.randomUUID().toString()
            val call = ApiServiceFactory.getApiService().getEncryptAppletInfo(
                json = gSon.toJson(finStoreConfig),
                deviceId = deviceId,
                currentHash = applet?.hashcode,
                mopQrCodeSign = mopQrCodeSign,
                body = AppletInfoReq(
                    finStoreConfig.apiServer,
                    codeId,
                    emptyList(),
                    customConfig,
                    appType.emptyIfNull()
                ).apply {
                    // The same uuid is handed to requestEncryptedApplet as requestId. The response
                    // check compares against it, so both must come from this one UUID.
                    this.uuid = uuid
                }.also {
                    it.generateSign(
                        finStoreConfig.sdkSecret,
                        finStoreConfig.cryptType
                    )
                }
            )

            requestEncryptedApplet(
                requestType,
                requireApplet,
                allowApplet,
                codeId,
                appType,
                sequence,
                applet,
                call,
                uuid,
                onSuccess,
                onError
            )
        } else {
            val call = ApiServiceFactory.getApiService().getAppletInfo(
                json = gSon.toJson(finStoreConfig),
                deviceId = deviceId,
                currentHash = applet?.hashcode,
                mopQrCodeSign = mopQrCodeSign,
                body = AppletInfoReq(
                    finStoreConfig.apiServer,
                    codeId,
                    emptyList(),
                    customConfig,
                    appType.emptyIfNull()
                ).also {
                    it.generateSign(
                        finStoreConfig.sdkSecret,
                        finStoreConfig.cryptType
                    )
                }
            )
            requestApplet(
                requestType,
                requireApplet,
                allowApplet,
                codeId,
                appType,
                sequence,
                applet,
                call,
                onSuccess,
                onError
            )
        }
    }

    /**
     * The applet info comes from the app's own handler instead of the store. Its result goes
     * through the same project-type check as the network paths.
     */
    private fun loadLocalInterfaceApplet(
        requireApplet: Boolean,
        allowApplet: Boolean,
        appId: String,
        appType: String?,
        startParams: FinAppInfo.StartParams?,
        extraData: Map<String, Any?>?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit,
        await: Boolean,
    ) {
        // The handler comes from the configured class name. When none can be loaded, this fails
        // with 13021 and the latch is never created.
        val localInterfaceAppletHandler: ILocalInterfaceAppletHandler? =
            LocalInterfaceHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
        if (localInterfaceAppletHandler == null) {
            onError(
                ApiError.withError(
                    application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null),
                    13021
                )
            )
            return
        }
        // The latch is counted down exactly once on every handler callback path, and always after
        // the caller's onSuccess or onError has run. If await is true and the handler never calls
        // back, the calling thread blocks for good.
        val countDownLatch = CountDownLatch(1)
        val apiServer = finStoreConfig.apiServer
        val request = IFinAppletRequest.fromLocalInterface(apiServer, appId).also {
            // A blank appType leaves the request's own default type untouched.
            if (!appType.isNullOrBlank()) {
                it.setAppType(FinAppletType.parse(appType))
            }
            it.setExtraData(extraData)
            it.setStartParams(startParams)
        }
        localInterfaceAppletHandler.getAppletInfo(
            application,
            request,
            object : FinCallback<FetchAppletInfo> {
                override fun onError(errorCode: Int, message: String?) {
                    val error = ApiError.withError(message.emptyIfNull(), errorCode).apply {
                        // The handler's error code doubles as statusCode, so callers that
                        // branch on the status see the handler's code.
                        statusCode = errorCode
                    }
                    onError(error)
                    countDownLatch.countDown()
                }

                override fun onSuccess(result: FetchAppletInfo) {
                    val appletInfo = result.toStoreApp()
                    val finApplet =
                        appletInfo.toFinApplet(
                            IFinAppletRequest.Type.LOCAL_INTERFACE.name,
                            null,
                            database.appletStore,
                            appType.emptyIfNull(),
                            apiServer,
                            extraData,
                            null
                        )
                    // An invalid project type still counts the latch down before returning, so an
                    // awaiting caller is released.
                    if (isInvalidProjectType(requireApplet, allowApplet, finApplet)) {
                        onError(
                            ApiError.withError(
                                application.getLocalResString(
                                    R.string.fat_incorrect_project_type,
                                    finApplet.projectType
                                ),
                                11013
                            )
                        )
                        countDownLatch.countDown()
                        return
                    }
                    onSuccess(finApplet)
                    countDownLatch.countDown()
                }

                override fun onProgress(progress: Int, message: String?) {}
            })
        // Only a true await blocks until the handler answers. The non-local dispatcher passes
        // false, so there the result arrives whenever the handler calls back.
        if (await) {
            countDownLatch.await()
        }
    }

    /**
     * This dispatches one of three ways: a local interface handler without waiting; a "review"
     * fetch by version using sequence; or a gray-version lookup with grayAppletVersionConfigs,
     * where null means an empty list.
     */
    fun a(
        requestType: Int,
        requireApplet: Boolean,
        allowApplet: Boolean,
        isLocalInterface: Boolean,
        appId: String,
        appType: String?,
        sequence: Int?,
        applet: FinApplet?,
        grayAppletVersionConfigs: List<GrayAppletVersionConfig>?,
        startParams: FinAppInfo.StartParams?,
        extraData: Map<String, Any?>?,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        if (isLocalInterface) {
            loadLocalInterfaceApplet(
                requireApplet,
                allowApplet,
                appId,
                appType,
                startParams,
                extraData,
                onSuccess,
                onError,
                false
            )
        } else if (appType == "review" && !sequence.isLessThan(0)) {
            if (finStoreConfig.encryptServerData) {
                val uuid = UUID.randomUUID().toString()
                val userId = if (finAppConfig.memberUserId.isNotEmptyText()) {
                    finAppConfig.memberUserId
                } else {
                    finAppConfig.userId
                }
                val call = ApiServiceFactory.getApiService().getEncryptAppletInfoByVersion(
                    json = gSon.toJson(finStoreConfig),
                    deviceId = deviceId,
                    body = AppletInfoVersionReq(appId, sequence!!, userId).also {
                        // The uuid is assigned before generateSign runs, and the same value
                        // becomes the requestId checked against the decrypted response.
                        it.uuid = uuid
                        it.generateSign(
                            finStoreConfig.sdkSecret,
                            finStoreConfig.cryptType
                        )
                    }
                )
                requestEncryptedApplet(
                    requestType,
                    requireApplet,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    call,
                    uuid,
                    onSuccess,
                    onError
                )
            } else {
                val call = ApiServiceFactory.getApiService().getAppletInfoByVersion(
                    json = gSon.toJson(finStoreConfig),
                    deviceId = deviceId,
                    appId = appId,
                    sequence = sequence!!
                )
                requestApplet(
                    requestType,
                    requireApplet,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    call,
                    onSuccess,
                    onError
                )
            }
        } else {
            // This covers every other remote case, including "review" with a negative sequence.
            // The version is chosen by the gray configs rather than by sequence.
            if (finStoreConfig.encryptServerData) {
                val uuid = UUID.randomUUID().toString()
                val call = ApiServiceFactory.getApiService().getEncryptGrayAppletVersion(
                    json = gSon.toJson(finStoreConfig),
                    deviceId = deviceId,
                    currentHash = applet?.hashcode,
                    body = GrayAppletVersionReq(
                        appId,
                        grayAppletVersionConfigs.orEmpty(),
                        Exp()
                    ).also {
                        it.uuid = uuid
                        // The encrypted gray request is signed with generateSignV2, unlike every
                        // other request here.
                        it.generateSignV2(
                            finStoreConfig.sdkSecret,
                            finStoreConfig.cryptType
                        )
                    }
                )
                requestEncryptedApplet(
                    requestType,
                    requireApplet,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    call,
                    uuid,
                    onSuccess,
                    onError
                )
            } else {
                // 开启 encryptUserId 时加密 xUserId
                val grayConfigs = grayAppletVersionConfigs.orEmpty()
                // This mutates the caller's GrayAppletVersionConfig objects in place, so a list
                // reused for a later call already holds "encryptedUserId". It applies only to the
                // plain request, only with encryptUserId, and only for a non-empty value. The
                // encrypted branch sends the configs unchanged.
                grayConfigs.forEach {
                    if (it.key.equals("xUserId") && finStoreConfig.encryptUserId) {
                        val value = it.value.toString()
                        if (value.isNotEmpty()) {
                            it.key = "encryptedUserId"
                            it.value = CryptoService.getInstance().encodeContentBySM(value)
                        }
                    }
                }
                val call = ApiServiceFactory.getApiService().getGrayAppletVersion(
                    json = gSon.toJson(finStoreConfig),
                    deviceId = deviceId,
                    currentHash = applet?.hashcode,
                    body = GrayAppletVersionReq(
                        appId,
                        grayConfigs,
                        Exp()
                    ).also {
                        it.generateSign(
                            finStoreConfig.sdkSecret,
                            finStoreConfig.cryptType
                        )
                    }
                )
                requestApplet(
                    requestType,
                    requireApplet,
                    allowApplet,
                    appId,
                    appType,
                    sequence,
                    applet,
                    call,
                    onSuccess,
                    onError
                )
            }
        }
    }

    private fun applySequence(applet: FinApplet?, sequence: Int?) {
        // This fills in the sequence only when the applet has none (0) and the caller supplied
        // one. A non-zero sequence from the server is never replaced.
        if (applet != null && applet.sequence == 0 && sequence != null) {
            applet.sequence = sequence
        }
    }

    /**
     * This enqueues the call. requestId must be the uuid placed in the signed body, or every
     * response is rejected.
     */
    @SuppressLint("CheckResult")
    private fun requestEncryptedApplet(
        requestType: Int,
        requireApplet: Boolean,
        allowApplet: Boolean,
        codeId: String,
        appType: String?,
        sequence: Int?,
        applet: FinApplet?,
        call: ApiCall<ApiResponse<EncryptInfo<FinStoreApp>>>,
        requestId: String,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // The URL is captured before enqueue so every report from the callback names the request
        // it belongs to.
        val url = call.request().url().toString()
        call.enqueue(
            EncryptedAppletCallback(
                this,
                requestId,
                appType,
                onError,
                applet,
                requireApplet,
                allowApplet,
                sequence,
                onSuccess,
                codeId,
                url,
                requestType
            )
        )
    }

    /**
     * This enqueues the plain call. The caller's applet is the fallback whenever the response
     * carries no data.
     */
    private fun requestApplet(
        requestType: Int,
        requireApplet: Boolean,
        allowApplet: Boolean,
        codeId: String,
        appType: String?,
        sequence: Int?,
        applet: FinApplet?,
        call: ApiCall<ApiResponse<FinStoreApp>>,
        onSuccess: (FinApplet) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        val url = call.request().url().toString()
        call.enqueue(
            StoreAppCallback(
                this,
                appType,
                applet,
                requireApplet,
                allowApplet,
                onError,
                sequence,
                onSuccess,
                codeId,
                url,
                requestType
            )
        )
    }

    private fun reportRunningEvent(
        appType: String?,
        appId: String?,
        appVersion: String?,
        sequence: Int?,
        isFromCache: Boolean?,
        scene: String?,
        page: String?,
        apiServer: String,
        url: String?,
        errorMessage: String?,
        loadDoneTime: Long,
        requestType: Int
    ) {
        // Only "release" fetches are recorded. With an offline store, recording also needs an
        // eventReportHandler on the global FinAppClient config.
        if (appType == "release") {
            if (finStoreConfig.isOffline) {
                if (FinAppClient.finAppConfig?.eventReportHandler == null) {
                    return
                }
            }
            eventRecorder.recordAppletRunningEvent(
                appId,
                appVersion,
                sequence,
                isFromCache,
                scene,
                page,
                apiServer,
                url,
                errorMessage,
                loadDoneTime,
                requestType,
                ReportEventHelper.ReportBehavior.APPLET_RUNNING_DEFAULT_OR_DIRECT
            )
        }
    }
}
