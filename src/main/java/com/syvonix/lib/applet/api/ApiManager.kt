package com.syvonix.lib.applet.api

import android.content.Intent
import com.syvonix.lib.applet.api.registry.registerBuiltInApis
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.IRawParamApi
import com.syvonix.lib.applet.interfaces.api.ApiDispatcher
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.main.FinAppBaseActivity
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.jsbridge.JsBridgeHost
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject

/**
 * The JS API table of one applet: the runtime's handlers, the plugins and the host app's
 * extension APIs, each under the names its apis() gives. Calls from the service and page bridges
 * come in as an Event; the answer of an asynchronous call goes back to the bridge under the
 * event's callback id.
 */
class ApiManager(
    private val activity: FinAppHomeActivity,
    private val jsBridgeHost: JsBridgeHost,
    private val appConfig: AppConfig
) {

    private val apis = LinkedHashMap<String, IApi>()

    /** The handlers that answer the results of activities started for a call. */
    private val pendingResults = HashMap<Int, ICallback>()

    /** Each handler's asynchronous call still waiting for its answer (it may have started an activity itself). */
    private val openCalls = java.util.concurrent.ConcurrentHashMap<IApi, ICallback>()

    private fun register(api: IApi) {
        api.apis().forEach { apis[it] = api }
    }

    /** Every handler once, in registration order. */
    private fun handlers(): Collection<IApi> = LinkedHashSet(apis.values)

    fun onCreate() {
        registerBuiltInApis(activity.appHost, jsBridgeHost, ::register)
        // The host app's extension APIs come last: they may replace a built-in name. An applet the
        // host started with an API whitelist gets only the names on it.
        val whiteList = activity.intent.getStringArrayListExtra(FinAppBaseActivity.EXTRA_FIN_APP_EXTENSION_API_WHITE_LIST)
        FinAppProcessClient.callback?.getRegisterExtensionApis(activity)?.forEach { api ->
            api.apis().filter { whiteList?.contains(it) ?: true }.forEach { apis[it] = api }
        }
        handlers().forEach { it.onCreate() }
    }

    fun onResume() = handlers().forEach { it.onResume() }

    fun onPause() = handlers().forEach { it.onPause() }

    fun onDestroy() {
        handlers().forEach { it.onDestroy() }
        apis.clear()
        pendingResults.clear()
    }

    fun onNewIntent(intent: Intent?) = handlers().forEach { it.onNewIntent(intent) }

    /** A result started through a call's callback goes to every handler; else each handler gets its own open call's. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = pendingResults.remove(requestCode)
        handlers().forEach { api ->
            (callback ?: openCalls[api])?.let { api.onActivityResult(requestCode, resultCode, data, it) }
        }
    }

    fun isRegistered(name: String?): Boolean = name != null && apis.containsKey(name)

    /**
     * A synchronous call: the answer's JSON text, or null where no handler answers the name
     * synchronously; the bridge then makes the call asynchronously (callAsync), which answers an
     * unknown name with a failure.
     */
    fun callSync(event: Event): String? {
        val name = event.name ?: return null
        val api = apis[name] ?: return null
        val params = event.params.orEmpty().ifEmpty { "{}" }
        return try {
            when (api) {
                is SyncApi -> api.invoke(name, JSONObject(params))
                is ApiDispatcher -> api.invokeSync(name, params)
                else -> null
            }
        } catch (e: Exception) {
            FLog.e(TAG, "callSync $name", e)
            apiFailString(name, e.message ?: "")
        }
    }

    /** An asynchronous call, made on the main thread; the answer goes to the bridge. */
    fun callAsync(event: Event, bridge: IJSBridge) {
        val name = event.name ?: return
        val callback = BridgeCallback(event, bridge)
        val api = apis[name]
        if (api == null) {
            callback.onFail(apiFail(name, "not supported"))
            return
        }
        openCalls[api] = callback
        MainHandler.runOnMain {
            try {
                val params = event.params.orEmpty().ifEmpty { "{}" }
                when (api) {
                    is ApiDispatcher -> api.invokeAsync(name, params, callback)
                    is IRawParamApi -> api.invokeWithRawParam(name, params, callback)
                    is AppletApi -> api.invoke(activity.appHost.appId, name, JSONObject(params), callback)
                    else -> api.invoke(name, JSONObject(params), callback)
                }
            } catch (e: Exception) {
                FLog.e(TAG, "callAsync $name", e)
                callback.onFail(apiFail(name, e.message ?: ""))
            }
        }
    }

    /** Answers one call through the bridge it came from, with an errMsg where the handler gave none. */
    private inner class BridgeCallback(
        private val event: Event,
        private val bridge: IJSBridge
    ) : JsBridgeCallbackHolder.BridgeAwareCallback {

        private val name = event.name ?: ""

        override fun getBridge(): IJSBridge = bridge

        override fun getEvent(): Event = event

        private fun answer(result: JSONObject?, status: String) {
            openCalls.values.remove(this)
            val json = result ?: JSONObject()
            if (!json.has("errMsg")) {
                json.put("errMsg", "$name:$status")
            }
            bridge.callbackResult(event.callbackId, json.toString())
        }

        override fun onSuccess(result: JSONObject?) = answer(result, "ok")

        override fun onFail() = answer(null, "fail")

        override fun onFail(result: JSONObject?) = answer(result, "fail")

        override fun onCancel() = answer(null, "cancel")

        override fun onCancel(result: JSONObject?) = answer(result, "cancel")

        override fun startActivity(intent: Intent?) {
            activity.startActivity(intent)
        }

        override fun startActivityForResult(intent: Intent?, requestCode: Int) {
            pendingResults[requestCode] = this
            activity.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        private const val TAG = "ApiManager"
    }
}
