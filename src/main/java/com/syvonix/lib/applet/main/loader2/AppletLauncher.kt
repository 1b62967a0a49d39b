package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState
import java.io.File

/**
 * Base of the states that get an applet running from its info: they report the loader's events
 * through eventCallback, keep the applet's record in the store, hand the newest info to the host,
 * and show what went wrong, as a dialog or in the page.
 */
abstract class AppletLauncher(host: Host, val eventCallback: AppEventListener) : AbsFinAppletState(host) {

    /** Keeps the applet's record as the store's copy. */
    fun updateAppletInfo(applet: FinApplet) {
        StoreManager.getInstance(activity.application).appletStore.save(applet)
    }

    /** Gives the host the applet's newest info, then runs onRefreshed. */
    fun refreshAppInfo(finAppInfo: FinAppInfo, onRefreshed: () -> Unit) {
        host.updateAppInfo(finAppInfo)
        onRefreshed()
    }

    open fun launchApplet(finAppInfo: FinAppInfo) {
        hostComponents.onAppletLaunched(true)
    }

    open fun showErrorDialog(code: Int, title: String, message: String) {
        hostComponents.onLaunchError(true, code, title, message)
    }

    /** The error in the page instead of a dialog. */
    fun showErrorNotice(code: Int, title: String, message: String) {
        hostComponents.onLaunchError(false, code, title, message)
    }

    /** Hands the applet's info to the host, then runs onLoaded. */
    fun loadApplet(info: FinAppInfo, onLoaded: () -> Unit) = prepareLaunch(info, onLoaded)

    /** Downloads the package that the start page lies in (the first one without a page), ahead of its use when isPreload. */
    fun loadApplet(isPreload: Boolean, frameworkVersion: String?, applet: FinApplet, startParams: FinAppInfo.StartParams?, callback: FinCallback<File>) {
        val pack = finContext.packageManager.findPackageByPage(startParams?.pageURL) ?: applet.packages?.firstOrNull()
            ?: return callback.onError(12012, "no package")
        finAppletEnv.downloadAppletPackage(finAppInfo.from, !isPreload, frameworkVersion, applet, pack, callback)
    }

    /** Tells the service that a new version of the applet stands ready. */
    fun notifyAppletUpdated(applet: FinApplet) {
        hostComponents.onAppLoaded(false, true)
    }

    /** The store serves no domain certificates: the organisation's stored ones stay. */
    fun fetchDomainCrts(groupId: String?) {
    }

    /** The applet needs no certificates: the organisation's stored ones go. */
    fun clearDomainCrts(groupId: String?) {
        if (!groupId.isNullOrEmpty()) StoreManager.getInstance(activity.application).organStore(groupId).clear()
    }
}
