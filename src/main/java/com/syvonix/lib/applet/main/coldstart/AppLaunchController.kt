/*
 * Decides, when the controller is created, whether an applet resumes through a hot launch at once
 * or first checks remotely for a newer version. onCreate runs the base start report and then
 * checkForceUpdate. For forced updates, prepareAndLaunch shows a loading page and waits on a latch
 * for one or two remote checks. Its callback reports true when an update exists, which invokes
 * hasNewVersion, and false otherwise, which falls back to startHotLaunch. The fetch callbacks
 * share the latch, isNeedUpdate and apiError, and guard them with the latch's monitor.
 */
package com.syvonix.lib.applet.main.coldstart

import android.view.View
import android.widget.RelativeLayout

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader2.AppletUpdater
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.framework.FrameworkManager

import java.util.concurrent.CountDownLatch

internal class AppLaunchController(host: Host, private val hasNewVersion: () -> Unit) : BaseLaunchController(host) {
    private fun startHotLaunch() {
        // Offline web applets resume only when the event queue is ready and get a "hot_start" page
        // event; others resume when the queue is active or needs a restart.
        if (finAppInfo.isOfflineWeb) {
            if (eventQueue.isStateReady()) {
                reportLaunchStart()
                finContext.onAppHotLaunchStart()
                eventQueue.sendPageEvent("hot_start", "", null)
            }
        } else {
            if (eventQueue.isActive() || eventQueue.needsRestart()) {
                reportLaunchStart()
                finContext.onAppHotLaunchStart()
                if (finAppInfo.isGame) {
                    eventQueue.sendPageEvent("hot_start", "", null)
                } else {
                    // Non-game applets bring their pages to the foreground and lock host
                    // components instead of receiving the page event.
                    pageManager?.setForeground(true)
                    hostComponents.setLocked(true)
                }
            }
        }
    }

    private fun checkForceUpdate() {
        // Only ready, force-update, non-local-interface applets check for an update; every other
        // case goes straight to the hot launch.
        if (eventQueue.isStateReady() && finAppInfo.isForceUpdate && !finAppInfo.isLocalInterfaceApplet) {
            // 强制小程序更新
            prepareAndLaunch { success ->
                activity.runOnUiThread {
                    if (success) {
                        hasNewVersion.invoke()
                    } else {
                        startHotLaunch()
                    }
                }
            }
        } else {
            startHotLaunch()
        }
    }

    override fun onCreate() {
        super.onCreate()
        checkForceUpdate()
    }

    private fun prepareAndLaunch(callback: (success: Boolean) -> Unit) {
        val applet = finAppletEnv.findValidApplet(finAppInfo.appId, finAppInfo.appType)
        // With no valid cached applet there is nothing to compare, so the hot launch proceeds.
        if (applet == null) {
            callback.invoke(false)
            return
        }

        var loadingResult = false
        var capsuleVisible = false
        val loadingPage = loadingPage
        // The loading page is added only if it is not already attached, at index 1 of the root
        // layout; loadingResult records that it and the capsule must be restored later.
        if (loadingPage != null && loadingPage.parent == null) {
            loadingPage.visibility = View.VISIBLE
            host.getRootLayout().addView(loadingPage, 1, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            capsuleView?.apply {
                capsuleVisible = isShowing
                setShowing(false, null)
            }
            loadingResult = true
        }

        submitWeakTask {
            // Offline web applets skip the framework check, so one signal suffices; otherwise the
            // applet info and the framework each count down once.
            val countDownSize = if (finAppInfo.isOfflineWeb) 1 else 2
            val countDownLatch = CountDownLatch(countDownSize)
            var isNeedUpdate = false
            var apiError: ApiError? = null
            AppletUpdater.fetchAppletInfo(host, finAppInfoManager, applet, { app ->
                synchronized(countDownLatch) {
                    // A count of zero means the outcome is already decided, so late callbacks
                    // change nothing.
                    if (countDownLatch.count == 0L) {
                        return@synchronized
                    }

                    if (AppletUpdater.hasNewVersion(applet, app)) {
                        isNeedUpdate = true
                        // Draining the whole remaining count releases await at once: with a count
                        // of 2, a newer applet drops both, so the framework result is not awaited.
                        for (i in 0 until countDownLatch.count) {
                            countDownLatch.countDown()
                        }
                    } else {
                        countDownLatch.countDown()
                    }
                }
            }, { error ->
                synchronized(countDownLatch) {
                    if (countDownLatch.count == 0L) {
                        return@synchronized
                    }

                    // Any error also drains the latch, so the first failure decides the outcome.
                    apiError = error
                    for (i in 0 until countDownLatch.count) {
                        countDownLatch.countDown()
                    }
                }
            })
            if (!finAppInfo.isOfflineWeb) {
                FrameworkManager(activity.application, finAppConfig, null).fetchFrameworkForApplet(finAppInfo.from, applet, finStoreConfig, false, finAppInfo.extraData, { frameWork ->
                    synchronized(countDownLatch) {
                        if (countDownLatch.count == 0L) {
                            return@synchronized
                        }

                        val cachedFrameworkInfo = applet.frameworkInfo
                        // The framework counts as unchanged only when both the download MD5 and
                        // the package SHA-256 match the cached info; a missing cached info counts
                        // as an update.
                        if (cachedFrameworkInfo != null && cachedFrameworkInfo.downMd5 == frameWork.downMd5 && cachedFrameworkInfo.ftpkgSha256 == frameWork.ftpkgSha256) {
                            countDownLatch.countDown()
                        } else {
                            isNeedUpdate = true
                            for (i in 0 until countDownLatch.count) {
                                countDownLatch.countDown()
                            }
                        }
                    }
                }, { failureInfo, errorCode ->
                    synchronized(countDownLatch) {
                        if (countDownLatch.count == 0L) {
                            return@synchronized
                        }

                        apiError = ApiError.withError(failureInfo, errorCode)
                        for (i in 0 until countDownLatch.count) {
                            countDownLatch.countDown()
                        }
                    }
                })
            }
            // Blocks this worker until both checks succeed or one of them drains the latch.
            countDownLatch.await()

            // When an update is found, the loading page is left in place and the callback runs on
            // this worker thread.
            if (isNeedUpdate) {
                callback.invoke(true)
            } else {
                activity.runOnUiThread {
                    // On an error, the flow hands off to the error-retry handling and skips the
                    // callback, so neither an update nor a hot launch follows from here.
                    if (apiError != null) {
                        eventQueue.handleErrorRetry(com.syvonix.lib.applet.model.Error(
                            apiError!!.getErrorLocalCode(activity),
                            apiError!!.getErrorTitle(activity),
                            apiError!!.getErrorMsg(activity)
                        ), false)
                    } else {
                        // Restores only what was changed above: it removes the loading page and
                        // returns the capsule to its earlier visibility.
                        if (loadingResult) {
                            hideLoadingPage()
                            capsuleView?.apply {
                                setShowing(capsuleVisible, null)
                            }
                        }
                        callback.invoke(false)
                    }
                }
            }
        }
    }
}
