/*
 * Declares, without any body, what a loader answers: the activity's lifecycle steps from onCreate
 * to onDestroy with onNewIntent and onActivityResult, the service's stages from loading through
 * start to ready, the outcomes of fetching the applet's info and package, and the ways events
 * reach the service, the pages and the web views. Any state behind isLaunched and isActive lives
 * in the implementation.
 */
package com.syvonix.lib.applet.main.load

import android.content.Intent
import android.webkit.ValueCallback
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.state.AppletStateMachine
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.AppService
import com.syvonix.lib.applet.appinfo.AppletDownloader

/**
 * The applet's loader as its activity, service and state machine see it: the activity's lifecycle,
 * the service's start and events, the download's outcome, and the events reported on the way.
 */
internal interface FinAppletLoaderHost {
    val appService: AppService

    val finAppletEventCallback: AppEventListener

    val finAppletStateManager: AppletStateMachine

    val finAppDownloader: AppletDownloader

    fun isLaunched(): Boolean

    fun isActive(): Boolean

    fun setActive(active: Boolean)

    fun onCreate(finAppInfo: FinAppInfo)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onLaunchCalled()

    fun onNewIntent(intent: Intent)

    fun onApplyUpdate()

    fun onServiceLoading()

    fun onServiceStart()

    fun onServiceReady()

    fun onGetPackageFailed(serviceId: String?, pkg: Package?, errorCode: Int, realMsg: String?)

    fun onPageEvent(event: String, params: String, callback: ICallback)

    fun hasAppService(): Boolean

    fun checkRunningApplet(finAppInfo: FinAppInfo): Boolean

    fun onNetworkChange(isConnected: Boolean, networkType: String)

    /**
     * Shares its parameter shape with onDownloadFailure: the info request and the package download
     * both report a code, a title and a message along with hasDownloadedApplet.
     */
    fun onGetAppletInfoFailure(hasDownloadedApplet: Boolean, errorCode: Int, errorTitle: String, errorMsg: String)

    fun onAppletDownloaded(finApplet: FinApplet)

    fun onDownloadFailure(hasDownloadedApplet: Boolean, errorCode: Int, errorTitle: String, errorMsg: String)

    /**
     * Overrides cannot restate these defaults, so every caller through this interface gets them;
     * timeStamp is read from the clock at each call that leaves it out, not once.
     */
    fun reportEvent(
        eventId: String,
        scene: String? = null,
        timeStamp: Long = System.currentTimeMillis(),
        shouldNotifyUser: Boolean = false,
        argv: Map<String, Any?>? = null
    )

    fun reportLaunchEvent()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?)

    /** Runs action once the applet is launched; before that onIgnore runs instead. */
    fun runWhenServiceReady(action: FinAppletLoaderHost.() -> Unit, onIgnore: (() -> Unit)? = null)

    fun updateReferrerInfo(appId: String, data: String?)

    fun updateLoadingState(hasDownloadedApplet: Boolean, indicate: Boolean)

    fun updateLoadingVisibility(show: Boolean)

    fun setReadyParams(params: String?, onReady: Boolean)

    /**
     * The same call as subscribeServiceHandler, but with no callback to hear the answer.
     */
    fun notifyServiceSubscribeHandler(event: String?, params: String?, viewId: Int)

    fun subscribeServiceHandler(event: String?, params: String?, viewId: Int, callback: ValueCallback<String>?)

    /**
     * Nothing is returned; any answer comes only through valueCallback.
     */
    fun notifyServiceLoadPackageJs(packages: List<Package>, valueCallback: ValueCallback<String>)

    fun notifyPageSubscribeHandler(event: String?, params: String?, viewIds: IntArray?)

    fun notifyWebSubscribeHandler(event: String?, params: String?, viewIds: IntArray?)
}
