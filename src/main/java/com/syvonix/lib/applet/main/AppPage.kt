package com.syvonix.lib.applet.main

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtParams
import com.syvonix.lib.applet.page.AppletPageView
import com.syvonix.lib.applet.page.PageBase
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.service.AppServiceView
import java.util.concurrent.atomic.AtomicInteger

/**
 * The applet's page stack in its host's content layout: the pages the applet opened, the top one
 * showing. The routing events (appLaunch, navigateTo, redirectTo, navigateBack, reLaunch,
 * switchTab) open, replace and close its pages.
 */
class AppPage(
    private val activity: FragmentActivity,
    private val host: Host,
    private val container: ViewGroup,
    private val webApisManager: WebApisManager,
    private val appService: AppServiceView
) {

    val id: Int = nextId.incrementAndGet()

    private val pages = ArrayList<PageBase>()

    /** The view the pages stand in (the keyboard workaround pads their web layouts). */
    fun getPageContainer(): ViewGroup = container

    internal fun getCurrentPage(): PageBase? = pages.lastOrNull()

    internal fun topPage(): PageBase? = getCurrentPage()

    /** The page whose web view has viewId; the top page without one. */
    internal fun getPage(viewId: Int? = null): PageBase? =
        if (viewId == null) getCurrentPage() else pages.firstOrNull { it.webViewId == viewId }

    internal fun getPageCore(viewId: Int): PageCore? = getPage(viewId)?.pageCore

    val currentViewId: Int
        get() = getCurrentPage()?.webViewId ?: -1

    val pageCount: Int
        get() = pages.size

    /** A page kept alive while it is off the stack (a floating player or pusher holds it). */
    internal fun addPage(page: PageBase) {
        page.isKeepPage = true
    }

    internal fun keepPage(page: PageBase) = addPage(page)

    /** Brings the page of [pageCore] (a kept page a floating window came from) back on top. */
    internal fun restorePage(pageCore: PageCore?) {
        val page = pageCore?.getPage() ?: return
        if (getCurrentPage() === page) return
        getCurrentPage()?.onHide()
        pages.remove(page)
        pages.add(page)
        if (page.parent == null) container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        page.bringToFront()
        page.onShow()
    }

    /** Closes [page] wherever it stands, a kept page too; the page below shows when it was on top. */
    internal fun closePage(page: PageBase?) {
        page ?: return
        val wasTop = getCurrentPage() === page
        pages.remove(page)
        page.onHide()
        page.isKeepPage = false
        container.removeView(page)
        if (wasTop) getCurrentPage()?.onShow()
    }

    /**
     * The page path a route names: the applet's root page when it is blank, without the leading
     * "/", and "./" or "../" taken from the top page's folder.
     */
    fun resolvePath(path: String?): String {
        if (path.isNullOrBlank()) return host.appConfig.rootPath
        if (path.startsWith("/")) return path.removePrefix("/")
        if (!path.startsWith("./") && !path.startsWith("../")) return path
        val folder = getCurrentPage()?.pagePath?.substringBefore("?")?.substringBeforeLast("/", "")
            ?.split("/")?.filter { it.isNotEmpty() }?.toMutableList() ?: mutableListOf()
        path.split("/").forEach {
            when (it) {
                "." -> {}
                ".." -> if (folder.isNotEmpty()) folder.removeAt(folder.size - 1)
                else -> folder.add(it)
            }
        }
        return folder.joinToString("/")
    }

    /**
     * Carries out one routing event: params is the API's JSON ("url", "delta"). Gives whether the
     * event was handled; the callback hears the result.
     */
    fun dispatchApiEvent(action: String, params: String, clearStack: Boolean, callback: ICallback?): Boolean {
        val url = resolvePath(ExtParams.getString(params, "url", ""))
        when (action) {
            "appLaunch", "reLaunch" -> {
                closePages(pages.size)
                openPage(url, action)
            }
            "switchTab" -> {
                closePages(pages.size)
                openPage(url, action)
            }
            "navigateTo" -> {
                if (clearStack) closePages(pages.size)
                openPage(url, action)
            }
            "redirectTo" -> {
                closePages(1)
                openPage(url, action)
            }
            "navigateBack" -> {
                if (pages.size <= 1) {
                    callback?.onFail()
                    return false
                }
                val delta = ExtParams.getString(params, "delta", "1").toIntOrNull() ?: 1
                closePages(delta.coerceIn(1, pages.size - 1))
                getCurrentPage()?.run { onShow(); onNavigateBack() }
            }
            else -> return false
        }
        callback?.onSuccess(null)
        return true
    }

    private fun openPage(url: String, openType: String) {
        getCurrentPage()?.onHide()
        val page = AppletPageView(activity, host, url, webApisManager, appService, openType)
        page.pageCore.onAppRouteEvent = PageCore::sendAppRouteEvent
        pages.add(page)
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        page.loadUrl(url, openType)
        page.onShow()
    }

    private fun closePages(count: Int) {
        repeat(count.coerceAtMost(pages.size)) {
            val page = pages.removeAt(pages.size - 1)
            page.onHide()
            if (!page.isKeepPage) container.removeView(page)
        }
    }

    /** Closes every page before the applet starts again; the queue goes on at once. */
    /** Whether the applet's launch is still running; the host keeps it. */
    fun setLaunching(launching: Boolean) = host.setLaunching(launching)

    fun prepareReLaunch(): Boolean {
        closePages(pages.size)
        return false
    }

    /** The top page shows or hides with the applet. */
    fun setForeground(foreground: Boolean) {
        if (foreground) {
            foregroundId = id
            getCurrentPage()?.onShow()
        } else {
            getCurrentPage()?.onHide()
        }
    }

    fun onDestroy() {
        closePages(pages.size)
    }

    companion object {
        private val nextId = AtomicInteger()

        /** The id of the page stack in front. */
        @JvmStatic
        var foregroundId: Int = -1

        /** The screen orientation the applet's config asks for ("portrait", "landscape", "auto"). */
        @JvmStatic
        var screenOrientation: String = "portrait"
    }
}
