/*
 * Serves four applet calls through invoke: reading and opening the permission settings, asking for
 * a single scope, and asking the user to subscribe to message templates. Scope reads and grants go
 * through AppletScopeManager. Template lists and authorization results are fetched from and posted
 * to the server with enqueued Retrofit calls, whose callbacks answer the applet's ICallback. Two
 * flags carry state between calls: isAppStopped follows the host lifecycle, and
 * isSubscribeRequesting stays set from the template-list request until the subscribe flow answers
 * its callback. openSetting either hands off to a custom handler or starts a settings screen,
 * whose result returns through onActivityResult under REQUEST_CODE_OPEN_SETTING.
 */
package com.syvonix.lib.applet.api.scope

import android.content.Intent
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.invalidScope
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.createAppletScopeSettingIntent
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletSubscribeDialogCallback
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletSubscribeMessageDialog
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.AppletTemplateAuthReq
import com.syvonix.lib.applet.rest.model.AppletTemplateListResp
import com.syvonix.lib.applet.rest.model.TemplateInfo
import com.syvonix.lib.applet.rest.model.TemplateReportAuthInfo
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.sdk.api.IScopeSettingHandler
import com.syvonix.lib.applet.utils.CryptoService
import org.json.JSONArray
import org.json.JSONObject

/**
 * BaseApi receives the host's activity. The host also supplies the lifecycle, app info and store
 * config that the calls below read.
 */
class ScopeApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        /**
         * Request code used when starting the built-in settings screen. onActivityResult handles
         * only results that carry this code.
         */
        private const val REQUEST_CODE_OPEN_SETTING = 1024
    }

    /**
     * Blocks overlapping requestSubscribeMessage calls. It is set just before the template-list
     * request and cleared on every path that then answers that call's callback, so a second call
     * in the meantime fails with "last call has not ended".
     */
    private var isSubscribeRequesting = false
    /**
     * True between the host's onStop and onStart, and checked before a subscribe request starts.
     * It begins false, so before any lifecycle event the host counts as running.
     */
    private var isAppStopped = false

    init {
        // The observer stays registered for this object's lifetime; this class never calls
        // removeObserver.
        host.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onStart() {
                isAppStopped = false
            }

            override fun onStop() {
                isAppStopped = true
            }
        })
    }

    /**
     * Event names this API claims. invoke dispatches exactly these four and ignores any other name
     * without answering the callback.
     */
    override fun apis() = arrayOf(
        "openSetting",
        "getSetting",
        "authorize",
        "requestSubscribeMessage"
    )

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // getSetting and authorize receive the event name so their ok and deny results are
        // labelled with it, while the other two build results labelled "openSetting" or plain
        // maps.
        when (event) {
            "openSetting" -> openSetting(param, callback)
            "getSetting" -> getSetting(event, param, callback)
            "authorize" -> authorize(event, param, callback)
            "requestSubscribeMessage" -> requestSubscribeMessage(param, callback)
        }
    }

    /**
     * Answers an openSetting call once the settings screen closes. If the returned intent carries
     * a parseable JSON string extra, that object becomes the success result; otherwise a plain
     * openSetting ok result is sent. Other request codes are left to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        if (requestCode == REQUEST_CODE_OPEN_SETTING) {
            // With no callback there is nobody to answer, so the result is dropped.
            callback ?: return
            val json = data?.getStringExtra("EXTRA_OPEN_SETTING_RESULT")
            if (json.isNullOrEmpty()) {
                callback.onSuccess(apiOk("openSetting"))
            } else {
                try {
                    val result = JSONObject(json)
                    callback.onSuccess(result)
                } catch (e: Exception) {
                    // A malformed JSON extra is not reported as a failure; the caller still gets
                    // success, only without the screen's data.
                    e.printStackTrace()
                    callback.onSuccess(apiOk("openSetting"))
                }
            }
        }
    }

    /**
     * Validates the template ids, fetches their details from the server, then hands them to
     * requestSubscribeMessages. The checks run in a fixed order, and the first one that fails
     * answers onFail and returns: user id, tmplIds type, emptiness, each id, stopped host, count,
     * busy flag. Because the flag is set only after all checks pass, an early failure never leaves
     * it set.
     */
    private fun requestSubscribeMessage(param: JSONObject, callback: ICallback) {
        val userId = host.finAppConfig.userId
        if (userId.isNullOrEmpty()) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 10000)
            errMsg.put("errMsg", "UserId not set")
            callback.onFail(errMsg)
            return
        }
        // opt returns the raw value, so a string or object under tmplIds is rejected here with
        // 10001 instead of reaching optJSONArray.
        if (param.opt("tmplIds") !is JSONArray) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 10001)
            errMsg.put("errMsg", "parameter error: parameter.tmplIds should be Array")
            callback.onFail(errMsg)
            return
        }
        val tmplIdsArray = param.optJSONArray("tmplIds")
        if (tmplIdsArray == null || tmplIdsArray.length() == 0) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 10001)
            errMsg.put("errMsg", "TmplIds can't be empty")
            callback.onFail(errMsg)
            return
        }
        // A set drops duplicates, so ["a","a","b"] becomes two ids and counts as two against the
        // limit of three below.
        val tmplIds = mutableSetOf<String>()
        for (i in 0 until tmplIdsArray.length()) {
            // org.json's getString turns a JSON null element into the text "null", hence the
            // explicit comparison next.
            val tmplId = tmplIdsArray.getString(i)
            if (tmplId.isNullOrEmpty() || tmplId == "null") {
                val errMsg = JSONObject()
                errMsg.put("errCode", 10004)
                errMsg.put("errMsg", "Invalid template id")
                callback.onFail(errMsg)
                return
            }
            tmplIds.add(tmplId)
        }

        if (isAppStopped) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 10005)
            errMsg.put("errMsg", "Cannot show subscribe message UI")
            callback.onFail(errMsg)
            return
        }

        // The limit counts distinct ids: four different ids fail with 20003, while four copies of
        // one id count as one.
        if (tmplIds.size > 3) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 20003)
            errMsg.put("errMsg", "Templates count out of max bounds")
            callback.onFail(errMsg)
            return
        }

        // Unlike the other failures here, this one carries only errMsg and no errCode.
        if (isSubscribeRequesting) {
            val errMsg = JSONObject()
            errMsg.put("errMsg", "last call has not ended")
            callback.onFail(errMsg)
            return
        }

        // The ids go to the server as one comma-joined string. mutableSetOf keeps insertion order,
        // so {"a","b"} becomes "a,b".
        val tmplIdsInTrim = tmplIds.joinToString(",")
        val header = host.finStoreConfig
        val appId = host.finAppInfo.appId
        // The user id is encoded before sending; if encoding returns null, an empty string is sent
        // instead.
        val uIdEncryptSM = CryptoService.instance.encodeContentBySM(userId) ?: ""
        // From this point on, every outcome of the request must clear the flag.
        isSubscribeRequesting = true
        ApiServiceFactory.getApiService().getTemplateList(
                gSon.toJson(header),
                appId,
                uIdEncryptSM,
                tmplIdsInTrim).enqueue(object : ApiCallback<ApiResponse<AppletTemplateListResp>> {
            // A null list in a successful response fails with 10002 and an empty list with 20001.
            // Otherwise the list moves on, and requestSubscribeMessages becomes responsible for
            // clearing the flag.
            override fun onResponse(call: ApiCall<ApiResponse<AppletTemplateListResp>>, response: HttpResponse<ApiResponse<AppletTemplateListResp>>) {
                if (response.isSuccessful) {
                    // The body is cast as non-null, but its data may still be null; that case
                    // falls into the list == null branch.
                    val body = (response.body() as ApiResponse<AppletTemplateListResp>).data
                    val list = body?.list

                    if (list == null) {
                        val errMsg = JSONObject()
                        errMsg.put("errCode", 10002)
                        errMsg.put("errMsg", "Request list fail")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                        return
                    }

                    if (list.isEmpty()) {
                        val errMsg = JSONObject()
                        errMsg.put("errCode", 20001)
                        errMsg.put("errMsg", "No template data return, verify the template id exist")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                        return
                    }

                    requestSubscribeMessages(list, callback)
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    // Server error codes map to applet codes: a missing template gives 20001, a
                    // temporary mini program gives 10001, and the common error gives 20001 with
                    // the server's message. Anything else gives 10002.
                    val error = ApiError.convert(response)
                    val e = Throwable(error.errorMsg.ifBlank { error.bodyError })
                    var errMsg = JSONObject()
                    when {
                        error.errcode.isNotEmptyText() && error.errcode.equals("ECODE_MESSAGE_TEMPLATE_NOT_EXIST") -> {
                            errMsg.put("errCode", 20001)
                            errMsg.put("errMsg", "No template data return, verify the template id exist")
                            callback.onFail(errMsg)
                            isSubscribeRequesting = false
                        }
                        error.errcode.isNotEmptyText() && error.errcode.equals("ECODE_MESSAGE_TEMPLATE_MINI_APP_IS_TEMP") -> {
                            errMsg.put("errCode", 10001)
                            errMsg.put("errMsg", "Subscription messages are not supported for preview MiniPrograms that are not linked to a real MiniProgramID")
                            callback.onFail(errMsg)
                            isSubscribeRequesting = false
                        }
                        error.errcode.isNotEmptyText() && error.errcode.equals("ECODE_MESSAGE_TEMPLATE_COMMON_ERR") -> {
                            errMsg.put("errCode", 20001)
                            errMsg.put("errMsg", error.errorMsg ?: "No template data return, verify the template id exist")
                            callback.onFail(errMsg)
                            isSubscribeRequesting = false
                        }
                        else -> {
                            errMsg.put("errCode", 10002)
                            errMsg.put("errMsg", "Request list fail")
                            callback.onFail(errMsg)
                            isSubscribeRequesting = false
                        }
                    }
                }
            }

            // Transport failures have no ApiError. With error fixed at null, none of the errcode
            // branches can match, so the caller gets 10002 "Request list fail".
            override fun onFailure(call: ApiCall<ApiResponse<AppletTemplateListResp>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + (t.localizedMessage))
                // No ApiError is available when the request itself fails
                val error: ApiError? = null
                val errMsg = JSONObject()
                when {
                    error?.errcode.isNotEmptyText() && error?.errcode.equals("ECODE_MESSAGE_TEMPLATE_NOT_EXIST") -> {
                        errMsg.put("errCode", 20001)
                        errMsg.put("errMsg", "No template data return, verify the template id exist")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                    }
                    error?.errcode.isNotEmptyText() && error?.errcode.equals("ECODE_MESSAGE_TEMPLATE_MINI_APP_IS_TEMP") -> {
                        errMsg.put("errCode", 10001)
                        errMsg.put("errMsg", "Subscription messages are not supported for preview MiniPrograms that are not linked to a real MiniProgramID")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                    }
                    error?.errcode.isNotEmptyText() && error?.errcode.equals("ECODE_MESSAGE_TEMPLATE_COMMON_ERR") -> {
                        errMsg.put("errCode", 20001)
                        errMsg.put("errMsg", "No template data return, verify the template id exist")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                    }
                    else -> {
                        errMsg.put("errCode", 10002)
                        errMsg.put("errMsg", "Request list fail")
                        callback.onFail(errMsg)
                        isSubscribeRequesting = false
                    }
                }
            }
        })
    }

    /**
     * Builds the authSetting map from the locally stored scopes. It answers at once, or, when
     * withSubscriptions is true, first adds the server's subscription settings. Location scopes
     * use the combined status of foreground and background location, so the foreground entry can
     * read true even when its own isAllow is false.
     */
    private fun getSetting(event: String, param: JSONObject, callback: ICallback) {
        val list = AppletScopeManager.getInstance(context, host.appId).getAppletScopeList(false)

        var hasLocation = false
        val authSettingMap: JSONObject = JSONObject()

        // Records whether a foreground location scope is stored at all. The background branch uses
        // this so it adds the extra scope.userLocation key only when no real one exists.
        list.find { it.scope == "scope.userLocation" }?.let {
            hasLocation = true
        }

        list.forEach {
            if (it.isLocationScope || it.isLocationBackgroundScope) {
                // Computed from the whole list, so both location scopes see the same combined
                // status. For example, if the combined status is at least allow-when-using,
                // scope.userLocation reads true whatever its own isAllow says.
                val combineResult = AppletScopeBean.getCombineLocationScopeStatus(list)
                if (it.isLocationScope) {
                    val value = if (combineResult.isAtLeastAllowWhenUsing) {
                        true
                    } else {
                        it.isAllow
                    }
                    authSettingMap.put(it.scope, value)
                } else {
                    // 即使没有 userLocation scope，只要 userLocationBackground scope 的状态是 AllowAlways 或者 AllowWhenUsing，即代表需要获取定位并存入 map
                    if (!hasLocation && combineResult.isAtLeastAllowWhenUsing) {
                        authSettingMap.put("scope.userLocation", true)
                    }
                    authSettingMap.put(it.scope, it.isAllow)
                }
            } else {
                authSettingMap.put(it.scope, it.isAllow)
            }
        }

        // The same result object is passed to requestSubscriptionSettings, which adds
        // subscriptionsSetting to it before answering.
        val result = apiOk(event)
        result.put("authSetting", authSettingMap)

        val requestSubscriptionSettings = param.optBoolean("withSubscriptions", false)
        if (!requestSubscriptionSettings) {
            callback.onSuccess(result)
        } else {
            requestSubscriptionSettings(result, callback)
        }
    }

    /**
     * Fetches every template for this user, with no id filter, and adds subscriptionsSetting to
     * the getSetting result. Every outcome (null list, HTTP error, transport failure) still
     * answers onSuccess with at least mainSwitch true, so getSetting never fails because of this
     * request. It does not check that a user id is set, and it leaves isSubscribeRequesting
     * untouched.
     */
    private fun requestSubscriptionSettings(param: JSONObject, callback: ICallback) {
        val header = host.finStoreConfig
        val appId = host.finAppInfo.appId
        val userId = host.finAppConfig.userId
        val uIdEncryptSM = CryptoService.instance.encodeContentBySM(userId) ?: ""

        val subscriptionSettings = JSONObject()
        // mainSwitch is always reported true; itemSettings appears only when the server returns a
        // list.
        subscriptionSettings.put("mainSwitch", true)

        ApiServiceFactory.getApiService().getTemplateList(
                gSon.toJson(header),
                appId,
                uIdEncryptSM).enqueue(object : ApiCallback<ApiResponse<AppletTemplateListResp>> {
            override fun onResponse(call: ApiCall<ApiResponse<AppletTemplateListResp>>, response: HttpResponse<ApiResponse<AppletTemplateListResp>>) {
                if (response.isSuccessful) {
                    val body = (response.body() as ApiResponse<AppletTemplateListResp>).data
                    val list = body?.list

                    if (list == null) {
                        param.put("subscriptionsSetting", subscriptionSettings)
                        callback.onSuccess(param)
                        return
                    }

                    val itemSettings = JSONObject()
                    // Templates without an id are skipped. Each other template's authResult is
                    // refreshed by updateAuthResult before it is read, and a later template with
                    // the same id overwrites an earlier entry.
                    list.forEach {
                        if (it.messageTemplateId.isEmpty()) {
                            return@forEach
                        }
                        it.updateAuthResult()
                        itemSettings.put(it.messageTemplateId, it.authResult)
                    }
                    subscriptionSettings.put("itemSettings", itemSettings)
                    param.put("subscriptionsSetting", subscriptionSettings)
                    callback.onSuccess(param)
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val error = ApiError.convert(response)
                    val e = Throwable(error.errorMsg.ifBlank { error.bodyError })
                    // A server error is not passed on: the caller gets the getSetting result with
                    // only mainSwitch in subscriptionsSetting.
                    param.put("subscriptionsSetting", subscriptionSettings)
                    callback.onSuccess(param)
                }
            }

            override fun onFailure(call: ApiCall<ApiResponse<AppletTemplateListResp>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + (t.localizedMessage))
                param.put("subscriptionsSetting", subscriptionSettings)
                callback.onSuccess(param)
            }
        })
    }

    /**
     * Uses a custom settings page when the configured handler accepts this applet, and answers
     * success straight away on that path. Otherwise it starts the built-in settings screen for a
     * result, and the answer comes later through onActivityResult.
     */
    private fun openSetting(param: JSONObject, callback: ICallback) {
        val requestSubscriptionSettings = param.optBoolean("withSubscriptions", false)
        val finAppInfo = host.finAppInfo

        val scopeSettingHandler = IScopeSettingHandler.getInstance(host.finAppConfig.scopeSettingHandlerClass)
        // If getInstance returns null, the safe call yields null, which is not true, so the
        // built-in page is used.
        if (scopeSettingHandler?.customizeSettingPageOnAppletInfo(finAppInfo.toFinApplet()) == true) {
            scopeSettingHandler.openCustomizeSettingPage(context, finAppInfo.toFinApplet())
            callback.onSuccess(apiOk("openSetting"))
        } else {
            val appId = finAppInfo.appId
            val fragmentIntent = createAppletScopeSettingIntent(
                context,
                appId,
                finAppInfo.appTitle,
                requestSubscriptionSettings,
                true
            )
            // REQUEST_CODE_OPEN_SETTING is what lets onActivityResult recognise the returned
            // result.
            callback.startActivityForResult(fragmentIntent, REQUEST_CODE_OPEN_SETTING)
        }
    }

    /**
     * Asks for one scope. An unknown scope name fails with invalidScope before anything is
     * requested. Otherwise the manager runs the request, the outcome is recorded through
     * authResultCallback, and then it is reported as success or authDeny.
     */
    fun authorize(
        event: String,
        param: JSONObject,
        callback: ICallback
    ) {
        // optString returns an empty string when scope is missing, and isScopeValid judges that
        // like any other name.
        val reqScope = param.optString("scope")
        val appletScopeManager = AppletScopeManager.getInstance(context, host.appId)
        val scope = appletScopeManager.isScopeValid(reqScope)
        if (scope == null) {
            invalidScope(callback, event)
            return
        }

        val requestScope = ScopeRequest()
        requestScope.addScope(scope)
        appletScopeManager.requestScope(host, requestScope) { isAllowed ->
            appletScopeManager.authResultCallback(scope.scope, isAllowed)
            if (isAllowed) {
                callback.onSuccess(apiOk(event))
            } else {
                authDeny(callback, event)
            }
        }
    }

    /**
     * Decides whether the fetched templates need the subscribe dialog. Templates lacking an id or
     * title are dropped, and the rest must share one subscribeType. Templates with enableStatus 2
     * are answered from their current authResult. The first other template whose authorizationType
     * is not 2 sends the whole set to the dialog; if no template does, results are posted straight
     * to the server.
     */
    private fun requestSubscribeMessages(list: List<TemplateInfo>, callback: ICallback) {
        // authorizationTypeNone and closeAuth share the value 2 but compare against different
        // fields. openAuth and closeAuth decode the per-template codes the server returns.
        val authorizationTypeNone = 2
        val closeAuth = 2
        val openAuth = 1

        var requestAuthorization = false
        var requestSubscribeDialog = false
        val authResultMap = JSONObject()
        val requestTemplates = ArrayList<TemplateInfo>()
        // Collects the subscribeType values; more than one distinct value rejects the request with
        // 20002.
        val typeSet: MutableSet<Int> = mutableSetOf()
        for (template in list) {
            if (template.messageTemplateId.isNotEmptyText() && template.title.isNotEmptyText()) {
                requestTemplates.add(template)
                typeSet.add(template.subscribeType)
            }
        }

        if (requestTemplates.isEmpty()) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 20001)
            errMsg.put("errMsg", "No template data return, verify the template id exist")
            callback.onFail(errMsg)
            isSubscribeRequesting = false
            return
        }

        if (typeSet.size > 1) {
            val errMsg = JSONObject()
            errMsg.put("errCode", 20002)
            errMsg.put("errMsg", "Templates type must be same")
            callback.onFail(errMsg)
            isSubscribeRequesting = false
            return
        }

        // Example: A has enableStatus 2 and B has authorizationType 2, so both results go into the
        // map and are posted without a dialog. If B instead had authorizationType 1, the loop
        // would stop at B and the dialog would be shown.
        for (template in requestTemplates) {
            if (template.enableStatus == 2) {
                template.updateAuthResult()
                authResultMap.put(template.messageTemplateId, template.authResult)
                continue
            }
            // Any enabled template that needs user authorization requires the subscribe dialog
            if (template.authorizationType != authorizationTypeNone) {
                requestAuthorization = true
                requestSubscribeDialog = true
                break
            }
            requestAuthorization = true
            template.updateAuthResult()
            authResultMap.put(template.messageTemplateId, template.authResult)
        }

        // Reached only when every kept template has enableStatus 2, so there is nothing to post
        // and the stored results are returned.
        if (!requestAuthorization) {
            callback.onSuccess(authResultMap)
            isSubscribeRequesting = false
            return
        }

        if (!requestSubscribeDialog) {
            // The whole kept list is passed; postTemplateAuth itself skips templates with
            // enableStatus 2.
            postTemplateAuth(requestTemplates,
                    onSuccess = { result ->
                        if (result == null) {
                            // When the server returns no data, each template's current authResult
                            // is used, rewriting any entries already in the map.
                            for (template in requestTemplates) {
                                authResultMap.put(
                                    template.messageTemplateId,
                                    template.authResult
                                )
                            }
                            callback.onSuccess(authResultMap)
                            isSubscribeRequesting = false
                        } else {
                            // Server codes map to strings: 1 is accept, 2 is reject, 3 is ban. Any
                            // other code leaves the earlier entry for that id, if one exists,
                            // untouched.
                            result.forEach { entry ->
                                val result = when (entry.value) {
                                    openAuth -> "accept"
                                    closeAuth -> "reject"
                                    3 -> "ban"
                                    else -> null
                                }
                                result?.also {
                                    authResultMap.put(entry.key, it)
                                }
                            }
                            callback.onSuccess(authResultMap)
                            isSubscribeRequesting = false
                        }
                    }, onError = { t, error ->
                val errMsg = JSONObject()
                when {
                    // Only the common error code passes the server's message through; both
                    // branches report 10003, and the flag is cleared after either one.
                    error?.errcode.isNotEmptyText() && error?.errcode.equals("ECODE_MESSAGE_TEMPLATE_COMMON_ERR") -> {
                        errMsg.put("errCode", 10003)
                        errMsg.put("errMsg", error?.errorMsg ?: "Request subscribe fail")
                        callback.onFail(errMsg)
                    }
                    else -> {
                        errMsg.put("errCode", 10003)
                        errMsg.put("errMsg", "Request subscribe fail")
                        callback.onFail(errMsg)
                    }
                }
                isSubscribeRequesting = false
            })
        } else {
            // The dialog needs a live activity; a finishing or destroyed one fails with 10005, the
            // same code as the earlier stopped-host check.
            if (host.activity.isFinishingOrDestroyed()) {
                val errMsg = JSONObject()
                errMsg.put("errCode", 10005)
                errMsg.put("errMsg", "Cannot show subscribe message UI")
                callback.onFail(errMsg)
                isSubscribeRequesting = false
                return
            }
            // The dialog receives requestTemplates and reports back the list to post. Entries
            // already in authResultMap from the loop above remain, unless an entry for the same id
            // replaces them.
            val dialog = AppletSubscribeMessageDialog(host.activity, host.finAppInfo, requestTemplates, host.finAppConfig, object : AppletSubscribeDialogCallback {
                override fun onComplete(finalAuthTemplateList: List<TemplateInfo>) {
                    // Each returned template's authResult is written first, so an id for which the
                    // server gives no usable code keeps this value.
                    finalAuthTemplateList.forEach { template ->
                        authResultMap.put(template.messageTemplateId, template.authResult)
                    }

                    postTemplateAuth(finalAuthTemplateList,
                            onSuccess = { result ->
                                if (result == null) {
                                    callback.onSuccess(authResultMap)
                                    isSubscribeRequesting = false
                                } else {
                                    result.forEach { entry ->
                                        val realResult = when (entry.value) {
                                            openAuth -> "accept"
                                            closeAuth -> "reject"
                                            3 -> "ban"
                                            else -> null
                                        }
                                        realResult?.also {
                                            authResultMap.put(entry.key, it)
                                        }
                                    }
                                    callback.onSuccess(authResultMap)
                                    isSubscribeRequesting = false
                                }
                            }, onError = { t, error ->
                        val errMsg = JSONObject()
                        when {
                            error?.errcode.isNotEmptyText() && error?.errcode.equals("ECODE_MESSAGE_TEMPLATE_COMMON_ERR") -> {
                                errMsg.put("errCode", 10003)
                                errMsg.put("errMsg", error?.errorMsg ?: "Request subscribe fail")
                                callback.onFail(errMsg)
                            }
                            else -> {
                                errMsg.put("errCode", 10003)
                                errMsg.put("errMsg", "Request subscribe fail")
                                callback.onFail(errMsg)
                            }
                        }
                        isSubscribeRequesting = false
                    })
                }
            }).apply {
                show()
            }
        }
    }

    /**
     * Builds one report item per template that has an id and an enableStatus other than 2.
     * authStatus is 1 when at least one channel has channelStatus 1, and 2 otherwise; only those
     * channels' codes are sent. For example, channels with statuses 1, 0, 1 give authStatus 1 and
     * two codes. HTTP errors and transport failures both go to onError, the latter with a null
     * ApiError.
     */
    private fun postTemplateAuth(list: List<TemplateInfo>, onSuccess: (Map<String, Int>?) -> Unit, onError: (Throwable, ApiError?) -> Unit) {
        val items = ArrayList<TemplateReportAuthInfo>()
        list.forEach { template ->
            if (template.messageTemplateId.isEmpty()) return@forEach
            if (template.enableStatus == 2) return@forEach
            val channels = mutableListOf<String>()
            template.channels.forEach {
                if (it.channelStatus == 1) {
                    channels.add(it.channelCode)
                }
            }
            val authStatus = if (channels.size > 0) {
                1
            } else {
                2
            }
            items.add(TemplateReportAuthInfo(template.messageTemplateId, authStatus, template.authorizationType, channels))
        }

        val userId = host.finAppConfig.userId
        val uIdEncryptSM = CryptoService.instance.encodeContentBySM(userId) ?: ""
        // A null appId is sent as an empty string, and the user id is encoded the same way as in
        // the other requests.
        val params = AppletTemplateAuthReq(host.finAppInfo.appId ?: "", uIdEncryptSM, 1, items)
        // The request is signed with the store's sdkSecret and cryptType after every field,
        // including items, has been filled in.
        params.generateSign(host.finStoreConfig.sdkSecret, host.finStoreConfig.cryptType)
        ApiServiceFactory.getApiService().postTemplateAuth(gSon.toJson(host.finStoreConfig), params).enqueue(object : ApiCallback<ApiResponse<Map<String, Int>>> {
            override fun onResponse(call: ApiCall<ApiResponse<Map<String, Int>>>, response: HttpResponse<ApiResponse<Map<String, Int>>>) {
                if (response.isSuccessful) {
                    val body = response.body() as ApiResponse<Map<String, Int>>
                    // data may be null; both callers treat null as "no server results" and fall
                    // back to the local authResult values.
                    onSuccess.invoke(body.data)
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val error = ApiError.convert(response)
                    val e = Throwable(error.errorMsg.ifBlank { error.bodyError })
                    onError.invoke(e, error)
                }
            }

            override fun onFailure(call: ApiCall<ApiResponse<Map<String, Int>>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + (t.localizedMessage))
                onError.invoke(t, null)
            }
        })
    }
}
