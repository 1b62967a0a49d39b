/*
 * Hosts the JavaScript service layer of an applet and hands each call to one IJSEngine, which is
 * chosen when the view is constructed. The init block picks a J2V8 debugger engine, a J2V8 async
 * engine or the default engine from the container's settings and the app type, then initializes it
 * with an isGame flag. Callers then load the service, the game service or package scripts, post
 * tasks, and push events into ServiceJSBridge.subscribeHandler as built JavaScript strings.
 * Detaching the view destroys the engine, so no method should be called after that.
 */
package com.syvonix.lib.applet.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.ValueCallback
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import com.syvonix.lib.applet.api.ApiManager
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.interfaces.OnEventListener
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.runOnUiThread
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine

@SuppressLint("ViewConstructor")
@Keep
internal class AppService(
    val activity: FinAppHomeActivity,
    val mEventListener: OnEventListener,
    val mApisManager: ApiManager
) : LinearLayout(activity),
    IAppService {

    companion object {
        private const val TAG = "AppService"

        const val CUSTOM_EVENT_H5_LOG_MSG = "custom_event_H5_LOG_MSG"
        const val CUSTOM_EVENT_INIT_LOGS = "custom_event_initLogs"
        const val CUSTOM_EVENT_CANVAS = "custom_event_canvas"
        const val CUSTOM_EVENT_SERVICE_READY = "custom_event_serviceReady"
        const val CUSTOM_EVENT_GAME_SERVICE_READY = "custom_event_gameServiceReady"
        const val CUSTOM_EVENT_GAME_CONFIG_UPDATE = "custom_event_gameConfigUpdate"
        const val CUSTOM_EVENT_APP_DATA_CHANGE = "custom_event_appDataChange"
        const val CUSTOM_EVENT_SERVICE_START = "custom_event_serviceStart"
        const val CUSTOM_EVENT_ON_LAUNCH_CALLED = "custom_event_onLaunchCalled"
    }

    var isServiceReady: Boolean = false

    private var jsEngine: IJSEngine
    /**
     * Derived once in init from the concrete engine type, so it never changes afterwards.
     */
    @Keep
    val isV8Engine: Boolean

    private fun getAppDataSource() = activity.finAppletContainer.getAppDataSource()

    init {
        // The debugger engine is used only when J2V8 is enabled, the app type is remoteDebug and
        // the debugger class can be loaded. When J2V8 is disabled, a remoteDebug app instead
        // starts RemoteDebugManager with the debug channel and URL alongside the default engine.
        jsEngine = if (activity.finAppletContainer.isJ2V8Enabled()) {
            if (
                getAppDataSource().finAppInfo.appType == "remoteDebug"
                && hasJ2V8Debugger()
            ) {
                FLog.d(TAG, "jsEngine generate V8 DEBUG")
                J2V8DebuggerEngine(this)
            } else {
                FLog.d(TAG, "jsEngine generate J2V8AsyncEngine")
                J2V8AsyncEngine(this)
            }
        } else {
            DefaultJSEngine(this).also {
                val appInfo = getAppDataSource().finAppInfo
                if (appInfo.appType == "remoteDebug") {
                    val apiDebugInfo = appInfo.debugInfo
                    // listOfNotNull drops a null debug URL, which leaves an empty list.
                    RemoteDebugManager.start(it.activity, it.activity.getAppHost(), apiDebugInfo.channelId, listOfNotNull(apiDebugInfo.url))
                }
            }
        }
        isV8Engine = jsEngine is J2V8Engine
        val params = Bundle()
        params.putBoolean("isGame", activity.finAppletContainer.isGame())
        // Runs last, so the engine receives the game flag before any load or task posting goes
        // through this view.
        jsEngine.init(params)
    }

    private fun hasJ2V8(): Boolean {
        var v8: Class<*>? = null
        try {
            v8 = Class.forName("com.eclipsesource.v8.V8")
        } catch (ignore: Throwable) {
        }
        return v8 != null
    }

    /**
     * Class.forName throws when the class is absent, and any Throwable is swallowed and reported
     * as false. A missing debugger class therefore quietly falls back to the async engine.
     */
    private fun hasJ2V8Debugger(): Boolean {
        var debugger: Class<*>? = null
        try {
            debugger = Class.forName("com.syvonix.lib.applet.e.g.a")
        } catch (ignore: Throwable) {
        }
        return debugger != null
    }

    /**
     * 取消一个在AppService中的任务
     */
    fun cancelTask(task: Runnable) {
        jsEngine.cancel(task)
    }

    /**
     * 执行一个可在AppService中的任务
     */
    fun executeTaskInService(task: Runnable) {
        jsEngine.post(task)
    }

    /**
     * 执行一个可在AppService中的任务
     */
    fun executeTaskInServiceDelay(delayMillis: Long, task: Runnable) {
        jsEngine.postDelay(delayMillis, task)
    }

    /**
     * Forwards the event, the raw params string and the callback id unchanged, and null values
     * reach the engine as they are.
     */
    fun invoke(event: String?, params: String?, callbackId: String?) {
        jsEngine.invoke(event, params, callbackId)
    }

    fun loadService() {
        jsEngine.loadService()
        // Performance tracking is told only after the engine's loadService call has returned.
        activity.finAppletContainer.getPerformanceTracker().getServiceTracker().onServiceLoaded()
    }

    @Keep
    fun getJsEngine(): IJSEngine {
        return jsEngine
    }

    fun isEnableAppletDebug(): Boolean {
        return jsEngine.isEnableAppletDebug()
    }

    fun preLoadService() {
        // Only the default engine is preloaded, and J2V8 engines skip this call without logging.
        if (jsEngine is DefaultJSEngine) {
            FLog.d(TAG, "preLoadService")
            jsEngine.preLoadService()
        }
    }

    fun setWebViewBackgroundColor(@ColorInt color: Int) {
        jsEngine.setWebViewBackgroundColor(color)
    }

    fun loadJavaScript(js: String) {
        jsEngine.loadJavaScript(js)
    }

    override fun subscribeHandler(event: String?, data: String?) {
        // Uses callback id 0 when the caller has none.
        subscribeHandler(event, data, 0)
    }

    override fun subscribeHandler(event: String?, data: String?, callbackId: Int?) {
        FLog.d(TAG, String.format("service subscribeHandler('%s',%s,%s)", event, data, callbackId))
        // The event is quoted, but data and callbackId are pasted in as raw JavaScript, so data
        // must be a valid expression such as JSON. For event onShow, data {} and id 0, the script
        // is javascript:ServiceJSBridge.subscribeHandler('onShow',{},0), and a null data becomes
        // the literal null.
        loadJavaScript(
            String.format(
                "javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)",
                event,
                data,
                callbackId
            )
        )
    }

    override
    fun subscribeHandler(event: String?, data: String?, callbackId: Int?, callback: ValueCallback<String>?) {
        FLog.d(TAG, String.format("service subscribeHandler('%s',%s,%s)", event, data, callbackId))
        // Builds the same script as the variant above but runs it through evaluateJavascript, so
        // the callback receives the result.
        evaluateJavascript(
            String.format(
                "javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)",
                event,
                data,
                callbackId
            ), callback
        )
    }

    /**
     * 加载js文件
     * @param path 文件路径
     * @return 文件内容
     */
    fun loadJsFile(path: String): String? = jsEngine.loadJsFile(path)

    fun loadGameService() {
        jsEngine.loadGameService()
    }

    fun loadPackageJs(
        packages: List<Package>,
        valueCallback: ValueCallback<String>
    ) {
        jsEngine.loadPackageJs(packages, valueCallback)
    }

    override fun evaluateJavascript(js: String, resultCallback: ValueCallback<String>?) {
        // Evaluation is handed to runOnUiThread rather than run directly on the caller's thread.
        context.runOnUiThread {
            jsEngine.evaluateJavascript(js, resultCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Child views are removed before the engine is destroyed, and any tasks, loads or events
        // sent here afterwards reach a destroyed engine.
        removeAllViews()
        jsEngine.onDestroy()
    }

}
