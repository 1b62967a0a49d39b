/*
 * Serves as the base activity for an applet screen: it binds to an AIDL server in its own package
 * and keeps a two-way channel with it. Outgoing calls go through invokeAidlServerApi, which runs
 * them at once when connected or queues them until onServiceConnected replays the queue. The same
 * connect step registers AppProcessCallback, so the server can call back into this activity. Most
 * incoming callbacks pass through checkFinAppProcess, then run on the UI thread and reach open
 * hooks that subclasses fill in. Transition animations fetched from the server are kept in
 * activityTransitionAnim and applied when the task moves to the back or front.
 */
package com.syvonix.lib.applet.main

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.RemoteException
import android.util.Log
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import com.syvonix.lib.applet.ipc.PendingApiCall
import com.syvonix.lib.applet.ipc.FinAppAidlCallback
import com.syvonix.lib.applet.ipc.IFinAppAidlServer
import com.syvonix.lib.applet.ipc.AppletProcessInfo
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.ipc.CaptureSnapshotCallback
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.isOneOf
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.webview.WebViewHelper
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.utils.beforeMoveTaskToBack
import com.syvonix.lib.applet.widget.ToastView
import com.google.gson.Gson
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

/**
 * Many members are open hooks with empty or default bodies, and getAppContext throws, so a working
 * screen needs a subclass that overrides them.
 */
open class FinAppBaseActivity : BaseActivity(), FinAppContextProvider {
    companion object {
        /**
         * key for fin app info
         * type String
         */
        const val EXTRA_FIN_APP_INFO = "finAppInfo"
        const val EXTRA_FIN_APP_CONFIG = "finAppConfig"
        const val EXTRA_FIN_FROM_REQUESTED_ORIENTATION = "requestedOrientation"
        const val EXTRA_ERROR = "error"
        const val EXTRA_FIN_APP_EXTENSION_API_WHITE_LIST =
            "finAppExtensionWhiteList"

        const val EXTRA_SESSION_ID = "sessionId"
        const val EXTRA_FIN_HOST_APP_NIGHT_MODE = "hostAppNightMode"

        private const val TAG_TOAST_VIEW = "finToastView"
        const val KEY_APP_ID = "fin_app_id"
        private const val TAG = "FinAppBaseActivity"
        const val EXTRA_IS_SINGLE_PROCESS = "isSingleProcess"
        const val EXTRA_IS_SINGLE_TASK = "isSingleTask"

        const val ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER =
            "ACTION_SERVICE_SUBSCRIBE_CALLBACK_HANDLER"
        const val ACTION_SERVICE_SUBSCRIBE_COOKIE_SET =
            "ACTION_SERVICE_SUBSCRIBE_COOKIE_SET"
        const val ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE =
            "ACTION_SERVICE_SUBSCRIBE_COOKIE_REMOVE"

        /**
         * These four keys name the local transition-animation slots and are also the keys read
         * from the map that getActivityTransitionAnim returns.
         */
        const val MAP_KEY_TO_FRONT_ENTER_ANIM = "toFrontEnterAnim"
        const val MAP_KEY_TO_FRONT_EXIT_ANIM = "toFrontExitAnim"
        const val MAP_KEY_TO_BACK_ENTER_ANIM = "toBackEnterAnim"
        const val MAP_KEY_TO_BACK_EXIT_ANIM = "toBackExitAnim"
    }

    /**
     * Assigned only in onServiceConnected; invokeAidlServerApi reads it only when
     * isServiceConnected is true, and onDestroy checks isInitialized before touching it.
     */
    private lateinit var appAidlServer: IFinAppAidlServer

    //         判断service是否连接上
    private var isServiceConnected: Boolean = false

    // 需要调用的服务api，service连接上后会执行
    private var toBeInvokedAidlServerApis: ArrayList<PendingApiCall> = arrayListOf()

    // 离初始化bindService的时间，查看是否在1s内连接
    private var initialBindServiceTime: Long = 0L

    /**
     * The intent is matched by package and action only, so the service must be declared in this
     * app with an intent filter for "<packageName>.action.APP_AIDL_SERVER"; BIND_AUTO_CREATE
     * starts the service if it is not running.
     */
    private fun bindService() {
        Log.d(TAG, "bindService")
        bindService(
            Intent().setPackage(packageName).setAction("$packageName.action.APP_AIDL_SERVER"),
            serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Every slot starts at 0, so until the host supplies values, moveTaskToBack and
     * moveTaskToFront pass 0 as both animation ids.
     */
    private val activityTransitionAnim = mutableMapOf(
        MAP_KEY_TO_FRONT_ENTER_ANIM to 0,
        MAP_KEY_TO_FRONT_EXIT_ANIM to 0,
        MAP_KEY_TO_BACK_ENTER_ANIM to 0,
        MAP_KEY_TO_BACK_EXIT_ANIM to 0
    )

    /**
     * A single instance is kept so that the object registered in onServiceConnected is the same
     * one unregistered in onDestroy.
     */
    private val callback = AppProcessCallback()

    private val serviceConnection = object : ServiceConnection {
        // The steps run in this order: store the proxy, watch for binder death, mark connected,
        // sync, register the callback, then replay queued calls. isServiceConnected must be true
        // before the replay, so each replayed invokeAidlServerApi runs immediately instead of
        // being queued again.
        override fun onServiceConnected(name: ComponentName?, b: IBinder?) {
            appAidlServer = IFinAppAidlServer.Stub.asInterface(b)
            b?.apply {
                try {
                    // When the remote process dies, the recipient removes itself first so it fires
                    // only once for this binder; the next connect installs a fresh recipient.
                    linkToDeath(object : IBinder.DeathRecipient {
                        override fun binderDied() {
                            unlinkToDeath(this, 0)
                            // isServiceConnected is not cleared here, and onServiceDisconnected is
                            // what sets it to false.
                            FLog.d(TAG, "binderDied, Binder remote service once again")
                            checkBindAppletWithMainProcess()
                            bindService()
                        }
                    }, 0)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            isServiceConnected = true
            syncApp()
            try {
                appAidlServer.registerCallback(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            Log.d(TAG, "onServiceConnected toBeInvokedAidlServerApi : $toBeInvokedAidlServerApis")
            // Queued listener registration calls are dropped rather than replayed. Every other
            // call, including "openRoom" with its closeApplet step, runs now in the order it was
            // queued.
            for (invocation in toBeInvokedAidlServerApis) {
                when (invocation.apiName) {
                    "registerListener", "unregisterListener" -> {
                        // 这两个api连接后不再补调
                    }
                    else -> {
                        invokeAidlServerApi(invocation.apiName, invocation.api)
                    }
                }
            }
            // Clearing after the loop empties the queue, so calls that were dropped or already run
            // are not kept for the next connection.
            toBeInvokedAidlServerApis.clear()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isServiceConnected = false
            Log.d(TAG, "onServiceDisconnected")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bind timestamp is recorded here, so a call queued more than 1000 ms after onCreate
        // while still disconnected triggers another bindService.
        bindService()
        initialBindServiceTime = System.currentTimeMillis()
        // The service is normally not yet connected here, so this call is queued and run on
        // connect. With no animations from the host, or if a key is missing (the Int cast throws
        // and the error is logged), the transitions stay 0.
        invokeAidlServerApi("getActivityTransitionAnim") {
            val map = it.getActivityTransitionAnim() ?: return@invokeAidlServerApi null
            activityTransitionAnim[MAP_KEY_TO_FRONT_ENTER_ANIM] =
                map[MAP_KEY_TO_FRONT_ENTER_ANIM] as Int
            activityTransitionAnim[MAP_KEY_TO_FRONT_EXIT_ANIM] =
                map[MAP_KEY_TO_FRONT_EXIT_ANIM] as Int
            activityTransitionAnim[MAP_KEY_TO_BACK_ENTER_ANIM] =
                map[MAP_KEY_TO_BACK_ENTER_ANIM] as Int
            activityTransitionAnim[MAP_KEY_TO_BACK_EXIT_ANIM] =
                map[MAP_KEY_TO_BACK_EXIT_ANIM] as Int
            null
        }
    }

    /**
     * By default, returning to the app only brings this task to the front; appId and path are
     * ignored unless a subclass overrides the method.
     */
    open fun onNavigateBackApp(appId: String, path: String?) {
        moveTaskToFront()
    }

    /**
     * Callers pass the server call as a lambda. When connected it runs right away with any
     * exception logged and swallowed; otherwise it is stored as a PendingApiCall. The lambda's
     * return value is discarded in both paths.
     */
    fun invokeAidlServerApi(apiName: String, api: (IFinAppAidlServer) -> Any?) {
        Log.d(TAG, "invokeAidlServerApi $apiName isServiceConnected : $isServiceConnected")
        // Only the API named "openRoom" closes the applet afterwards. This runs even if the call
        // threw, because the exception is caught before this step.
        val afterInvoke = {
            if (listOf("openRoom").contains(apiName)) {
                closeApplet()
            }
        }
        // The rebind is a retry for a slow or lost connection. For example, with the bind at t=0,
        // a call at t=1500 ms that finds no connection queues itself and binds again, while a call
        // at t=400 ms only queues. Before onCreate the timestamp is 0, so any queued call rebinds.
        val enqueueInvocation = {
            toBeInvokedAidlServerApis.add(PendingApiCall(apiName, api))
            if (System.currentTimeMillis() - initialBindServiceTime > 1000) {
                bindService()
            }
        }
        val invokeNow = {
            Log.d(TAG, "invokeAidlServerApi $apiName invoked")
            try {
                api.invoke(appAidlServer)
            } catch (e: Exception) {
                Log.e(TAG, "invokeAidlServerApi:$apiName", e)
            }
            afterInvoke.invoke()
        }
        if (isServiceConnected) {
            invokeNow.invoke()
        } else {
            enqueueInvocation.invoke()
        }
    }

    /**
     * The intent is only replaced for non-NFC actions. NDEF, tech and tag discovery intents leave
     * getIntent() returning the earlier intent, so extras such as the app config are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }

        if (intent.action.isOneOf(
                arrayOf(
                    NfcAdapter.ACTION_NDEF_DISCOVERED,
                    NfcAdapter.ACTION_TECH_DISCOVERED,
                    NfcAdapter.ACTION_TAG_DISCOVERED
                )
            )
        ) {
            return
        }
        setIntent(intent)
    }

    open fun reportEvent(eventId: String, data: String) {
    }

    override fun getAppContext(): FinAppContext {
        throw NotImplementedError()
    }

    open fun getCurrentWebViewURLCompat(callback: OnValueCallback<String>?) {
    }

    open fun getCurrentWebViewUserAgent(): JSONObject {
        return JSONObject()
    }

    open fun evaluateWebViewMethod(
        name: String,
        arg: String?,
        callback: FinSimpleCallback<String>
    ) {
    }

    open fun serviceSubscribeCallbackHandlerCompat(
        service: String?,
        data: String?,
        webViewId: Int,
        callback: OnValueCallback<String>?
    ) {
    }

    open fun webSubscribeCallbackHandlerCompat(
        service: String?,
        data: String?,
        webViewId: Int,
        callback: OnValueCallback<String>?
    ) {
    }

    /**
     * Runs on every service connection and whenever the server calls onSyncApp; the base body does
     * nothing.
     */
    open fun syncApp() {
    }

    /**
     * The base body never runs the action, so every callback gated by checkProcessThen does
     * nothing unless a subclass overrides this method and invokes the action.
     */
    open fun checkFinAppProcess(finAppProcess: AppletProcessInfo, action: () -> Unit) {
    }

    open fun capturePicture(onGet: (Bitmap?) -> Unit) {
    }

    open fun capturePicture(supportFP: Boolean, onGet: (Bitmap?) -> Unit) {
    }

    open fun closeApplet(appCloseEvent: Boolean = false) {
    }

    /**
     * The base returns an empty id, and fillIntent attaches that value to matching intents unless
     * a subclass overrides this method.
     */
    open fun getAppId(): String {
        return ""
    }

    open fun ifLoadingStatusMoveTaskToFront(appId: String?): Boolean {
        return false
    }

    open fun killDuplicateApplet(finAppProcess: AppletProcessInfo) {
    }

    /**
     * Both start methods add the app id through fillIntent before the platform sees the intent, so
     * a null intent passes through unchanged.
     */
    override fun startActivity(intent: Intent?) {
        fillIntent(intent)
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        fillIntent(intent)
        super.startActivityForResult(intent, requestCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is attempted only if the proxy was ever set and its remote process is
        // still alive, since a call on a dead binder would raise RemoteException.
        if (::appAidlServer.isInitialized && appAidlServer.asBinder().isBinderAlive) {
            try {
                appAidlServer.unregisterCallback(callback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        // Unbinds whether or not the service is connected at this point.
        try {
            // unbindService throws IllegalArgumentException if this connection is not currently
            // bound; that case is caught and only its stack trace is printed.
            unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    open fun checkBindAppletWithMainProcess() {
    }

    /**
     * noAnim forces a 0,0 transition. Otherwise the back animations from activityTransitionAnim
     * are applied, with 0 for a missing slot. The result of the platform call is returned in both
     * branches.
     */
    fun moveTaskToBack(nonRoot: Boolean, noAnim: Boolean = false): Boolean {
        // This hook runs before the task moves, so whatever it prepares is in place while this
        // activity is still in front.
        beforeMoveTaskToBack(this)
        val moveTaskToBack = super.moveTaskToBack(nonRoot)
        if (noAnim) {
            overridePendingTransition(0, 0)
            return moveTaskToBack
        }
        overridePendingTransition(
            activityTransitionAnim[MAP_KEY_TO_BACK_ENTER_ANIM] ?: 0,
            activityTransitionAnim[MAP_KEY_TO_BACK_EXIT_ANIM] ?: 0
        )
        return moveTaskToBack
    }

    fun moveTaskToFront() {
        FLog.d(TAG, "onMoveTaskToFront")
        // If the system service is not an ActivityManager, the safe cast yields null and nothing
        // happens. Otherwise this task is raised with the front enter and exit animations, each
        // defaulting to 0.
        val systemService = getSystemService(Context.ACTIVITY_SERVICE)
        val activityManager = systemService as? ActivityManager
        activityManager?.let {
            it.moveTaskToFront(
                taskId,
                ActivityManager.MOVE_TASK_NO_USER_ACTION,
                ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    activityTransitionAnim[MAP_KEY_TO_FRONT_ENTER_ANIM] ?: 0,
                    activityTransitionAnim[MAP_KEY_TO_FRONT_EXIT_ANIM] ?: 0
                ).toBundle()
            )
        }
    }

    /**
     * Android 8.0 (API 26) 上，透明或浮动主题的 Activity 不调用 setRequestedOrientation。
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only the exact API level 26 with a translucent or floating theme skips the call. On
        // every other level, or for opaque themes, the call goes through, and any Throwable it
        // raises is caught and printed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            FLog.d(TAG, "avoid calling setRequestedOrientation when Oreo.")
        } else {
            try {
                super.setRequestedOrientation(requestedOrientation)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The styleable window attributes and ActivityInfo.isTranslucentOrFloating are reached by
     * reflection. Any failure, such as a missing class, field or method, leaves the result false,
     * so setRequestedOrientation then calls super.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val windowStyle = windowField.get(null) as IntArray
            val obtainStyledAttributes = obtainStyledAttributes(windowStyle)
            val isTranslucentOrFloatingMethod =
                ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
            isTranslucentOrFloatingMethod.isAccessible = true
            isTranslucentOrFloating =
                isTranslucentOrFloatingMethod.invoke(null, obtainStyledAttributes) as Boolean
            isTranslucentOrFloatingMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * The toast view is found by tag on the decor view and created only on first use, so repeated
     * tips reuse one view instead of stacking new ones. The decor view must be a FrameLayout, or
     * the cast throws.
     */
    open fun showGlobalTip(title: String, icon: String) {
        var toastView: FrameLayout? =
            this@FinAppBaseActivity.window.decorView.findViewWithTag(TAG_TOAST_VIEW)
        if (toastView == null) {
            toastView = ToastView(this@FinAppBaseActivity)
            toastView.tag = TAG_TOAST_VIEW
            (this@FinAppBaseActivity.window.decorView as FrameLayout).addView(toastView)
        }
        (toastView as ToastView).showForever(title, icon)
    }

    open fun serviceEvaluateJavascript(js: String, callback: FinSimpleCallback<String>) {
    }

    /**
     * These three public methods take platform ValueCallbacks and wrap them for the Compat hooks.
     * A null callback is allowed, and its results are then dropped.
     */
    fun getCurrentWebViewURL(callback: ValueCallback<String>?) {
        getCurrentWebViewURLCompat(WebViewCallbackAdapter(callback))
    }

    fun serviceSubscribeCallbackHandler(
        service: String?,
        data: String?,
        webViewId: Int,
        callback: ValueCallback<String>?
    ) {
        serviceSubscribeCallbackHandlerCompat(
            service,
            data,
            webViewId,
            ServiceCallbackAdapter(callback)
        )
    }

    fun webSubscribeCallbackHandler(
        service: String?,
        data: String?,
        webViewId: Int,
        callback: ValueCallback<String>?
    ) {
        webSubscribeCallbackHandlerCompat(
            service,
            data,
            webViewId,
            WebCallbackAdapter(callback)
        )
    }

    /**
     * Each adapter forwards the value unchanged to the wrapped callback, or does nothing if that
     * callback is null.
     */
    private class WebViewCallbackAdapter(
        private val callback: ValueCallback<String>?
    ) : OnValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            callback?.onReceiveValue(value)
        }
    }

    private class ServiceCallbackAdapter(
        private val callback: ValueCallback<String>?
    ) : OnValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            callback?.onReceiveValue(value)
        }
    }

    private class WebCallbackAdapter(
        private val callback: ValueCallback<String>?
    ) : OnValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            callback?.onReceiveValue(value)
        }
    }

    /**
     * Only components whose class name starts with com.syvonix.lib.applet get the current app id
     * attached.
     */
    private fun fillIntent(intent: Intent?) {
        if (intent?.component?.className?.startsWith("com.syvonix.lib.applet") == true) {
            intent.putExtra(KEY_APP_ID, getAppId())
        }
    }

    /**
     * The server calls this binder stub. Calls can arrive off the main thread, so any that touch
     * views or web views post their work with runOnUiThread.
     */
    inner class AppProcessCallback : FinAppAidlCallback.Stub() {

        override fun getAppId(): String {
            return this@FinAppBaseActivity.getAppId()
        }

        /**
         * The current process id serves as the web view id, so every web view in this process
         * reports the same value.
         */
        override fun onGetWebViewId(): Int {
            return Process.myPid()
        }

        /**
         * The calling thread blocks with no timeout until the main thread runs the check and
         * counts down the latch. A null answer counts as false, and if the wait is interrupted the
         * method returns true.
         */
        override fun onHasWebView(key: String?): Boolean {
            // A one-element array lets the callback lambda write the result back to this thread.
            val hasWebView = arrayOf(false)
            val latch = CountDownLatch(1)
            Handler(Looper.getMainLooper()).post {
                WebViewHelper().hasWebView(ValueCallback<Boolean> { value ->
                    hasWebView[0] = value == true
                    latch.countDown()
                })
            }
            try {
                latch.await()
            } catch (e: Throwable) {
                return true
            }
            return hasWebView[0]
        }

        override fun onIfLoadingStatusMoveTaskToFront(appId: String?): Boolean {
            return this@FinAppBaseActivity.ifLoadingStatusMoveTaskToFront(appId)
        }

        override fun onMoveTaskToFront() {
            this@FinAppBaseActivity.moveTaskToFront()
        }

        override fun onKillDuplicateApplet(finAppProcess: AppletProcessInfo) {
            this@FinAppBaseActivity.killDuplicateApplet(finAppProcess)
        }

        override fun onSyncApp() {
            this@FinAppBaseActivity.syncApp()
        }

        override fun onCloseApplet(finAppProcess: AppletProcessInfo) {
            finAppProcess.checkProcessThen {
                closeApplet()
            }
        }

        /**
         * The third parameter is passed on to the activity's onNavigateBackApp as its path
         * argument.
         */
        override fun onNavigateBackApp(finAppProcess: AppletProcessInfo, appId: String, result: String) {
            finAppProcess.checkProcessThen { this@FinAppBaseActivity.onNavigateBackApp(appId, result) }
        }

        override fun onServiceEvaluateJavascript(
            finAppProcess: AppletProcessInfo,
            js: String,
            callback: AppletStartCallback
        ) {
            finAppProcess.checkProcessThen {
                runOnUiThread {
                    // Null error text is turned into an empty string before it goes to the remote
                    // callback. Exceptions from the remote callback, including RemoteException,
                    // are printed and do not reach the web-side caller.
                    serviceEvaluateJavascript(js, object : FinSimpleCallback<String>() {
                        override fun onSuccess(result: String) {
                            super.onSuccess(result)
                            try {
                                callback.onSuccess(result)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onError(code: Int, error: String?) {
                            super.onError(code, error)
                            try {
                                callback.onError(code, error ?: "")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        }

        override fun onEvaluateWebViewMethod(
            finAppProcess: AppletProcessInfo,
            name: String,
            arg: String?,
            callback: AppletStartCallback?
        ) {
            finAppProcess.checkProcessThen {
                runOnUiThread {
                    // Unlike onServiceEvaluateJavascript, this callback does not call the super
                    // methods, passes a null error through as is, and accepts a null remote
                    // callback.
                    evaluateWebViewMethod(name, arg, object : FinSimpleCallback<String>() {
                        override fun onSuccess(result: String) {
                            try {
                                callback?.onSuccess(result)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onError(code: Int, error: String?) {
                            try {
                                callback?.onError(code, error)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        }

        override fun onGetCurrentWebViewUrl(finAppProcess: AppletProcessInfo, callback: AppletStartCallback) {
            finAppProcess.checkProcessThen {
                this@FinAppBaseActivity.runOnUiThread {
                    getCurrentWebViewURL(ValueCallback<String> { value ->
                        try {
                            callback.onSuccess(value)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
            }
        }

        override fun onServiceSubscribeCallbackHandler(
            finAppProcess: AppletProcessInfo,
            service: String?,
            data: String?,
            webViewId: Int,
            callback: AppletStartCallback
        ) {
            finAppProcess.checkProcessThen {
                this@FinAppBaseActivity.runOnUiThread {
                    serviceSubscribeCallbackHandler(
                        service,
                        data,
                        webViewId,
                        ValueCallback<String> { value ->
                            try {
                                callback.onSuccess(value)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    )
                }
            }
        }

        override fun onWebSubscribeCallbackHandler(
            finAppProcess: AppletProcessInfo,
            service: String?,
            data: String?,
            webViewId: Int,
            callback: AppletStartCallback
        ) {
            finAppProcess.checkProcessThen {
                this@FinAppBaseActivity.runOnUiThread {
                    webSubscribeCallbackHandler(
                        service,
                        data,
                        webViewId,
                        ValueCallback<String> { value ->
                            try {
                                callback.onSuccess(value)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    )
                }
            }
        }

        /**
         * useRawData is passed on as the supportFP flag of capturePicture, and the bitmap, which
         * may be null, goes to the remote callback.
         */
        override fun onCapturePicture(finAppProcess: AppletProcessInfo, useRawData: Boolean, callback: CaptureSnapshotCallback) {
            finAppProcess.checkProcessThen {
                runOnUiThread {
                    capturePicture(useRawData) {
                        try {
                            callback.onCaptured(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        /**
         * This call is not gated by checkFinAppProcess, so the tip shows whenever the server asks.
         */
        override fun onShowGlobalTip(title: String, icon: String) {
            FLog.d(TAG, "callback showGlobalTip")
            runOnUiThread {
                showGlobalTip(title, icon)
            }
        }

        /**
         * Serializes finAppInfo from getAppContext, which throws NotImplementedError in the base
         * class. This and the performance and user-id callbacks below work only when a subclass
         * supplies the context.
         */
        override fun onGetAppInfo(): String? {
            val finAppInfo = this@FinAppBaseActivity.getAppContext().finAppInfo
            return Gson().toJson(finAppInfo)
        }

        override fun onGetPerformanceData(callback: AppletStartCallback) {
            callback.onSuccess(
                gSon.toJson(this@FinAppBaseActivity.getAppContext().performanceManager.getPerformanceList())
            )
        }

        /**
         * The event name picks the operation. For example, "start" begins a trace and "end" closes
         * one, and any other value, including an empty string, adds the parsed Performance as a
         * plain record.
         */
        override fun onGetPerformanceDataEx(event: String, params: String) {
            val performance = gSon.fromJson(params, Performance::class.java)
            when (event) {
                "start" -> this@FinAppBaseActivity.getAppContext().performanceManager
                    .traceEventStart(performance)
                "end" -> this@FinAppBaseActivity.getAppContext().performanceManager
                    .traceEventEnd(performance)
                else -> this@FinAppBaseActivity.getAppContext().performanceManager
                    .addPerformance(performance)
            }
        }

        /**
         * The user id is written to the context config and to FinAppEnv's config. The serialized
         * context config then replaces EXTRA_FIN_APP_CONFIG in this activity's intent, so later
         * reads of that extra see the new id.
         */
        override fun onUpdateUserId(userId: String?) {
            this@FinAppBaseActivity.getAppContext().finAppConfig.setUserId(userId)
            // 同步appletSDK下的配置
            FinAppEnv.finAppConfig.setUserId(userId)
            this@FinAppBaseActivity.getIntent().putExtra(
                EXTRA_FIN_APP_CONFIG,
                gSon.toJson(this@FinAppBaseActivity.getAppContext().finAppConfig)
            )
        }

        override fun onReportEvent(finAppProcess: AppletProcessInfo, eventId: String, data: String) {
            finAppProcess.checkProcessThen {
                runOnUiThread {
                    reportEvent(eventId, data)
                }
            }
        }

        /**
         * Every gated callback goes through this helper, so the process check and whether the
         * action runs at all are decided by the activity's checkFinAppProcess.
         */
        private fun AppletProcessInfo.checkProcessThen(action: () -> Unit) {
            this@FinAppBaseActivity.checkFinAppProcess(this, action)
        }
    }
}
