package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.dispatch.EventQueueManager
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent

/**
 * The applet's container in its FinAppHomeActivity as the loader, the service and the API actions
 * reach it: the applet's info and configs, which are its AppHost's, the store it comes from, and
 * the queue that routing and callback APIs wait in, one at a time.
 */
class FinAppletContainer(val activity: FinAppHomeActivity) {

    private val eventQueue: EventQueueManager by lazy { NewEventFactory() }

    val appConfig: AppConfig
        get() = activity.appHost.appConfig

    val finAppConfig: FinAppConfig
        get() = activity.appHost.finAppConfig

    val finAppInfo: FinAppInfo
        get() = activity.appHost.finAppInfo

    val appId: String
        get() = activity.appHost.appId

    /** The applet's store, or the client's first one when its info names none. */
    val storeConfig: FinStoreConfig
        get() = activity.appHost.finStoreConfig

    /** The page stack that routing and callback APIs go through. */
    val apiInterceptor: AppPage?
        get() = activity.appHost.getAppPage()

    /** Set while the applet is started again (reLaunch) in this activity. */
    var isRelaunch: Boolean = false

    fun isGame(): Boolean = finAppInfo.isGame

    /** Where the service reads the applet's info: this container. */
    fun getAppDataSource(): FinAppletContainer = this

    /** Queues an API event; onCompleted runs when it has been handled. */
    fun enqueue(event: FinAppletApiEvent, onCompleted: ((Boolean) -> Unit)? = null) {
        eventQueue.subscribeSignal(event, onCompleted)
    }
}
