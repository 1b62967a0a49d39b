/*
 * Hosts the applet's service-side JavaScript engine inside a FrameLayout and picks which engine to
 * use when the view is built. If J2V8 is supported, it uses a J2V8 debugger engine for
 * "remoteDebug" apps whose debugger class loads, and a J2V8 async engine otherwise. If J2V8 is not
 * supported, it uses a WebView engine. Script execution, package loading and file evaluation are
 * passed straight to that engine. Two flags track the service state: loaded is set by
 * loadFromPackage or startEngine, and serviceReady by onReady. The engine is resumed at
 * construction and destroyed when the view leaves the window.
 */
package com.syvonix.lib.applet.service

import android.annotation.SuppressLint
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8DebuggerEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.service.j2v8.J2V8Support

@SuppressLint("ViewConstructor")
class AppServiceView(
        host: Host
) : FrameLayout(host.activity), ServiceBridge {

    companion object {
        private const val TAG = "AppService"

    }

    val host = host

    @get:JvmName("getJSEngine")
    internal val jsEngine: IJSEngine
    /**
     * Holds the engine type check from init, so isUsingJ2V8Engine never inspects the engine again.
     */
    private val usesJ2V8Engine: Boolean
    /**
     * Starts false and changes only through setServiceReady, which onReady also calls.
     */
    private var serviceReady = false

    /** Whether the engine loaded the service page (from the applet's source or, in subpackage mode, the framework package). */
    private var loaded = false

    init {
        val supportsJ2V8 = J2V8Support.isSupported(
            host.activity,
            host.getAppletRuntime().packageManager.getJsEngineType()
        )

        jsEngine = if (supportsJ2V8) {
            // Both conditions must hold. A "remoteDebug" app whose debugger class cannot be loaded
            // gets the async engine instead.
            if (host.finAppInfo.appType == "remoteDebug" && isDebuggerEngineAvailable()) {
                FLog.d(TAG, "create J2V8DebuggerEngine")
                J2V8DebuggerEngine(this)
            } else {
                FLog.d(TAG, "create J2V8AsyncEngine")
                J2V8AsyncEngine(this)
            }
        } else {
            FLog.d(TAG, "create WebViewEngine")
            WebViewServiceEngine(this)
        }
        usesJ2V8Engine = jsEngine is J2V8Engine
        // Every engine is resumed right after it is created, before startEngine or loadFromPackage
        // can run.
        jsEngine.resumeEngine()
    }

    // The debugger engine is only usable when its class is on the classpath
    private fun isDebuggerEngineAvailable(): Boolean {
        // Any Throwable from the lookup counts as unavailable, not only ClassNotFoundException, so
        // linkage errors also fall back.
        val debuggerClass = try {
            Class.forName("com.syvonix.lib.applet.e.g.a")
        } catch (t: Throwable) {
            null
        }
        return debuggerClass != null
    }

    fun isUsingJ2V8Engine(): Boolean {
        return usesJ2V8Engine
    }

    fun setServiceReady(serviceReady: Boolean) {
        this.serviceReady = serviceReady
    }

    fun isServiceReady(): Boolean {
        return serviceReady
    }

    fun isLoaded(): Boolean = loaded

    /**
     * Subpackage mode: the engine loads the framework's service page (for the web view engine its
     * pauseEngine), and page scripts follow package by package.
     */
    fun loadFromPackage() {
        loaded = true
        jsEngine.pauseEngine()
    }

    /** The launch has taken the service's ready event (ServiceReadyStage). */
    fun onReady() {
        setServiceReady(true)
    }

    fun startEngine() {
        jsEngine.startEngine()
        // The service counts as loaded only after the engine's startEngine has returned.
        loaded = true
    }

    fun stopWebViewEngine() {
        val jsEngine = jsEngine
        // J2V8 engines are left untouched, so this and restartWebViewEngine do nothing for them.
        if (jsEngine is WebViewServiceEngine) {
            jsEngine.pauseEngine()
        }
    }

    fun restartWebViewEngine() {
        val jsEngine = jsEngine
        if (jsEngine is WebViewServiceEngine) {
            jsEngine.resumeEngine()
        }
    }

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        jsEngine.executeJavaScript(script, callback)
    }

    /**
     * Both bridge overrides pass their arguments unchanged to the ServiceBridge default
     * implementations.
     */
    override fun sendToPageJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) =
            super.sendToPageJSBridge(event, data, viewId, callback)

    override fun sendToServiceJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) =
            super.sendToServiceJSBridge(event, data, viewId, callback)

    @Suppress("unused")
    fun readJSFile(path: String): String? {
        return jsEngine.evaluateScript(path)
    }

    fun loadPackages(packages: List<Package>, valueCallback: ValueCallback<String>) {
        jsEngine.evaluatePackages(packages, valueCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // jsEngine is a val that is never recreated, so after detaching, this view has no usable
        // engine.
        removeAllViews()
        jsEngine.destroy()
    }
}
