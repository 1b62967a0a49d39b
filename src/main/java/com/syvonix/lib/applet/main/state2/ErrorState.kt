/*
 * Displays a load error for one applet page. onCreate hides the loading page and picks the
 * not-found presentation when the error title equals either page-not-found string; otherwise it
 * shows the generic error view. It then updates the host's page path and blanks the navigation bar
 * title. Component hosts draw neither view and instead pass the error code plus an HTML string or
 * title to the AppletHost callback. Any pending host event is then handed to the event queue.
 */
package com.syvonix.lib.applet.main.state2

import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.domain.DomainCheckResult
import com.syvonix.lib.applet.main.host.AppletHost
import com.syvonix.lib.applet.main.state.AbsFinAppletState
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.view.webview.getDomainErrorHtml
import com.syvonix.lib.applet.page.view.webview.showDomainErrorPage

internal class ErrorState(
    preState: AppletState,
    private val pageCore: PageCore,
    private val error: Error
) : AbsFinAppletState(pageCore.host) {

    override fun onCreate() {
        super.onCreate()
        hideLoadingPage()
        // The title is compared with the two localized not-found strings, so a not-found error
        // carrying any other title text gets the generic error view.
        if (error.title == activity.getString(R.string.fin_applet_page_not_found) ||
            error.title == activity.getString(R.string.fin_applet_page_not_found_notice).orDefault()
        ) {
            showNotFoundPage()
        } else {
            showErrorView()
        }
        host.updatePagePath(pageCore.path)
        host.getCurrentPage()?.pageCore?.setNavigationBarTitle("")
        val rep = finAppletEnv.findValidApplet(finAppInfo.appId, finAppInfo.appType)
        // The flag is cleared after attaching so that the same handler is not attached twice; with
        // no valid applet the flag stays set.
        if (rep != null && hostComponents.hasPendingEvent()) {
            eventQueue.attachApplet(rep, hostComponents.getEventHandler())
            hostComponents.setHasPendingEvent(false)
        }
    }

    private fun showNotFoundPage() {
        if (host.isComponent) {
            val errorHtmlString = pageCore.htmlWebLayout.getDomainErrorHtml(DomainCheckResult.LEGAL, show = false)
            (host as AppletHost).callback.onError(error.errCode, errorHtmlString)
        } else {
            pageCore.htmlWebLayout.visibility = View.VISIBLE
            pageCore.htmlWebLayout.showDomainErrorPage(DomainCheckResult.LEGAL)
        }
        pageCore.hideLoadingView()
        pageCore.toastView.hide()
        pageCore.finishLoading()
    }

    private fun showErrorView() {
        if (host.isComponent) {
            (host as AppletHost).callback.onError(error.errCode, error.title.orDefault())
        } else {
            // Only code 12017 gets the alternate error style; the title is shown with its code, so
            // title T and code 500 display as "T(500)".
            if (error.errCode == 12017) {
                pageCore.errorView.setErrorStyle(true)
            } else {
                pageCore.errorView.setErrorStyle(false)
            }
            pageCore.errorView.setTitle("${error.title}(${error.errCode})".orDefault())
            pageCore.errorView.visibility = View.VISIBLE
        }
    }

}
