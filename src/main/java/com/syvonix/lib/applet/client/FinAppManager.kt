package com.syvonix.lib.applet.client

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.annotation.StringRes
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.framework.FrameworkUtils
import com.syvonix.lib.applet.sdkkey.SdkKeyVerifier
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.appinfo.FrameworkLoader
import com.syvonix.lib.applet.appinfo.AppletInfoFetcher
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletIpcLauncher
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.FinAppConfigHolder
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor
import com.syvonix.lib.applet.main.startFinAppletTypeInfoActivity
import com.syvonix.lib.applet.model.AppletDownLoadInfo
import com.syvonix.lib.applet.model.CheckLicenseResult
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.LicenseConfigManager
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.doAsync
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.fileExtension
import com.syvonix.lib.applet.modules.ext.fileName
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.PrivateReporter
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.modules.store.FinStores
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.rest.cookiejar.persistence.PersistentCookieStore
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.FinFilePathType
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import com.syvonix.lib.applet.sdk.model.FavoriteAppletListRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.PreferenceDelegate
import com.syvonix.lib.applet.utils.StorageUtil

import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds one Application and one FinAppConfig for its whole life. Every store, path and preference
 * operation below works on this application, and every replaceApplet call uses this config's
 * appletText.
 */
class FinAppManager(
    internal val application: Application,
    private val finAppConfig: FinAppConfig
) {

    companion object {
        private const val TAG = "FinAppManager"
    }

    /**
     * Ids of applets started within the last 2000 ms: the codeId when one is given, else the
     * appId. checkStartAppInterval adds an id, and a delayed main-thread task removes it. The
     * copy-on-write set can be read and changed from different threads without external locking.
     */
    private var loadingApplets = CopyOnWriteArraySet<String>()

    /**
     * Built on first use from application and finAppConfig. Every store lookup below goes through
     * it, whether by API server with get or for the default store with getDefault.
     */
    private val finStores: FinStores by lazy {
        FinStores(application, finAppConfig)
    }

    /**
     * This is a getter, not a stored field, so each access calls StoreManager.getInstance again.
     * appletStore, appletExtInfoStore and privacySettingStore below also resolve through it on
     * every read.
     */
    private val storeManager: StoreManager
        get() = StoreManager.getInstance(application, false)

    internal val appletStore get() = storeManager.appletStore

    private val appletExtInfoStore get() = storeManager.appletExtInfoStore

    private val privacySettingStore get() = storeManager.privacySettingStore

    /**
     * Unlike the getters above, this store is resolved once on first use and then kept for the
     * manager's lifetime.
     */
    private val usedAppletStore by lazy {
        storeManager.usedAppletStore
    }

    /**
     * Pending start callbacks, keyed by appId, or by codeId for code-based starts until
     * updateAppletId moves them. onAppletSuccess or onAppletLoadFail answers an entry once and
     * removes it. A later start with the same key replaces an unanswered callback.
     */
    internal val appletCallbacks = mutableMapOf<String, FinCallback<*>?>()

    /**
     * Orders applets by numberUsed from highest to lowest. For example, applets used 3, 7 and 1
     * times sort as 7, 3, 1. Used only by getUsedApplets.
     */
    private val finAppletComparator: Comparator<FinApplet> by lazy {
        compareByDescending<FinApplet> { it.numberUsed }
    }

    private val finAppletInfoDecryptor by lazy {
        FinAppletInfoDecryptor(finAppConfig)
    }

    /**
     * Entry point for the five request kinds. It fails fast with 11012 and the localized
     * not-initialized message when FinAppClient has not finished initialization. Otherwise it
     * picks a dispatcher by the runtime type of the request. Remote requests go through the
     * store-verifying path (verify true) unless they carry offline packages.
     */
    fun startApplet(
        context: Context,
        request: IFinAppletRequest,
        callback: FinCallback<String>? = null,
        componentCallback: ComponentCallback? = null,
    ) {

        if (!FinAppClient.initSuccess) {
            FLog.e(TAG, "please initialize SDK before startApplet!")
            callback?.onError(
                11012,
                context.getLocalResString(R.string.fin_applet_error_code_sdk_not_init)
            )
            return
        }

        when (request) {
            is RemoteFinAppletRequest -> {
                // Both offline paths must be non-empty to take the preload route. A request with
                // only one of them set is started as a plain remote start and its offline path is
                // ignored.
                if (request.offlineLibraryPath.isNotEmptyText()
                    && request.offlineAppletPath.isNotEmptyText()
                ) {
                    dispatchToRemoteWithPreload(context, request, callback, componentCallback)
                } else {
                    dispatchToRemote(true, context, request, callback, componentCallback)
                }
            }
            is LocalInterfaceFinAppletRequest -> {
                dispatchToLocalInterface(context, request, callback)
            }
            is LocalFinAppletRequest -> {
                dispatchToLocal(context, request, callback)
            }
            is QrCodeFinAppletRequest -> {
                dispatchToQrCode(context, request, callback, componentCallback)
            }
            is DecryptFinAppletRequest -> {
                dispatchToDecrypt(context, request, callback, componentCallback)
            }
        }
    }

    /**
     * 直接使用 FinAppInfo，启动 assets 里的小程序
     */
    fun startAppletInAssets(
        context: Context,
        appInfo: FinAppInfo,
        isSingleTask: Boolean = false,
        isSingleProcess: Boolean = false,
        callback: FinCallback<*>?,
    ) {

        // Guard on the caller's package name. Any other package gets an
        // UnsupportedOperationException thrown, not an error callback, and this happens before the
        // initialization check.
        if ("com.syvonix.finosprite" != context.packageName) {
            // 其他应用不允许调用
            throw UnsupportedOperationException("The current application is not allowed to call startAppletInAssets")
        }

        if (!FinAppClient.initSuccess) {
            FLog.e(TAG, "please initialize SDK before startApplet!")
            callback?.onError(
                11012,
                context.getLocalResString(R.string.fin_applet_error_code_sdk_not_init)
            )
            return
        }

        // Fixed values mark the applet as a temporary build with no path, version 0.0.0 and
        // framework 0.0.0. The md5 and both store-name arguments of the config share one marker
        // string. No finStores lookup or key verification happens on this path; only the
        // credentials come from finAppConfig.
        appInfo.appType = "temporary"
        appInfo.appPath = ""
        appInfo.appVersion = "0.0.0"
        appInfo.frameworkInfo = FrameworkInfo(version = "0.0.0")
        appInfo.md5 = "localAssetsApplets"
        val sdkKey = finAppConfig.sdkKey
        val sdkSecret = finAppConfig.sdkSecret
        val apiPrefix = finAppConfig.apiPrefix
        val sdkFingerprint = finAppConfig.sdkFingerprint
        appInfo.finStoreConfig = FinStoreConfig(
            sdkKey, sdkSecret, "localAssetsApplets", "localAssetsApplets", apiPrefix, sdkFingerprint, "MD5"
        )
        // Registered under appId so that onAppletSuccess or onAppletLoadFail can answer this
        // caller. enableMultiSameApplet is forced off for assets launches whatever the caller
        // wants.
        appletCallbacks[appInfo.appId] = callback
        AppletIpcLauncher.launch(
            context,
            appInfo,
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            enableMultiSameApplet = false,
            callback = callback
        )
    }

    /**
     * 直接启动一个 trial 类型的 applet
     */
    fun startTrialAppDirectly(
        context: Context,
        finAppInfo: FinAppInfo,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        enableMultiSameApplet: Boolean,
        callback: FinCallback<*>? = null,
    ) {
        // The store is looked up from the server in the info's own finStoreConfig and verified
        // online. A missing or rejected store ends in 11002 through checkFinStore, with
        // multi-component off. A blank codeId then ends in 11008. Only after both checks does the
        // info go to AppletIpcLauncher with the caller's flags; no throttle is applied here.
        val apiServer = finAppInfo.finStoreConfig.apiServer
        val finStore: FinStore? = finStores.get(apiServer)
        if (!checkFinStore(
                true,
                context,
                finStore,
                apiServer,
                finAppInfo,
                isSingleTask,
                isSingleProcess,
                enableMultiSameApplet,
                false,
                callback,
                null
            )
        ) {
            return
        }
        if (finAppInfo.codeId.isNullOrBlank()) {
            doOnAppletStartFail(
                context,
                finStore?.storeConfig,
                finAppInfo,
                isSingleTask,
                isSingleProcess,
                enableMultiSameApplet,
                false,
                apiServer,
                11008,
                R.string.fin_applet_code_id_is_invalid,
                callback,
                null
            )
            return
        }
        AppletIpcLauncher.launch(
            context,
            finAppInfo,
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            enableMultiSameApplet = enableMultiSameApplet,
            callback = callback
        )
    }

    /**
     * Moves a pending callback from the codeId key to the appId key once a code has been resolved
     * to an applet. The inequality guard matters: with equal ids the put followed by remove would
     * delete the entry just written. Example: codeId "c1" and appletId "a1" move the callback from
     * "c1" to "a1". If "c1" had no entry, "a1" receives a null value.
     */
    fun updateAppletId(codeId: String, appletId: String) {
        if (codeId != appletId) {
            appletCallbacks[appletId] = appletCallbacks[codeId]
            appletCallbacks.remove(codeId)
        }
    }

    /**
     * The callback is removed before it is called, so a second failure or success report for the
     * same appId finds nothing and does nothing.
     */
    fun onAppletLoadFail(appId: String, errorCode: Int, errMsg: String) {
        val callback = appletCallbacks.remove(appId)
        callback?.onError(errorCode, errMsg)
    }

    fun onAppletSuccess(appId: String) {
        // The map holds FinCallback<*>, which cannot accept a value. The unchecked cast to
        // FinCallback<Any?> permits onSuccess(null), the only value passed here.
        @Suppress("UNCHECKED_CAST")
        val callback = appletCallbacks.remove(appId) as FinCallback<Any?>?
        callback?.onSuccess(null)
    }

    /**
     * Convenience overload that reads the task, process, multi-instance and multi-component flags
     * from the request and delegates to the full check.
     */
    private fun checkFinStore(
        verify: Boolean,
        context: Context,
        request: IFinAppletRequest,
        finStore: FinStore?,
        apiServer: String,
        finAppInfo: FinAppInfo,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback? = null,
    ): Boolean {
        return checkFinStore(
            verify,
            context,
            finStore,
            apiServer,
            finAppInfo,
            request.isSingleTask,
            request.isSingleProcess,
            request.enableMultiSameApplet,
            request.enableMultiComponent,
            callback,
            componentCallback
        )
    }

    /**
     * Returns true when the store may be used. On false the failure has already been reported and
     * launched through doOnAppletStartFail with code 11002, and callers just return.
     */
    private fun checkFinStore(
        verify: Boolean,
        context: Context,
        finStore: FinStore?,
        apiServer: String,
        finAppInfo: FinAppInfo,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        enableMultiSameApplet: Boolean,
        enableMultiComponent: Boolean,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback? = null,
    ): Boolean {
        // && binds tighter than ||, so this fails when no store was found, or when verify is true
        // and SdkKeyVerifier.verifyOnline rejects the store config. With verify false only the
        // null check applies.
        if (finStore == null || verify && !SdkKeyVerifier.verifyOnline(
                context,
                finStore.storeConfig,
                finAppConfig.initConfigVerifyHandler,
                finAppConfig.finkey
            )
        ) {
            doOnAppletStartFail(
                context,
                finStore?.storeConfig,
                finAppInfo,
                isSingleTask,
                isSingleProcess,
                enableMultiSameApplet,
                enableMultiComponent,
                apiServer,
                11002,
                R.string.fin_applet_applet_api_server_mismatched_message,
                callback,
                componentCallback,
            )
            return false
        }
        return true
    }

    /**
     * Throttles repeat starts of the same applet. The first call for an id records it and returns
     * true, and the id is cleared 2000 ms later. A second call inside that window passes only when
     * AppletProcessManager already has process info for the id. Otherwise it reports 11009 and
     * returns false. Example: two taps 500 ms apart with no process yet; the first starts and the
     * second gets 11009.
     */
    private fun checkStartAppInterval(
        context: Context,
        codeId: String?,
        appId: String?,
        callback: FinCallback<*>?
    ): Boolean {
        // codeId takes precedence over appId. Callers must pass at least one non-null id, because
        // appId is force-unwrapped when codeId is null.
        val pid = codeId ?: appId!!
        if (!loadingApplets.contains(pid)) {
            loadingApplets.add(pid)
            // The window is measured from this call, not from the end of the launch, and the
            // removal runs on MainHandler's handler.
            MainHandler.handler.postDelayed({
                loadingApplets.remove(pid)
                FLog.d(TAG, "loadingApplets : ${loadingApplets.toString()}")
            }, 2000)
            return true
        }
        // A running process means the earlier start already went through
        val processInfo =
            if (codeId != null) AppletProcessManager.getProcessInfoByCodeId(codeId) else AppletProcessManager.getProcessInfo(
                appId!!
            )
        if (processInfo != null) {
            return true
        }
        callback?.onError(
            11009,
            context.getLocalResString(R.string.fin_applet_error_code_applet_starting).orDefault()
        )
        return false
    }

    /**
     * Validates decrypted start info and launches by app type. The order is: decrypt; reject a
     * failed decryption with its own code (9000 and the generic message when it gives none);
     * require a non-blank type from six allowed names; resolve the store and verify it online;
     * then branch. Failures before the store lookup pass a null config and an empty apiServer to
     * doOnAppletStartFail.
     */
    private fun dispatchToDecrypt(
        context: Context,
        request: DecryptFinAppletRequest,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback?,
    ) {
        val decryptResult = request.decryptWith(finAppletInfoDecryptor)
        // Built before the success check so that the failure paths also have an info to launch
        // with an error.
        val finAppInfo = request.toFinAppInfo()
        if (!decryptResult.isSuccess()) {
            val errCode = decryptResult.errorCode() ?: 9000
            val errMsg = decryptResult.errorRes() ?: R.string.fin_applet_error_code_unknown
            doOnAppletStartFail(
                context,
                request,
                null,
                finAppInfo,
                "",
                errCode,
                errMsg,
                callback,
                componentCallback
            )
            return
        }
        // Unwrapped only after isSuccess() returned true above.
        val decryptInfo = decryptResult.info()!!

        val finAppType = decryptInfo.type
        if (finAppType.isNullOrBlank()) {
            doOnAppletStartFail(
                context,
                request,
                null,
                finAppInfo,
                "",
                11006,
                R.string.fin_applet_app_type_is_missing,
                callback,
                componentCallback
            )
            return
        }
        // Any type other than trial, temporary, remoteDebug, review, release or development ends
        // in 11007. The when below has a branch for each of these six, so every type that passes
        // here is handled.
        if (finAppType != "trial" && finAppType != "temporary"
            && finAppType != "remoteDebug"
            && finAppType != "review"
            && finAppType != "release"
            && finAppType != "development"
        ) {
            doOnAppletStartFail(
                context,
                request,
                null,
                finAppInfo,
                "",
                11007,
                R.string.fin_applet_app_type_is_invalid,
                callback,
                componentCallback
            )
            return
        }

        // A null apiServer is looked up as an empty string. Its store must pass online
        // verification before any branch runs.
        val apiServer = decryptInfo.apiServer.emptyIfNull()
        val finStore: FinStore? = finStores.get(apiServer)
        if (!checkFinStore(
                true,
                context,
                request,
                finStore,
                apiServer,
                finAppInfo,
                callback,
                componentCallback
            )
        ) {
            return
        }
        when (finAppType) {
            "trial" -> {
                val appId = decryptInfo.appId.emptyIfNull()
                val codeId = decryptInfo.codeId.emptyIfNull()
                // For a trial with a blank codeId, the failure goes through
                // doOnTrailAppletStartFail. That opens the type-info activity with a title and
                // message instead of launching the applet with an error, as the other branches do.
                if (codeId.isBlank()) {
                    doOnTrailAppletStartFail(
                        context,
                        appId,
                        11008,
                        R.string.fin_applet_loading_failed_tip_without_message,
                        R.string.fin_applet_code_id_is_invalid,
                        callback
                    )
                    return
                }
                if (!checkStartAppInterval(context, codeId, null, callback)) {
                    return
                }
                // Keyed by codeId. When dispatchToTrial later fetches the applet by code,
                // updateAppletId moves this entry to the resolved appId.
                appletCallbacks[codeId] = callback
                // A trial start from the manager is launched straight away with the store config.
                // Other trial starts first fetch the applet by code in dispatchToTrial.
                if (decryptInfo.isFromManager) {
                    finAppInfo.finStoreConfig = finStore!!.storeConfig
                    AppletIpcLauncher.launch(
                        context,
                        finAppInfo,
                        isSingleTask = request.isSingleTask,
                        isSingleProcess = request.isSingleProcess,
                        enableMultiSameApplet = request.enableMultiSameApplet,
                        callback = callback,
                        componentCallback = componentCallback,
                        enableMultiComponent = request.enableMultiComponent,
                    )
                } else {
                    dispatchToTrial(
                        context,
                        request,
                        finAppInfo,
                        decryptInfo,
                        finStore!!,
                        callback,
                        componentCallback,
                    )
                }
            }
            "review",
            "release" -> {
                // Review and release builds are identified by appId, so both the throttle and the
                // callback key use appId. A blank appId ends in 11000 with the store's config.
                val appId = decryptInfo.appId.emptyIfNull()
                if (appId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        request,
                        finStore!!.storeConfig,
                        finAppInfo,
                        apiServer,
                        11000,
                        R.string.fin_applet_app_id_is_invalid,
                        callback,
                        componentCallback
                    )
                    return
                }
                if (!checkStartAppInterval(context, null, appId, callback)) {
                    return
                }
                appletCallbacks[appId] = callback
                finAppInfo.finStoreConfig = finStore!!.storeConfig
                AppletIpcLauncher.launch(
                    context,
                    finAppInfo,
                    isSingleTask = request.isSingleTask,
                    isSingleProcess = request.isSingleProcess,
                    enableMultiSameApplet = request.enableMultiSameApplet,
                    callback = callback,
                    componentCallback = componentCallback,
                    enableMultiComponent = request.enableMultiComponent,
                )
            }
            "remoteDebug",
            "development",
            "temporary" -> {
                // remoteDebug, development and temporary builds all need a codeId (11008 when
                // blank). They share the codeId-keyed throttle and callback entry, and are
                // launched with the store config.
                val codeId = decryptInfo.codeId.emptyIfNull()
                if (codeId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        request,
                        finStore!!.storeConfig,
                        finAppInfo,
                        apiServer,
                        11008,
                        R.string.fin_applet_code_id_is_invalid,
                        callback,
                        componentCallback
                    )
                    return
                }
                if (!checkStartAppInterval(context, codeId, null, callback)) {
                    return
                }
                appletCallbacks[codeId] = callback
                finAppInfo.finStoreConfig = finStore!!.storeConfig
                AppletIpcLauncher.launch(
                    context,
                    finAppInfo,
                    isSingleTask = request.isSingleTask,
                    isSingleProcess = request.isSingleProcess,
                    enableMultiSameApplet = request.enableMultiSameApplet,
                    callback = callback,
                    componentCallback = componentCallback,
                    enableMultiComponent = request.enableMultiComponent,
                )
            }
        }

    }

    /**
     * Finishes a trial start that did not come from the manager. The store config is put on the
     * info first, so every later launch and failure uses it. With a componentCallback the info is
     * launched directly. Otherwise the applet is fetched by code from the store and shown through
     * startFinAppletTypeInfoActivity rather than launched here.
     */
    private fun dispatchToTrial(
        context: Context,
        request: DecryptFinAppletRequest,
        finAppInfo: FinAppInfo,
        decryptInfo: StartAppletDecryptInfo,
        finStore: FinStore,
        callback: FinCallback<*>? = null,
        componentCallback: ComponentCallback? = null,
    ) {
        finAppInfo.finStoreConfig = finStore.storeConfig
        val codeId = decryptInfo.codeId.emptyIfNull()
        if (codeId.isBlank()) {
            doOnAppletStartFail(
                context,
                request,
                finStore.storeConfig,
                finAppInfo,
                finStore.storeConfig.apiServer,
                11008,
                R.string.fin_applet_code_id_is_invalid,
                callback,
                componentCallback
            )
            return
        }
        if (componentCallback != null) {
            AppletIpcLauncher.launch(
                context,
                finAppInfo,
                isSingleTask = request.isSingleTask,
                isSingleProcess = request.isSingleProcess,
                enableMultiSameApplet = request.enableMultiSameApplet,
                callback = callback,
                componentCallback = componentCallback,
                enableMultiComponent = request.enableMultiComponent,
            )
            return
        }
        // The error screen needs an id. When the decrypted info has no appId, codeId is used
        // instead.
        var trialAppId = decryptInfo.appId.emptyIfNull()
        if (trialAppId.isBlank()) {
            trialAppId = codeId
        }
        // Shared error display: it opens the type-info activity for trialAppId with an Error
        // holding the code, the title and the message after replaceApplet. The trailing Boolean
        // parameter is accepted but not read.
        val showTrialError = { errorCode: Int, title: String, message: String, _: Boolean ->
            context.startFinAppletTypeInfoActivity(
                trialAppId,
                Error(errorCode, title, message.replaceApplet(finAppConfig.appletText))
            )
        }
        // Checked before the fetch, so an offline device gets 10001 and the cannot-connect message
        // at once and no request is sent.
        if (!NetworkUtils.isNetworkConnected(context)) {
            showTrialError(
                10001,
                "",
                context.getLocalResString(R.string.fin_applet_network_cannot_connect),
                true
            )
            return
        }

        // Fetches the applet by code with type "trial", the decrypted sequence and the QR sign
        // (empty when absent). On success, the response's fields are copied onto finAppInfo, the
        // pending callback is rekeyed, and the type-info activity opens with the filled info and
        // the request's task flags. On failure, the ApiError's code and localized message go to
        // showTrialError.
        AppletInfoFetcher(application, finAppConfig, finStore.storeConfig).fetchAppletInfoByCode(
            finAppInfo.from,
            false,
            request._componentAllowLoadApplet,
            codeId,
            decryptInfo.sequence,
            "trial",
            decryptInfo.mopQrCodeSign.emptyIfNull(),
            null,
            {
                finAppInfo.appId = it.id
                finAppInfo.codeId = it.codeId.orDefault(codeId)
                finAppInfo.userId = it.developer
                finAppInfo.developerStatus = it.developerStatus
                finAppInfo.appAvatar = it.icon
                finAppInfo.appDescription = it.description
                finAppInfo.coreDescription = it.coreDescription
                finAppInfo.appTitle = it.name
                finAppInfo.appThumbnail = it.thumbnail
                finAppInfo.appVersion = it.version
                finAppInfo.appVersionDescription = it.versionDescription
                finAppInfo.sequence = it.sequence
                finAppInfo.isGrayVersion = it.inGrayRelease
                finAppInfo.groupId = it.groupId
                finAppInfo.groupName = it.groupName
                finAppInfo.info = it.info
                finAppInfo.frameworkInfo = it.frameworkInfo
                finAppInfo.url = it.url
                finAppInfo.createdBy = it.createdBy
                finAppInfo.createdTime = it.createdTime
                finAppInfo.md5 = it.fileMd5
                finAppInfo.packages = it.packages
                finAppInfo.wechatLoginInfo = it.wechatLoginInfo
                finAppInfo.appTag = it.appTag
                finAppInfo.privacySettingType = it.privacySettingType
                finAppInfo.projectType = it.projectType
                finAppInfo.packageConfig = it.packageConfig
                finAppInfo.ftpkgUrl = it.ftpkgUrl
                finAppInfo.ftpkgSha256 = it.ftpkgSha256
                finAppInfo.preFetchUrl = it.preFetchUrl
                finAppInfo.backgroundFetchUrl = it.backgroundFetchUrl
                // Must come after the appId assignment above, because it reads finAppInfo.appId as
                // the new key for the callback registered under codeId.
                updateAppletId(codeId, finAppInfo.appId)
                context.startFinAppletTypeInfoActivity(
                    finAppInfo.appId,
                    finAppInfo,
                    request.isSingleTask,
                    request.isSingleProcess,
                    request.enableMultiSameApplet
                )
            },
            { apiError: ApiError ->
                showTrialError(
                    apiError.errCode,
                    "",
                    apiError.getErrorMsg(context),
                    false
                )
            }
        )
    }

    /**
     * Starts an applet from a remote store by appId. The store is the one matching
     * request.apiServer, or the default store when that is empty. When a store is found, apiServer
     * is replaced by the store's own server so that error reports and config agree. verify true
     * runs the online store check; dispatchToRemoteWithPreload passes false after running that
     * check itself.
     */
    internal fun dispatchToRemote(
        verify: Boolean,
        context: Context,
        request: RemoteFinAppletRequest,
        callback: FinCallback<*>? = null,
        componentCallback: ComponentCallback? = null,
    ) {

        var apiServer = request.apiServer
        var finStore: FinStore? = null
        if (apiServer.isNotEmpty()) {
            finStore = finStores.get(apiServer)
        } else {
            finStore = finStores.getDefault()
        }
        if (finStore != null) {
            apiServer = finStore.storeConfig.apiServer
        }
        val finAppInfo = request.toFinAppInfo()
        if (verify && !checkFinStore(
                true,
                context,
                request,
                finStore,
                apiServer,
                finAppInfo,
                callback,
                componentCallback,
            )
        ) {
            return
        }
        val appId = request.appId
        // A blank appId reports 11000 together with the store config.
        if (appId.isBlank()) {
            doOnAppletStartFail(
                context,
                request,
                finStore!!.storeConfig,
                finAppInfo,
                apiServer,
                11000,
                R.string.fin_applet_app_id_is_invalid,
                callback,
                componentCallback
            )
            return
        }
        // The throttle and the callback registration come after all validation. A rejected request
        // therefore neither blocks retries for 2000 ms nor leaves an entry in appletCallbacks.
        if (!checkStartAppInterval(context, null, appId, callback)) {
            return
        }
        appletCallbacks[appId] = callback
        finAppInfo.finStoreConfig = finStore!!.storeConfig
        AppletIpcLauncher.launch(
            context,
            finAppInfo,
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            enableMultiSameApplet = request.enableMultiSameApplet,
            callback = callback,
            componentCallback = componentCallback,
            enableMultiComponent = request.enableMultiComponent,
        )
    }

    /**
     * Uses the same store resolution, online check and appId check as dispatchToRemote, then loads
     * the offline library through the store before starting. On success dispatchToRemote runs with
     * verify false, since the store was already verified here. On failure, the loader's code and
     * message resource go to doOnAppletStartFail with a fresh info from the request.
     */
    private fun dispatchToRemoteWithPreload(
        context: Context,
        request: RemoteFinAppletRequest,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback?,
    ) {
        var apiServer = request.apiServer
        var finStore: FinStore? = null
        if (apiServer.isNotEmpty()) {
            finStore = finStores.get(apiServer)
        } else {
            finStore = finStores.getDefault()
        }
        if (finStore != null) {
            apiServer = finStore.storeConfig.apiServer
        }
        val finAppInfo = request.toFinAppInfo()
        if (!checkFinStore(
                true,
                context,
                request,
                finStore,
                apiServer,
                finAppInfo,
                callback,
                componentCallback,
            )
        ) {
            return
        }
        val appId = request.appId
        if (appId.isBlank()) {
            doOnAppletStartFail(
                context,
                request,
                finStore!!.storeConfig,
                finAppInfo,
                apiServer,
                11000,
                R.string.fin_applet_app_id_is_invalid,
                callback,
                componentCallback
            )
            return
        }
        val offlineLibraryPath = request.offlineLibraryPath
        val offlineAppletPath = request.offlineAppletPath

        // startApplet chooses this method only after isNotEmptyText held for offlineLibraryPath,
        // so the path is unwrapped here.
        finStore!!.loadOfflineApplets(
            context,
            apiServer,
            offlineLibraryPath!!
        ) { success: Boolean, errorCode: Int, errorRes: Int ->
            if (success) {
                dispatchToRemote(false, context, request, callback, componentCallback)
            } else {
                doOnAppletStartFail(
                    context,
                    request,
                    finStore.storeConfig,
                    request.toFinAppInfo(),
                    finStore.storeConfig.apiServer,
                    errorCode,
                    errorRes,
                    callback,
                    componentCallback
                )
            }
        }
    }

    /**
     * Starts an applet from a local package and framework. Steps: default appType to release;
     * register the API white list for the appId; resolve the store with a null check only; verify
     * the SDK key with SdkKeyVerifier.verify (11001 on failure); throttle by appId; point the info
     * at a local store config; drop a stale unzipped copy; then load the framework and unzip or
     * launch.
     */
    private fun dispatchToLocal(
        context: Context,
        request: LocalFinAppletRequest,
        callback: FinCallback<*>?,
    ) {
        val finAppInfo = request.toFinAppInfo()
        val appId = finAppInfo.appId
        val appType = finAppInfo.appType
        // A null or empty appType is started as a release build.
        if (appType.isNullOrEmpty()) {
            finAppInfo.appType = "release"
        }
        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess
        val apiWhiteList = request.appApiWhiteList
        val appletUseCache = request.applet?.appletUseCache
        val frameworkUseCache = request.frameworkUseCache
        val zipPath = request.applet?.appletPath
        val frameworkPath = request.frameworkPath
        val appletPassword = request.applet?.appletPassword
        // Both extension managers get the white list before any check runs, so it is set even when
        // the start is rejected later.
        FinAppClient.extensionApiManager.setLocalAppletApiWhiteList(appId, apiWhiteList)
        FinAppClient.extensionWebApiManager.setLocalAppletApiWhiteList(appId, apiWhiteList)
        var apiServer = request.apiServer
        var finStore: FinStore? = null
        if (apiServer.isNotEmptyText()) {
            finStore = finStores.get(apiServer!!)
        } else {
            finStore = finStores.getDefault()
        }
        if (finStore != null) {
            apiServer = finStore.storeConfig.apiServer
        }
        // Failure reports use this separately built info rather than finAppInfo, which later
        // receives the local store config.
        val checkedAppInfo = request.toFinAppInfo()
        if (!checkFinStore(false, context, request, finStore, apiServer.emptyIfNull(), checkedAppInfo, callback, null)) {
            return
        }

        // Failure reporter shared by the key check, the framework loader and the unzip step. Every
        // report carries the store's own config and the resolved apiServer.
        val fail = { errorCode: Int, errorRes: Int ->
            doOnAppletStartFail(
                context,
                request,
                finStore!!.storeConfig,
                checkedAppInfo,
                apiServer.emptyIfNull(),
                errorCode,
                errorRes,
                callback,
                null
            )
        }
        // checkFinStore has already returned false for a null store. This check lets the code
        // below read finStore without unwrapping it.
        if (finStore == null) {
            throw NullPointerException()
        }
        if (!SdkKeyVerifier.verify(
                context,
                finStore.storeConfig,
                finAppConfig.initConfigVerifyHandler,
                finAppConfig.finkey
            )
        ) {
            fail(
                11001,
                R.string.fin_applet_error_code_offline_app_key_invalid
            )
            return
        }

        if (!checkStartAppInterval(context, null, appId, callback)) {
            return
        }
        val sdkKey = finStore.finAppConfig.sdkKey
        val sdkSecret = finStore.finAppConfig.sdkSecret
        val apiPrefix = finStore.finAppConfig.apiPrefix
        val sdkFingerprint = finStore.finAppConfig.sdkFingerprint
        // Local starts get a store config built from the store's SDK credentials with fixed local
        // store names and MD5, not the remote store's config. The stale-copy lookup below reads
        // its storeName, so this assignment must come first.
        finAppInfo.finStoreConfig = FinStoreConfig(
            sdkKey,
            sdkSecret,
            "localApplets",
            "localApplets",
            apiPrefix,
            sdkFingerprint,
            "MD5"
        )
        // The callback is registered and the applet launched only once packages are ready. A
        // failed framework load or unzip therefore leaves no entry in appletCallbacks.
        val success = {
            appletCallbacks[appId] = callback
            AppletIpcLauncher.launch(
                context,
                finAppInfo,
                isSingleTask = isSingleTask,
                isSingleProcess = isSingleProcess,
                enableMultiSameApplet = request.enableMultiSameApplet,
                callback = callback,
                enableMultiComponent = request.enableMultiComponent
            )
        }
        // Builds an UnzipApplet from the zip path, framework path, password and cache flag, and
        // invokes it at once, with fail and success passed as its outcomes.
        val unzipApplet = {
            UnzipApplet(
                this,
                zipPath,
                fail,
                frameworkPath.orEmpty(),
                finAppInfo,
                context,
                appId,
                appletPassword,
                appletUseCache,
                success
            )()
        }

        // 版本不一致时删除已解压的旧小程序目录
        if (AppletProcessManager.getProcessInfo(finAppInfo.appId) == null) {
            // This runs only while no process is running for the appId, so this step leaves a
            // running copy's files alone. When unzipped info exists and the directory is present
            // with a different appVersion, the directory is deleted. For example, stored 1.0.0 and
            // requested 1.0.1 deletes it, while equal versions keep it.
            val info: FinAppUnzippedInfo? =
                StorageUtil.getUnzippedInfo(
                    context,
                    finAppInfo.finStoreConfig.storeName,
                    finAppInfo.frameworkVersion,
                    finAppInfo.appId
                )
            if (info != null) {
                val dir = StorageUtil.getMiniAppDir(
                    context,
                    finAppInfo.finStoreConfig.storeName,
                    finAppInfo.frameworkVersion,
                    finAppInfo.appId
                )
                if (dir.exists() && !TextUtils.equals(finAppInfo.appVersion, info.appVersion)) {
                    FileUtils.delete(dir.path)
                }
            }
        }

        // When frameworkUseCache is set and a framework is cached under the local store name with
        // version 0.0.0, FrameworkLoader is skipped. A null zipPath means there is no package to
        // unzip, so success launches straight away.
        if (frameworkUseCache
            && StorageUtil.isFrameworkCached(
                context,
                FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5,
                "0.0.0"
            )
        ) {
            if (zipPath == null) {
                success()
                return
            }
            unzipApplet()
            return
        }
        // Otherwise the framework at frameworkPath is loaded first, followed by the same zipPath
        // choice. A load failure passes its code and message resource to fail.
        FrameworkLoader.load(context, frameworkPath) { isSuccess: Boolean, errorCode: Int, errorRes: Int ->
            if (isSuccess) {
                if (zipPath == null) {
                    success()
                } else {
                    unzipApplet()
                }
            } else {
                fail(errorCode, errorRes)
            }
        }
    }

    /**
     * Local-interface start. The store is resolved as for remote requests, with only a null check,
     * then the SDK key is verified offline (11001 on failure). After the appId throttle, the
     * applet is launched with the store's own config. No framework or package handling happens on
     * this path.
     */
    private fun dispatchToLocalInterface(
        context: Context,
        request: LocalInterfaceFinAppletRequest,
        callback: FinCallback<*>? = null,
    ) {
        var apiServer = request.apiServer
        var finStore: FinStore? = null
        if (apiServer.isNotEmpty()) {
            finStore = finStores.get(apiServer)
        } else {
            finStore = finStores.getDefault()
        }
        if (finStore != null) {
            apiServer = finStore.storeConfig.apiServer
        }
        val finAppInfo = request.toFinAppInfo()
        if (!checkFinStore(false, context, request, finStore, apiServer, finAppInfo, callback, null)) {
            return
        }
        if (finStore == null) {
            throw NullPointerException()
        }
        // doInstall reports failure codes through doOnAppletStartFail with this request's store
        // config and resolved apiServer.
        val doInstall = { errorCode: Int, errorRes: Int ->
            doOnAppletStartFail(
                context,
                request,
                finStore.storeConfig,
                finAppInfo,
                apiServer,
                errorCode,
                errorRes,
                callback,
                null
            )
        }
        if (!SdkKeyVerifier.verify(
                context,
                finStore.storeConfig,
                finAppConfig.initConfigVerifyHandler,
                finAppConfig.finkey
            )
        ) {
            doInstall(
                11001,
                R.string.fin_applet_error_code_offline_app_key_invalid
            )
            return
        }
        val appId = request.appId
        if (!checkStartAppInterval(context, null, appId, callback)) {
            return
        }
        appletCallbacks[appId] = callback
        finAppInfo.finStoreConfig = finStore.storeConfig
        AppletIpcLauncher.launch(
            context,
            finAppInfo,
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            enableMultiSameApplet = request.enableMultiSameApplet,
            callback = callback,
            enableMultiComponent = request.enableMultiComponent,
        )
    }

    /**
     * A QR start decrypts the code against the store configs of the global FinAppClient config. It
     * copies the caller's display and task options onto a new DecryptFinAppletRequest and
     * continues through dispatchToDecrypt. Decryption errors go straight to the callback, and
     * nothing is launched.
     */
    private fun dispatchToQrCode(
        context: Context,
        request: QrCodeFinAppletRequest,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback? = null,
    ) {
        val qrCode = request.qrCode
        finAppletInfoDecryptor.decryptQrCode(
            context, qrCode, FinAppClient.finAppConfig?.finStoreConfigs,
            object : FinSimpleCallback<StartAppletDecryptRequest>() {
                override fun onSuccess(result: StartAppletDecryptRequest) {
                    // Options are copied one by one from the QR request. Any option not listed
                    // here keeps the value DecryptFinAppletRequest gives it.
                    val decryptRequest = DecryptFinAppletRequest(result.info, qrCode).apply {
                        processMode = request.processMode
                        taskMode = request.taskMode
                        forceUpdate = request.forceUpdate
                        schemes = request.schemes
                        replaceUrlMap = request.replaceUrlMap
                        hideMiniProgramCloseButton = request.hideMiniProgramCloseButton
                        hideMiniProgramMoreButton = request.hideMiniProgramMoreButton
                        from = request.from
                        appTitle = request.appTitle
                        appAvatar = request.appAvatar
                        reLaunchMode = request.reLaunchMode
                        disableTbs = request.disableTbs
                        enableHoleRender = request.enableHoleRender
                        enableMultiComponent = request.enableMultiComponent
                        // Only the direct superclass's declared fields are searched. If no field
                        // has that name nothing is set; an exception is printed and the start goes
                        // on without the flag.
                        if (request.enableMultiSameApplet) {
                            // enableMultiSameApplet is set on the base request class via reflection
                            runCatching {
                                DecryptFinAppletRequest::class.java.superclass?.declaredFields?.find { it.name == "enableMultiSameApplet" }?.let { field ->
                                    field.isAccessible = true
                                    field.set(this, true)
                                }

                            }.onFailure(Throwable::printStackTrace)

                        }
                        // themeStyle and backgroundColorContent are copied only when set, each
                        // converted with toInt.
                        if (request.themeStyle != null) {
                            themeStyle = request.themeStyle!!.toInt()
                        }
                        if(request.backgroundColorContent != null){
                            backgroundColorContent = request.backgroundColorContent!!.toInt()
                        }
                        _componentAllowLoadApplet = request._componentAllowLoadApplet
                    }
                    // The rebuilt request then goes through the same type checks and online store
                    // verification as a direct decrypt start.
                    dispatchToDecrypt(context, decryptRequest, callback, componentCallback)
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    callback?.onError(errorCode, errorMsg)
                }
            })
    }

    /**
     * Sends the QR content with the JSON-serialized store config to fetchWXAppletQrCodeInfo. An
     * unknown apiServer fails at once with 11002 and sends no request. A non-2xx response maps
     * through ApiError to its local code and message. A transport failure reports 12000 with the
     * network-error message.
     */
    fun parseAppletInfoFromWXQrCode(
        qrCode: String,
        apiServer: String,
        callback: FinSimpleCallback<ParsedAppletInfo>
    ) {
        val finStore = finStores.get(apiServer)
        if (finStore == null) {
            callback.onError(
                11002,
                application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message)
                    .replaceApplet(finAppConfig.appletText)
            )
            return
        }
        ApiServiceFactory.getApiService().run {
            fetchWXAppletQrCodeInfo(gSon.toJson(finStore.storeConfig), qrCode)
                .enqueue(object : ApiCallback<ApiResponse<ParsedAppletInfo>> {
                    override fun onResponse(
                        call: ApiCall<ApiResponse<ParsedAppletInfo>>,
                        response: HttpResponse<ApiResponse<ParsedAppletInfo>>
                    ) {
                        if (response.isSuccessful()) {
                            val body = response.body()
                            // A success without data is the store's refusal in its body.
                            body?.data?.let { callback.onSuccess(it) } ?: callback.onError(12000, body?.error.orEmpty())
                        } else {
                            val apiError = ApiError.convert(response)
                            callback.onError(
                                apiError.getErrorLocalCode(application),
                                apiError.getErrorMsg(application)
                            )
                        }
                    }

                    override fun onFailure(
                        call: ApiCall<ApiResponse<ParsedAppletInfo>>,
                        t: Throwable
                    ) {
                        callback.onError(
                            12000,
                            application.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                        )
                    }
                })
        }
    }

    /**
     * Searches one store by text. An unknown apiServer gives 11002 without a request. A 2xx
     * response hands the body's data to onSuccess. A non-2xx response maps through ApiError. A
     * transport failure gives 12000 with the network-error message.
     */
    fun searchApplets(searchAppletRequest: SearchAppletRequest, callback: FinCallback<SearchAppletResponse>) {
        val finStore = finStores.get(searchAppletRequest.apiServer)
        if (finStore != null) {
            ApiServiceFactory.getApiService().run {
                searchApplets(
                    gSon.toJson(finStore.storeConfig),
                    searchAppletRequest.text
                )
                    .enqueue(object : ApiCallback<ApiResponse<SearchAppletResponse>> {
                        override fun onResponse(
                            call: ApiCall<ApiResponse<SearchAppletResponse>>,
                            response: HttpResponse<ApiResponse<SearchAppletResponse>>
                        ) {
                            if (response.isSuccessful()) {
                                val body = response.body()
                                callback.onSuccess(body!!.data)
                            } else {
                                val apiError = ApiError.convert(response)
                                callback.onError(
                                    apiError.getErrorLocalCode(application),
                                    apiError.getErrorMsg(application)
                                )
                            }
                        }

                        override fun onFailure(
                            call: ApiCall<ApiResponse<SearchAppletResponse>>,
                            t: Throwable
                        ) {
                            callback.onError(
                                12000,
                                application.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                            )
                        }

                    })
            }
        } else {
            callback.onError(
                11002,
                application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message)
                    .replaceApplet(finAppConfig.appletText)
            )
        }
    }

    /**
     * Requests one page of bound applets from the matching store, with appStatus sent as its enum
     * ordinal. Error mapping matches searchApplets: 11002, ApiError, or 12000.
     */
    fun getBindApplets(
        fetchBindAppletRequest: FetchBindAppletRequest,
        callback: FinCallback<FetchBindAppletResponse>
    ) {
        val finStore = finStores.get(fetchBindAppletRequest.apiServer)
        if (finStore != null) {
            val fetchBindAppletResponseCall = ApiServiceFactory.getApiService().run {
                fetchBindApplets(
                    gSon.toJson(finStore.storeConfig),
                    fetchBindAppletRequest.appClass,
                    fetchBindAppletRequest.appStatus.ordinal,
                    fetchBindAppletRequest.containForbidden,
                    fetchBindAppletRequest.pageNo,
                    fetchBindAppletRequest.pageSize
                )
            }
            fetchBindAppletResponseCall
                .enqueue(object : ApiCallback<ApiResponse<FetchBindAppletResponse>> {
                    override fun onResponse(
                        call: ApiCall<ApiResponse<FetchBindAppletResponse>>,
                        response: HttpResponse<ApiResponse<FetchBindAppletResponse>>
                    ) {
                        if (response.isSuccessful()) {
                            val body = response.body()
                            // Each returned item is stamped with the request's apiServer. A null
                            // body or null data gives onSuccess(null).
                            body?.data?.items?.forEach {
                                it.apiServer = fetchBindAppletRequest.apiServer
                            }
                            callback.onSuccess(
                                body?.data
                            )
                        } else {
                            val apiError = ApiError.convert(response)
                            callback.onError(
                                apiError.getErrorLocalCode(application),
                                apiError.getErrorMsg(application)
                            )
                        }
                    }

                    override fun onFailure(
                        call: ApiCall<ApiResponse<FetchBindAppletResponse>>,
                        t: Throwable
                    ) {
                        callback.onError(
                            12000,
                            application.getLocalResString(R.string.fin_applet_error_code_net_work_error)
                        )
                    }

                })
        } else {
            callback.onError(
                11002,
                application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message)
                    .replaceApplet(finAppConfig.appletText)
            )
        }
    }

    /**
     * Requires a store for the apiServer (11002 otherwise) and a non-empty configured userId. A
     * missing userId gives 9002 with "userId" put into the invalid-parameter message.
     */
    fun getFavoriteApplets(
        favoriteAppletListRequest: FavoriteAppletListRequest,
        callback: FinCallback<FavoriteAppletListResp>
    ) {
        val finStore = finStores.get(favoriteAppletListRequest.apiServer)
        if (finStore == null) {
            callback.onError(
                11002,
                application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message)
                    .replaceApplet(finAppConfig.appletText)
            )
            return
        }
        var userId = finAppConfig.userId
        if (userId.isEmpty()) {
            callback.onError(
                9002,
                application.getLocalResString(
                    R.string.fin_applet_error_code_invalid_param,
                    "userId"
                )
            )
            return
        }
        val storeConfig = finStore.storeConfig
        val encryptUserId = storeConfig.encryptUserId
        var encrypted = ""
        // With encryptUserId on, the id is sent only in the form CryptoService.encodeContentBySM
        // returns, and the plain userId is blanked. Otherwise encrypted stays empty. Example:
        // userId "u1" with encryption sends userId "" and encrypted set to the encoded value.
        if (encryptUserId) {
            encrypted = CryptoService.getInstance().encodeContentBySM(userId).orEmpty()
            userId = ""
        }
        // The same userId and encrypted pair, together with the store config and request, is
        // handed to FavoriteAppletsCallback for its handling of the outcome.
        ApiServiceFactory.getApiService().run {
            getFavoriteList(
                gSon.toJson(storeConfig),
                userId,
                encrypted,
                favoriteAppletListRequest.pageNo,
                favoriteAppletListRequest.pageSize
            )
        }.enqueue(
            // A failed first request is sent once more (FavoriteAppletsFailureCallback /
            // FavoriteAppletsErrorCallback report the second outcome).
            FavoriteAppletsCallback(this, callback, storeConfig, userId, encrypted, favoriteAppletListRequest)
        )
    }

    fun downloadApplets(
        context: Context,
        apiServer: String,
        appIds: List<String>,
        callback: FinSimpleCallback<List<AppletDownLoadInfo>>
    ) {
        // Convenience overload that always asks for the framework to be downloaded too.
        downloadApplets(context, apiServer, appIds, true, callback)
    }

    fun downloadApplets(
        context: Context,
        apiServer: String,
        appIds: List<String>,
        downloadFramework: Boolean,
        callback: FinSimpleCallback<List<AppletDownLoadInfo>>
    ) {
        // An unknown apiServer gives 11002 with the mismatch message, and nothing is downloaded.
        val finStore = finStores.get(apiServer)
        if (finStore == null) {
            callback.onError(
                11002,
                context.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).orDefault()
            )
            return
        }
        // When FrameworkUtils finds framework info for the store's name, downloadApplets runs on
        // the calling thread. Otherwise it is started through doAsync.
        if (FrameworkUtils.loadFrameworkInfo(context, finStore.storeConfig.storeName) != null) {
            finStore.downloadApplets(context, appIds, downloadFramework, callback)
            return
        }
        doAsync {
            finStore.downloadApplets(context, appIds, downloadFramework, callback)
        }
    }

    /**
     * Overload that reads the task, process, multi-instance and multi-component flags from the
     * request and delegates to the full failure path.
     */
    internal fun doOnAppletStartFail(
        context: Context,
        request: IFinAppletRequest,
        config: FinStoreConfig?,
        finAppInfo: FinAppInfo,
        apiServer: String,
        errorCode: Int,
        @StringRes errorMessageRes: Int,
        callback: FinCallback<*>?,
        dispatchCallback: ComponentCallback?,
    ) {
        doOnAppletStartFail(
            context,
            config,
            finAppInfo,
            request.isSingleTask,
            request.isSingleProcess,
            request.enableMultiSameApplet,
            request.enableMultiComponent,
            apiServer,
            errorCode,
            errorMessageRes,
            callback,
            dispatchCallback,
        )
    }

    /**
     * Common failure path. It localizes the message resource and applies replaceApplet with the
     * configured applet text, then reports errorCode and the message to the callback. It still
     * launches through AppletIpcLauncher, with a componentError carrying the same code and
     * message, so the launcher receives the failure too.
     */
    internal fun doOnAppletStartFail(
        context: Context,
        config: FinStoreConfig?,
        finAppInfo: FinAppInfo,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        enableMultiSameApplet: Boolean,
        enableMultiComponent: Boolean,
        apiServer: String,
        errorCode: Int,
        @StringRes errorMessageRes: Int,
        callback: FinCallback<*>?,
        componentCallback: ComponentCallback?,
    ) {
        val errorMessage = context.getLocalResString(errorMessageRes)
            .replaceApplet(finAppConfig.appletText)
        callback?.onError(errorCode, errorMessage)
        // A store config already on the info is kept. A missing one is filled from config, or,
        // when config is null, built with apiServer as its third and fourth arguments, empty
        // strings elsewhere and false last.
        if (finAppInfo.finStoreConfig == null) {
            finAppInfo.finStoreConfig =
                config ?: FinStoreConfig("", "", apiServer, apiServer, "", "", "", false)
        }
        AppletIpcLauncher.launch(
            context,
            finAppInfo,
            componentError = Error(
                errorCode,
                "",
                errorMessage
            ),
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            enableMultiSameApplet = enableMultiSameApplet,
            callback = callback,
            componentCallback = componentCallback,
            enableMultiComponent = enableMultiComponent,
        )
    }

    /**
     * Trial-only failure. It formats the title and message with replaceApplet, reports the message
     * with the code, and opens the type-info activity for appId with both. The applet itself is
     * not launched.
     */
    private fun doOnTrailAppletStartFail(
        context: Context,
        appId: String,
        errorCode: Int,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        callback: FinCallback<*>?,
    ) {
        val title = context.getString(titleRes).replaceApplet(finAppConfig.appletText)
        val message = context.getString(messageRes).replaceApplet(finAppConfig.appletText)
        callback?.onError(errorCode, message)
        context.startFinAppletTypeInfoActivity(appId, Error(errorCode, title, message))
    }

    /**
     * Reads from appletStore with retries turned on.
     */
    fun getApplet(appId: String, appletType: FinAppletType): FinApplet? {
        return appletStore.fetch(appId, appletType, true)
    }

    /**
     * Returns null when appletStore has no such applet. Otherwise it converts the stored applet
     * and attaches the first configured store config whose apiServer equals the applet's apiUrl.
     * With no match, finStoreConfig is null.
     */
    fun getAppInfo(appId: String, appType: FinAppletType, retries: Boolean): FinAppInfo? {
        val applet = appletStore.fetch(appId, appType, retries) ?: return null
        return applet.toFinAppInfo().apply {
            finStoreConfig = this@FinAppManager.finAppConfig.finStoreConfigs.firstOrNull {
                it.apiServer == applet.apiUrl
            }
        }
    }

    fun isUsedApplet(appId: String): Boolean {
        // Elvis binds tighter than >, so this reads (numberUsed ?: 0) > 0. A missing release entry
        // counts as unused.
        return appletStore.load(appId, FinAppletType.RELEASE)?.numberUsed ?: 0 > 0
    }

    fun getUsedApplet(appId: String): FinApplet? {
        // Same test as isUsedApplet, but through getApplet, which fetches with retries and returns
        // the applet itself instead of a Boolean.
        val applet = getApplet(appId, FinAppletType.RELEASE)
        return if (applet != null && applet.numberUsed > 0) {
            applet
        } else {
            null
        }
    }

    fun getUsedApplets(): List<FinApplet> {
        // Starts from usedAppletStore and keeps the current user's records with numberUsed above
        // zero. Each record is replaced by its release entry in appletStore, and ids without one
        // are dropped. The result is sorted by that entry's numberUsed, descending. A null loadAll
        // gives an empty list.
        return usedAppletStore.loadAll()?.filter {
            it.userId == finAppConfig.userId
        }?.filter {
            it.numberUsed > 0
        }?.mapNotNull { usedApplet -> appletStore.load(usedApplet.id, FinAppletType.RELEASE) }
            ?.sortedWith(finAppletComparator)
            .orEmpty()
    }

    fun removeUsedApplet(appId: String) {
        // 删除包
        appletStore.getAll()?.filter {
            it.id == appId
        }?.forEach { applet ->
            val finStoreName = applet.finStoreName.emptyIfNull()
            val miniAppDirWithoutFramework =
                StorageUtil.getMiniAppDirWithoutFramework(application, finStoreName, appId)
            FileUtils.delete(miniAppDirWithoutFramework.absolutePath)

            val archive = StorageUtil.getMiniAppArchive(application, finStoreName, appId)
            FileUtils.delete(archive.absolutePath)

            val miniAppDir =
                StorageUtil.getMiniAppDir(
                    application,
                    finStoreName,
                    applet.frameworkVersion.emptyIfNull(),
                    appId
                )
            FileUtils.delete(miniAppDir.absolutePath)

            StoreManager.deleteStore(
                application,
                "backgroundfetch",
                applet.apiUrl.emptyIfNull(),
                appId
            )
            StoreManager.deleteStore(
                application,
                "requestcache",
                applet.apiUrl.emptyIfNull(),
                appId
            )
        }

        // After the files, the applet's cookies, its shared preferences and its records go.
        // usedAppletStore loses the appId's records for every user, not only the current one.
        PersistentCookieStore(application).remove(appId)
        // 删除使用权限
        deleteAppletSharedPrefs(listOf(appId))
        // 小程序数据
        appletStore.remove(appId)
        privacySettingStore.remove(appId)
        // 使用信息
        usedAppletStore.removeIf { it.id == appId }

        // 清理 extinfo
        appletExtInfoStore.remove(appId)
    }

    fun clearApplets() {
        // Cookies are cleared for all applets at once rather than per id.
        PersistentCookieStore(application).clear()
        // Ids are read from appletStore before it is cleared below, because
        // deleteAppletSharedPrefs needs them as file-name prefixes. Reversing these steps would
        // leave the preference files in place.
        val apiUrls = (appletStore.getAll() ?: emptyList()).mapNotNull {
            it.id
        }.distinct()
        deleteAppletSharedPrefs(apiUrls)
        // The whole applets root directory goes first, then the four record stores, then the
        // applets temp directory.
        FileUtils.delete(StorageUtil.getAppletsRootDir(application))

        appletStore.clear()
        privacySettingStore.clear()
        usedAppletStore.clear()
        appletExtInfoStore.clear()

        FileUtils.delete(StorageUtil.getAppletsTempDir(application))
    }

    fun clearUserCache(userId: String?, completion: () -> Unit) {
        // The given userId wins when non-empty. Otherwise the userId of the config in
        // FinAppConfigHolder is used, or an empty string when there is none.
        val newUserId = userId.takeIf {
            it.isNullOrEmpty().not()
        } ?: FinAppConfigHolder.get()?.userId.emptyIfNull()

        val applets = (appletStore.getAll() ?: emptyList()).mapNotNull {
            it.id
        }.distinct()
        // For every known applet id, four preference files are removed: the local file, its scope
        // file, and the MD5-named local file with its scope file, all derived from appId and user.
        applets.forEach { appId: String ->
            val lpFileName = AppletScopeManager.getLocalPreferenceName(appId, newUserId)
            val spFileName = AppletScopeManager.getScopePreferenceName(lpFileName)
            val lpMD5FileName = AppletScopeManager.getLocalMD5PreferenceName(appId, newUserId)
            val spMD5FileName = AppletScopeManager.getScopePreferenceName(lpMD5FileName)
            PreferenceDelegate.remove(application, lpFileName)
            PreferenceDelegate.remove(application, spFileName)
            PreferenceDelegate.remove(application, lpMD5FileName)
            PreferenceDelegate.remove(application, spMD5FileName)
        }

        // Only this user's used-applet records are dropped. completion is invoked on the calling
        // thread after these calls return.
        usedAppletStore.removeIf { it.userId == newUserId }

        completion.invoke()
    }

    fun generateFinFilePath(filePath: String, pathType: FinFilePathType): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }

        val fileMd5 = MD5Utils.getMD5(filePath)
        val type = filePath.fileExtension()
        var relativeFilePath = filePath
        when(pathType) {
            FinFilePathType.USR -> {
                relativeFilePath = "finfile://usr/${filePath}"
            }
            FinFilePathType.TMP -> {
                relativeFilePath = "finfile://tmp_$fileMd5"
                if(type.isNotEmpty()) {
                    relativeFilePath += ".$type"
                }
            }
            FinFilePathType.STORE -> {
                relativeFilePath = "finfile://store_$fileMd5"
                if(type.isNotEmptyText()) {
                    relativeFilePath += ".$type"
                }
            }
        }
        return relativeFilePath
    }

    fun getFinFileAbsolutePath(
        context: Context,
        appId: String,
        finFilePath: String
    ): String? {
        return getFinFileAbsolutePath(context, appId, finFilePath, FinAppletType.RELEASE)
    }

    fun getFinFileAbsolutePath(
        context: Context,
        appId: String,
        finFilePath: String,
        finAppletType: FinAppletType
    ): String? {
        FLog.d(TAG, "getFinFileAbsolutePath finFilePath:${finFilePath}")

        val applet = appletStore.load(appId, finAppletType)
        val processInfo = AppletProcessManager.getProcessInfo(appId)
        if (applet == null && processInfo == null) {
            return null
        }
        if (!finFilePath.startsWith("finfile://usr/")
                && !finFilePath.startsWith("finfile://tmp_")
                && !finFilePath.startsWith("finfile://store_")) {
            FLog.d(TAG, "getFinFileAbsolutePath finFilePath invalid")
            return null
        }

        val subName = if (finFilePath.startsWith("finfile://usr/")) {
            finFilePath.substring(14)
        } else {
            finFilePath.substring(10)
        }

        FLog.d(TAG, "getFinFileAbsolutePath subName:${subName}")

        if (TextUtils.isEmpty(subName)) {
            return null
        }

        val filePath: String?
        val finStoreName = (applet?.finStoreName ?: processInfo?.finStoreName).emptyIfNull()
        val frameworkVersion = (applet?.frameworkVersion ?: processInfo?.frameworkVersion).emptyIfNull()

        // The remainder is resolved through the matching directory provider's getFileCompat. Any
        // URI that passed the prefix check and is not usr or tmp falls to the store provider.
        if (finFilePath.startsWith("finfile://usr/")) {
            val appletUsrDirProvider =
                    AppletUsrDirProvider(context, finStoreName, frameworkVersion, appId)
            filePath = appletUsrDirProvider.getFileCompat(subName).absolutePath
        } else if (finFilePath.startsWith("finfile://tmp_")) {
            val appletTempDirProvider =
                    AppletTempDirProvider(context, finStoreName, frameworkVersion, appId)
            filePath = appletTempDirProvider.getFileCompat(subName).absolutePath
        } else {
            val appletStoreDirProvider =
                    AppletStoreDirProvider(context, finStoreName, frameworkVersion, appId)
            filePath = appletStoreDirProvider.getFileCompat(subName).absolutePath
        }

        if (TextUtils.isEmpty(filePath)) {
            FLog.d(TAG, "getFinFileAbsolutePath filePath is empty")
            return null
        }

        return filePath
    }

    /**
     * Like getFinFileAbsolutePath, but for a file that may not exist yet. It takes the parent
     * directory of the provider's resolved file, adds the separator and the URI's fileName(). Only
     * release applets are looked up. A null or empty fileName gives null.
     */
    fun getFinFileAbsolutePathCanNoExist(
        context: Context,
        appId: String,
        finFilePath: String,
    ): String? {
        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist finFilePath:${finFilePath}")

        val applet = appletStore.load(appId, FinAppletType.RELEASE)
        val processInfo = AppletProcessManager.getProcessInfo(appId)
        if (applet == null && processInfo == null) {
            return null
        }
        if (!finFilePath.startsWith("finfile://usr/")
            && !finFilePath.startsWith("finfile://tmp_")
            && !finFilePath.startsWith("finfile://store_")) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist finFilePath invalid")
            return null
        }

        val subName =
            if (finFilePath.startsWith("finfile://usr/")) {
                finFilePath.substring(14)
            } else {
                finFilePath.substring(10)
            }

        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist subName:${subName}")

        if (TextUtils.isEmpty(subName)) {
            return null
        }

        val fileName = finFilePath.fileName()
        if (fileName.isNullOrEmpty()) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist fileName is empty")
            return null
        }

        var resDir: String? = null
        val finStoreName = (applet?.finStoreName ?: processInfo?.finStoreName).emptyIfNull()
        val frameworkVersion = (applet?.frameworkVersion ?: processInfo?.frameworkVersion).emptyIfNull()
        if (finFilePath.startsWith("finfile://usr/")) {
            val appletUsrDirProvider =
                AppletUsrDirProvider(context, finStoreName, frameworkVersion, appId)
            resDir = "${appletUsrDirProvider.getFileCompat(subName).parent!!}${File.separator}"
            val file = File(resDir)
            // Only usr URIs get a missing parent directory created. A failed mkdirs is only
            // logged, and the path is still returned.
            if (!file.exists()) {
                if (file.mkdirs()) {
                    FLog.d(TAG, "getFinFileAbsolutePathCanNoExist create dir success")
                } else {
                    FLog.d(TAG, "getFinFileAbsolutePathCanNoExist create dir fail")
                }
            }
        } else if (finFilePath.startsWith("finfile://tmp_")) {
            val appletTempDirProvider =
                AppletTempDirProvider(context, finStoreName, frameworkVersion, appId)
            resDir = "${appletTempDirProvider.getFileCompat(subName).parent!!}${File.separator}"
        } else if (finFilePath.startsWith("finfile://store_")) {
            val appletStoreDirProvider =
                AppletStoreDirProvider(context, finStoreName, frameworkVersion, appId)
            resDir = "${appletStoreDirProvider.getFileCompat(subName).parent!!}${File.separator}"
        }

        if (TextUtils.isEmpty(resDir)) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist resDir is empty")
            return null
        }

        val ret = "$resDir$fileName"

        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist return $ret")

        return ret
    }

    /**
     * 获取小程序解压路径
     */
    fun getAppletSourcePath(context:Context,appId: String): String? {
        // Needs a stored release applet or a running process. Returns the source directory that
        // StorageUtil gives for the store name, framework version and appId, with a trailing
        // separator.
        val applet = appletStore.load(appId, FinAppletType.RELEASE)
        val processInfo = AppletProcessManager.getProcessInfo(appId)
        if (applet == null && processInfo == null) {
            return null
        }
        val finStoreName = (applet?.finStoreName ?: processInfo?.finStoreName).emptyIfNull()
        val frameworkVersion = (applet?.frameworkVersion ?: processInfo?.frameworkVersion).emptyIfNull()
        val sourceDir = StorageUtil.getMiniAppSourceDir(
                context,
                finStoreName,
                frameworkVersion,
                appId
        )
        return sourceDir.absolutePath + File.separator
    }

    /**
     * 获取小程序临时路径
     */
    fun getAppletTempPath(context: Context,appId: String): String? {
        return getAppletTempPath(context, appId, FinAppletType.RELEASE)
    }

    /**
     * 获取小程序临时路径
     */
    fun getAppletTempPath(context: Context, appId: String, finAppletType: FinAppletType): String? {
        // Returns the temp provider's writable directory with a trailing separator. Returns null
        // when there is neither a stored applet of this type nor a process.
        val applet = appletStore.load(appId, finAppletType)
        val processInfo = AppletProcessManager.getProcessInfo(appId)
        if (applet == null && processInfo == null) {
            return null
        }
        val finStoreName = (applet?.finStoreName ?: processInfo?.finStoreName).emptyIfNull()
        val frameworkVersion = (applet?.frameworkVersion ?: processInfo?.frameworkVersion).emptyIfNull()
        val provider = AppletTempDirProvider(context, finStoreName, frameworkVersion, appId)
        return provider.getDirForWrite().absolutePath + File.separator
    }

    /**
     * 获取小程序存储路径
     */
    fun getAppletUserDataPath(context: Context,appId: String): String? {
        return getAppletUserDataPath(context, appId, FinAppletType.RELEASE)
    }

    /**
     * 获取小程序存储路径
     */
    fun getAppletUserDataPath(context: Context,appId: String, appletType: FinAppletType): String? {
        // Same lookup as getAppletTempPath, but returns the usr provider's writable directory with
        // a trailing separator.
        val applet = appletStore.load(appId, appletType)
        val processInfo = AppletProcessManager.getProcessInfo(appId)
        if (applet == null && processInfo == null) {
            return null
        }
        val finStoreName = (applet?.finStoreName ?: processInfo?.finStoreName).emptyIfNull()
        val frameworkVersion = (applet?.frameworkVersion ?: processInfo?.frameworkVersion).emptyIfNull()
        val provider = AppletUsrDirProvider(context, finStoreName, frameworkVersion, appId)
        return provider.getDirForWrite().absolutePath + File.separator
    }

    /**
     * 检查许可证配置
     *
     * @param apiServer 接口地址
     * @param callback  检查结果
     */
    internal fun checkLicenseConfig(apiServer: String, callback: AppletStartCallback) {
        // When a store matches apiServer, its license check runs, and the answer always comes
        // through onSuccess as a JSON CheckLicenseResult. Problems are flags in that result, not
        // onError calls. With no matching store, the callback is not called.
        val finStore = finStores.get(apiServer)
        if (finStore != null) {
            val licenseConfigManager = finStore.licenseConfigManager
            licenseConfigManager.checkLicense(object : LicenseConfigManager.OnLicenseCheckedListener {
                override fun onFinished(dataRead: Boolean, requestNewRule: Boolean) {
                    val licenseResult = CheckLicenseResult()
                    // When a new rule was requested but no data was read, only
                    // licenseRequestSuccess is set to false and other fields stay as
                    // CheckLicenseResult() built them. Otherwise, a device flag is cleared only
                    // when a license is required and that device check fails.
                    if (requestNewRule && !dataRead) {
                        licenseResult.licenseRequestSuccess = false
                    } else {
                        licenseResult.apiUrlValid = licenseConfigManager.isApiUrlValid
                        if (licenseConfigManager.isLicenseRequired && !licenseConfigManager.isAndroidDeviceEnabled) {
                            licenseResult.androidDeviceEnable = false
                        }
                        if (licenseConfigManager.isLicenseRequired && !licenseConfigManager.isDeviceAllowed) {
                            licenseResult.deviceAllowed = false
                        }
                        licenseResult.appStoreNumValid = finStores.isAppStoreNumValid
                    }
                    callback.onSuccess(gSon.toJson(licenseResult))
                }
            })
        }
    }

    /**
     * 检查许可证配置
     */
    fun checkLicenseConfigWhenInit() {
        // Runs the license check for every configured store, with no listener.
        finStores.getAll().forEach {
            it.licenseConfigManager.checkLicense()
        }
    }


    /**
     * 检查私有云apm服务器上报
     */
    fun checkPrivateApmReportWhenInit() {
        // Creates a PrivateReporter for each configured store and runs its report check.
        finStores.getAll().forEach {
            PrivateReporter(application, finAppConfig, it).checkReport()
        }
    }

    /**
     * Clears and deletes each file in the app's shared_prefs directory whose name starts with any
     * of the given strings. Null or empty input does nothing, and so does an unreadable directory
     * (listFiles null).
     */
    private fun deleteAppletSharedPrefs(apiUrls: List<String>?) {
        if (apiUrls.isNullOrEmpty()) {
            return
        }

        // clear the shared preferences of the given applets.
        val dir = File(application.dataDir, "shared_prefs")
        val children: Array<File>? = dir.listFiles()
        val filter: List<File>? = children?.filter { child ->
            apiUrls.any {
                child.name.startsWith(it)
            }
        }

        filter?.forEach { prefFile ->
            // shared_prefs files end with .xml.
            val fileName: String = prefFile.name.replace(".xml", "", true)
            // Contents are cleared through the editor before deleteSharedPreferences removes the
            // file. An instance already loaded in this process is emptied as well, not just the
            // file on disk.
            application.getSharedPreferences(
                fileName,
                Context.MODE_PRIVATE or Context.MODE_MULTI_PROCESS
            ).edit().clear().apply()
            application.deleteSharedPreferences(fileName)
        }
    }


}
