/*
 * Runs in the host process, binds to the package's AIDL service and hands that service an
 * IFinAppCallback, so the applet process can drive UI work here and this side can call back into
 * it. startAidlService first touches lifecycleRegistry, which attaches this object to a headless
 * LifecycleFragment, and then binds. On connection, onServiceConnected stores the proxy, links a
 * death recipient that rebinds, calls onRemoteRestart, registers the callback and replays calls
 * queued while disconnected. invokeAidlServerApi either runs a call against the proxy at once or
 * queues it. Incoming callbacks mostly go through dispatchToAppletProcess and then runOnUiThread,
 * and onDestroy unregisters and unbinds.
 */
package com.syvonix.lib.applet.main.host

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.RemoteException
import android.webkit.ValueCallback

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletProcessInfo
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.ipc.CaptureSnapshotCallback
import com.syvonix.lib.applet.ipc.FinAppAIDLService
import com.syvonix.lib.applet.ipc.IFinAppAidlServer
import com.syvonix.lib.applet.ipc.IFinAppCallback
import com.syvonix.lib.applet.ipc.PendingApiCall
import com.syvonix.lib.applet.lifecycle.LifecycleFragment
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.lifecycle.LifecycleRegistry
import com.syvonix.lib.applet.lifecycle.LifecycleRegistryOwner
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.getPagePath
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.ext.toJSONObject
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.webview.VideoPlayer

import com.google.gson.Gson

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the view-side work (bridge sends, capture, close, storage), while this class
 * owns the service binding, the call queue and the callback stub the remote side uses.
 */
abstract class HostBase(
    @get:Keep open val activity: FragmentActivity,
    finAppInfo: FinAppInfo,
    private val preloadEnabled: Boolean,
    private val keepAliveEnabled: Boolean,
    val registeredApiNames: List<String>,
    registeredWebApiNames: List<String>,
    val extraNames: List<String>?,
    val error: com.syvonix.lib.applet.model.Error?
) : LifecycleRegistryOwner, LifecycleObserver {
    /**
     * Volatile because the binder stub reads it from binder threads (getAppInfoJson, getAppId)
     * while this public var may be reassigned on another thread.
     */
    @get:Keep
    @Volatile
    var finAppInfo: FinAppInfo = finAppInfo

    @Keep
    abstract fun getAppConfig(): AppConfig

    @Keep
    abstract fun getAppConfigOrNull(): AppConfig?

    @Keep
    abstract fun getFinAppConfig(): FinAppConfig

    /**
     * Called from the death recipient right before bindService, so subclasses can drop state tied
     * to the dead connection.
     */
    abstract fun resetAidlServer()

    @Keep
    abstract fun moveTaskToFront()

    /**
     * Reached from the binder sendAppResult through dispatchToAppletProcess with no hop to the UI
     * thread.
     */
    abstract fun sendAppResult(appId: String, returnData: String?)

    abstract fun getPageState(callback: ValueCallback<String>?)

    abstract fun evaluateScript(script: String, callback: FinSimpleCallback<String>)

    abstract fun setRedDotVisible(visible: Boolean)

    @Keep
    abstract fun sendToServiceJSBridge(
        event: String?,
        data: String?,
        viewId: Int? = null,
        callback: ValueCallback<String>? = null
    )

    @Keep
    abstract fun sendToWebJSBridge(
        event: String?,
        data: String?,
        viewId: Int,
        callback: ValueCallback<String>? = null
    )

    abstract fun publishEvent(event: String, params: String)
    abstract fun getPageInfo(callback: ValueCallback<String>?)
    abstract fun clearStorage(callback: FinCallback<Any>?)
    /**
     * Invoked through submitWeakTask when the remote side reports onProcessConnected.
     */
    abstract fun attachAppletProcess(appletProcessInfo: AppletProcessInfo)
    /**
     * Every binder callback that carries an AppletProcessInfo routes its work through this;
     * whether and where the block runs is decided by the subclass.
     */
    abstract fun dispatchToAppletProcess(
        appletProcessInfo: AppletProcessInfo,
        block: () -> Unit
    )

    /**
     * Called on every service connection and also when the remote side calls onRemoteRestart on
     * the stub.
     */
    abstract fun onRemoteRestart()
    @Keep
    abstract fun capturePicture(fullScreen: Boolean, callback: (Bitmap?) -> Unit)
    /**
     * The binder closeApplet path calls this with the default false.
     */
    abstract fun closeApplet(fromRemote: Boolean = false)

    @get:Keep
    override val lifecycleRegistry: LifecycleRegistry by lazy {
        attachLifecycleObserver(this)
    }

    @get:Keep
    val isComponent: Boolean by lazy {
        this is AppletHost
    }

    @get:Keep
    val appId: String
        get() = finAppInfo.appId

    /**
     * A copy-on-write list lets any thread enqueue while onServiceConnected snapshots and clears
     * it.
     */
    private val pendingApiCalls = CopyOnWriteArrayList<PendingApiCall>()

    /**
     * One lazily created instance is used for both bindService and unbindService, since unbinding
     * needs the same connection object that was bound.
     */
    private val serviceConnection: ServiceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                appAidlServer = IFinAppAidlServer.Stub.asInterface(service)
                service?.let {
                    try {
                        // When the service process dies, the recipient removes itself, lets the
                        // subclass reset, and binds again; the next onServiceConnected
                        // re-registers the callback and replays the queue.
                        it.linkToDeath(object : IBinder.DeathRecipient {
                            override fun binderDied() {
                                it.unlinkToDeath(this, 0)
                                FLog.d(TAG, "binderDied, Binder remote service once again")
                                resetAidlServer()
                                bindService()
                            }
                        }, 0)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                // Set before the queue is drained, so calls made from onRemoteRestart or during
                // the replay go straight to the proxy instead of re-entering the queue.
                isServiceConnected = true
                onRemoteRestart()
                try {
                    appAidlServer.registerCallback(finAppCallback)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                FLog.d(TAG, "onServiceConnected toBeInvokedAidlServerApi : $pendingApiCalls")
                // The loop iterates a fixed copy. Because isServiceConnected is already true, each
                // replayed call runs immediately rather than being queued again.
                val tmpQueue = pendingApiCalls.toList()
                pendingApiCalls.clear()
                for (pendingApiCall in tmpQueue) {
                    // Listener registration calls are dropped on replay. For example, a queue of
                    // registerListener then foo replays only foo.
                    when (pendingApiCall.apiName) {
                        //过滤不需要执行的方法
                        "unregisterListener", "registerListener" -> continue
                    }
                    invokeAidlServerApi(pendingApiCall.apiName, pendingApiCall.api)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Only the flag is cleared, and the proxy is kept. Later invokeAidlServerApi calls
                // are queued, and they may trigger a rebind.
                isServiceConnected = false
                FLog.d(TAG, "onServiceDisconnected")
            }
        }
    }
    private lateinit var appAidlServer: IFinAppAidlServer

    @Volatile
    private var isServiceConnected: Boolean = false
    /**
     * When true, invokeAidlServerApi returns at once without running or queuing the call.
     */
    var apiDisabled = false
    /**
     * Set only in startAidlService. enqueue rebinds only when more than 1000 ms have passed since
     * then. For example, starting at t=0 and enqueuing at 400 ms does not bind, while enqueuing at
     * 1500 ms calls bindService again.
     */
    private var lastInvokeTime = 0L

    fun isPreload(): Boolean {
        return preloadEnabled
    }

    open fun startAidlService() {
        // A bare read forces the lazy registry, so the lifecycle fragment is attached before
        // binding begins.
        lifecycleRegistry
        bindService()
        lastInvokeTime = System.currentTimeMillis()
    }

    private fun bindService() {
        FLog.d(TAG, "bindService")
        val packageName = activity.packageName
        // The intent carries an explicit class, the app's own package and a package-prefixed
        // action, so it resolves only to this app's FinAppAIDLService.
        val intent = Intent(activity, FinAppAIDLService::class.java)
            .setPackage(packageName)
            .setAction("$packageName.action.APP_AIDL_SERVER")
        // BIND_AUTO_CREATE starts the service if it is not already running. The result arrives
        // later in serviceConnection.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Does nothing here; binding is started by startAidlService, not by lifecycle creation.
     */
    override fun onCreate() {

    }

    /**
     * Unregisters only when a live proxy exists. Always unbinds, since a bind may be pending or the
     * service may have disconnected; unbindService throws for a connection that is not bound.
     */
    override fun onDestroy() {
        // Guards onDestroy when it runs before any connection has assigned the lateinit proxy.
        if (this::appAidlServer.isInitialized) {
            if (appAidlServer.asBinder().isBinderAlive) {
                try {
                    appAidlServer.unregisterCallback(finAppCallback)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }

        try {
            activity.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    fun isKeepAlive(): Boolean {
        return keepAliveEnabled
    }

    // Callbacks the remote process uses to drive this host; finAppInfo here is the current property value
    private val finAppCallback: IFinAppCallback by lazy {
        // Methods run on binder threads. Those that touch views hop to the main thread with
        // runOnUiThread inside dispatchToAppletProcess, and each call back into the remote
        // callback is wrapped in try/catch so a failed remote call does not propagate here.
        object : IFinAppCallback.Stub() {
            override fun sendToServiceBridge(
                appletProcessInfo: AppletProcessInfo,
                event: String?,
                data: String?,
                viewId: Int,
                callback: AppletStartCallback,
            ) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        sendToServiceJSBridge(event, data, viewId)
                        try {
                            // The bridge send is given no result callback, so the remote side is
                            // acknowledged with an empty string once the send has been issued.
                            callback.onSuccess("")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun publishEvent(appletProcessInfo: AppletProcessInfo, event: String, data: String) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        this@HostBase.publishEvent(event, data)
                    }
                }
            }

            override fun sendToWebBridge(
                appletProcessInfo: AppletProcessInfo,
                event: String?,
                data: String?,
                viewId: Int,
                callback: AppletStartCallback,
            ) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        sendToWebJSBridge(
                            event,
                            data,
                            viewId,
                            object : ValueCallback<String> {
                                override fun onReceiveValue(value: String?) {
                                    try {
                                        // Forwards the JavaScript result as received, which may be
                                        // null.
                                        callback.onSuccess(value)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                    }
                }
            }

            override fun getAppInfoJson(): String? {
                // Serializes the current finAppInfo value with a fresh Gson instance on each call.
                return Gson().toJson(this@HostBase.finAppInfo)
            }

            override fun captureSnapshot(
                appletProcessInfo: AppletProcessInfo,
                isMainPage: Boolean,
                callback: CaptureSnapshotCallback
            ) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        // isMainPage is passed as the fullScreen flag, and the bitmap, possibly
                        // null, goes straight back to the remote callback.
                        capturePicture(isMainPage) { bitmap ->
                            try {
                                callback.onCaptured(bitmap)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            override fun getAppId(): String {
                return this@HostBase.finAppInfo.appId
            }

            override fun updateUserInfo(
                userId: String?,
                channel: String?,
                phone: String?,
                memberId: String?
            ) {
                // Runs directly on the binder thread without dispatch. It mutates the shared
                // FinAppConfig and then rewrites the activity intent's "finAppConfig" extra as
                // JSON, so later reads of that extra see the new user fields.
                getFinAppConfig().userId = userId
                getFinAppConfig().channel = channel
                getFinAppConfig().phone = phone
                getFinAppConfig().memberUserId = memberId
                this@HostBase.activity.intent.putExtra("finAppConfig", gSon.toJson(getFinAppConfig()))
            }

            override fun sendAppResult(appletProcessInfo: AppletProcessInfo, appId: String, returnData: String) {
                dispatchToAppletProcess(appletProcessInfo) {
                    // Not posted to the UI thread, unlike most other callbacks.
                    this@HostBase.sendAppResult(appId, returnData)
                }
            }

            /**
             * Called directly, bypassing dispatchToAppletProcess.
             */
            override fun moveTaskToFront() {
                this@HostBase.moveTaskToFront()
            }

            override fun closeApplet(appletProcessInfo: AppletProcessInfo) {
                dispatchToAppletProcess(appletProcessInfo) {
                    // Closes through submitWeakTask inside the dispatch, with fromRemote left at
                    // false.
                    submitWeakTask {
                        this@HostBase.closeApplet()
                    }
                }
            }

            override fun clearStorage(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        // The remote callback is adapted into a FinCallback for the subclass's
                        // clearStorage.
                        this@HostBase.clearStorage(ClearStorageCallback(callback))
                    }
                }
            }

            override fun getPageInfo(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        this@HostBase.getPageInfo(PageInfoCallback(callback))
                    }
                }
            }

            override fun getPageState(appletProcessInfo: AppletProcessInfo, callback: AppletStartCallback) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        this@HostBase.getPageState(PageStateCallback(callback))
                    }
                }
            }

            override fun evaluateScript(
                appletProcessInfo: AppletProcessInfo,
                script: String,
                callback: AppletStartCallback,
            ) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        this@HostBase.evaluateScript(
                            script,
                            object : FinSimpleCallback<String>() {
                                override fun onSuccess(result: String) {
                                    try {
                                        callback.onSuccess(result)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun onError(errorCode: Int, errorMsg: String?) {
                                    try {
                                        // A null errorMsg becomes an empty string here, while
                                        // callMainProcess passes null through unchanged.
                                        callback.onError(errorCode, errorMsg ?: "")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                    }
                }
            }

            override fun onProcessConnected(appletProcessInfo: AppletProcessInfo) {
                // Not routed through dispatchToAppletProcess, since this is how a process becomes
                // attached in the first place.
                submitWeakTask {
                    attachAppletProcess(appletProcessInfo)
                }
            }

            override fun onRemoteRestart() {
                submitWeakTask {
                    this@HostBase.onRemoteRestart()
                }
            }

            override fun callMainProcess(
                appletProcessInfo: AppletProcessInfo,
                event: String,
                params: String?,
                callback: AppletStartCallback?
            ) {
                dispatchToAppletProcess(appletProcessInfo) {
                    this@HostBase.activity.runOnUiThread {
                        // When no mainProcessCallHandler is set, nothing runs and the remote
                        // callback is never answered.
                        FinAppProcessClient.mainProcessCallHandler?.onMainProcessCall(
                            event, params, object : FinSimpleCallback<String>() {
                                override fun onSuccess(result: String) {
                                    try {
                                        callback?.onSuccess(result)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun onError(errorCode: Int, errorMsg: String?) {
                                    try {
                                        callback?.onError(errorCode, errorMsg)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        )
                    }
                }
            }

            override fun dispatchApi(appletProcessInfo: AppletProcessInfo, functionName: String, params: String?, callback: AppletStartCallback?) {
                FLog.d(TAG, "dispatchToAppletProcess, funcName: $functionName, params: $params, callback: $callback")
                dispatchToAppletProcess(appletProcessInfo) {
                    // Function names must match these strings exactly. Any other name is ignored,
                    // and the callback is used only by getCurrentPagePath.
                    when (functionName) {
                        "changMoreMenuRedDotVisibility" -> this@HostBase.updateRedDotVisibility(params)
                        "setCurrentPageCapsuleBtnHidden" -> this@HostBase.updateCapsuleButtons(params)
                        "getCurrentPagePath" -> this@HostBase.getCurrentPagePath(callback)
                    }
                }
            }

            override fun removeAllCookies(processNamePort: String?): Boolean {
                // A one-element array serves as a mutable holder written from the main-thread
                // lambda and read after the latch.
                val removed = arrayOf(false)
                val latch = CountDownLatch(1)
                // Cookie removal is posted to the main looper while this binder thread blocks on
                // the latch for up to 5 seconds. On timeout, await returns normally and removed[0]
                // is still false, so false is returned. If await throws, true is returned.
                Handler(Looper.getMainLooper()).post {
                    VideoPlayer().removeAllCookies(ValueCallback<Boolean> { result ->
                        removed[0] = result == true
                        latch.countDown()
                    })
                }
                try {
                    latch.await(5L, TimeUnit.SECONDS)
                } catch (e: Throwable) {
                    FLog.e(TAG, "removeAllCookies", e)
                    return true
                }
                return removed[0]
            }

            override fun getPid(): Int {
                // Reports the process id of this host process, not of the applet process.
                return Process.myPid()
            }
        }
    }

    /**
     * Reuses the LifecycleFragment found by the fixed tag, or creates and adds one. Several hosts
     * on one activity therefore share a single registry, each added as its own observer.
     */
    private fun attachLifecycleObserver(observer: LifecycleObserver): LifecycleRegistry {
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(LIFECYCLE_HOST_FRAGMENT_TAG)
        return if (fragment is LifecycleFragment) {
            fragment.lifecycleRegistry.also {
                it.addObserver(observer)
            }
        } else {
            LifecycleFragment().also { fragment ->
                fragment.lifecycleRegistry.addObserver(observer)
                val transaction = fragmentManager.beginTransaction()
                transaction.add(fragment, LIFECYCLE_HOST_FRAGMENT_TAG)
                // Committing synchronously makes the fragment findable by tag right away, and the
                // state-loss variant lets the commit proceed even after the activity has saved its
                // state.
                transaction.commitNowAllowingStateLoss()
            }.lifecycleRegistry
        }
    }

    fun invokeAidlServerApi(apiName: String, api: (IFinAppAidlServer) -> Any?) {
        if (apiDisabled) return

        // Only logs; the actual branch is decided below.
        if (!isServiceConnected) {
            FLog.d(TAG, "invokeAidlServerApi $apiName isServiceConnected:false")
        }
        fun enqueue() {
            pendingApiCalls.add(PendingApiCall(apiName, api))
            // Throttles rebinding using lastInvokeTime; see that field for the timing.
            if (System.currentTimeMillis() - lastInvokeTime > 1000) {
                bindService()
            }
        }

        fun invokeNow() {
            FLog.d(TAG, "invokeAidlServerApi $apiName invoked")
            try {
                // A dead binder drops the call with a warning; it is neither queued nor retried
                // here.
                if (appAidlServer.asBinder().isBinderAlive) {
                    api(appAidlServer)
                } else {
                    FLog.w(TAG, "invokeAidlServerApi:$apiName, Binder is dead")
                }
            } catch (e: Exception) {
                FLog.e(TAG, "invokeAidlServerApi:$apiName", e)
            }
        }

        if (isServiceConnected) {
            invokeNow()
        } else {
            enqueue()
        }
    }

    private fun updateRedDotVisibility(params: String?) {
        activity.runOnUiThread {
            // Defaults to false when params is null or not a JSON object, and optBoolean also
            // yields false for a missing key. For example, {"visible":true} gives true and null
            // gives false.
            var redDotVisible = false
            val jsonObject = params.toJSONObject()
            if (jsonObject != null) {
                redDotVisible = jsonObject.optBoolean("visible")
            }
            setRedDotVisible(redDotVisible)
        }
    }

    private fun updateCapsuleButtons(params: String?) {
        activity.runOnUiThread {
            val jsonObject = params.toJSONObject()
            if (jsonObject != null) {
                // 更新右上角按钮是否隐藏
                if (this is AppHost) {
                    // A safe cast leaves a key that is absent or not a boolean as null, and that
                    // button is then left untouched. For example, {"moreMenuHidden":true} calls
                    // setHideCapsuleButtons(false, null) and sets hideMoreMenuBtnTemp to true.
                    val moreMenuHidden = jsonObject.opt("moreMenuHidden") as? Boolean
                    val closeBtnHidden = jsonObject.opt("closeBtnHidden") as? Boolean
                    moreMenuHidden?.let {
                        (this as AppHost).getFinAppTitleBar().setHideCapsuleButtons(!it, null)
                        (this as AppHost).getCurrentWebViewContainer()?.hideMoreMenuBtnTemp = it
                    }
                    closeBtnHidden?.let {
                        (this as AppHost).getFinAppTitleBar().setHideCapsuleButtons(null, !it)
                        (this as AppHost).getCurrentWebViewContainer()?.hideCloseBtnTemp = it
                    }
                }
            }
        }
    }

    private fun getCurrentPagePath(callback: AppletStartCallback?) {
        try {
            // For non-AppHost hosts, or when there is no current container, null is passed to
            // getPagePath.
            val pagePath = if (this is AppHost) (this as AppHost).getCurrentWebViewContainer()?.pagePath else null
            val page = getPagePath(pagePath)
            // The callback may be null. Exceptions from path resolution or the remote call are
            // caught and printed.
            callback?.onSuccess(page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "HostBase"
        /**
         * The fixed tag lets attachLifecycleObserver find and reuse the single headless fragment
         * per activity.
         */
        private const val LIFECYCLE_HOST_FRAGMENT_TAG = "lifecycle_host_fragment_tag"
    }
}
