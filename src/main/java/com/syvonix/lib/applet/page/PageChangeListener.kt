/*
 * Tracks which page is on screen by comparing the host's current PageCore with the last one seen,
 * on every layout change. When they differ, the old page gets a close type and is hidden, and a
 * hide event is recorded with its display time. The new page then gets a referrer naming the old
 * page, is shown, and a show event is recorded. currentPage is the only state kept between
 * callbacks. It starts null, so the first page gets a referrer with nothing set here and no hide
 * event.
 */
package com.syvonix.lib.applet.page

import android.view.View
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.modules.log.FLog

//页面切换监听服务
class PageChangeListener (private val host: Host): View.OnLayoutChangeListener{

    /**
     * The page last treated as shown. It stays null until a layout change finds a page.
     */
    private var currentPage: PageCore? = null

    //判断切换到的是否是同一页面
    private fun isSamePage (oldPage : PageCore? , newPage: PageCore?) : Boolean {

        // A null on either side counts as different, so the first page found is always shown.
        if(oldPage==null && newPage==null){
            return false
        }

        if(oldPage==null ){
            return false
        }else if( newPage==null){
            return false
        }else{
            // Both path and web view id must match. The same path in a different web view counts
            // as a page change.
            return oldPage.path == newPage.path && oldPage.pageWebView.viewId == newPage.pageWebView.viewId
        }

    }

    private fun onPageShow(pageCore: PageCore) {
        val pageId = pageCore.pageWebView.viewId
        val pagePath = pageCore.path
        FLog.d(TAG, "onPageShow pageId : $pageId & pagePath : $pagePath")
        pageCore.onShow()
        val finAppInfo = host.finAppInfo
        // A null appId is sent as an empty string, and the path is sent without its html suffix
        // and query.
        eventRecorder.recordPageShowEvent(
                finAppInfo.appId ?: "",
                finAppInfo.appVersion,
                finAppInfo.sequence,
                finAppInfo.isGrayVersion,
                finAppInfo.frameworkVersion,
                finAppInfo.groupId,
                host.getAppConfig().apiServer,
                pageId.toString(),
                pagePath.removeHtmlSuffix().getPathWithoutQuery(),
                System.currentTimeMillis(),
                finAppInfo.from
        )
    }

    companion object {
        const val TAG = "OnPageChangeListener"
    }

    /**
     * This runs on every layout pass of the observed view, so repeated passes on one page must
     * return early, as the isSamePage check below does.
     */
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        /**
         * 获取切换之后的pageCore
         * */
        val pageCore = host.getPageManager()?.getCurrentPage()?.pageCore

        // With no page to compare, currentPage is left unchanged.
        if (pageCore == null){
            FLog.d(TAG, "onLayoutChange pageCore is null")
            return
        }
        val pagePath = pageCore.path
        val pageId = pageCore.pageWebView.viewId
        FLog.d(TAG, "onLayoutChange pageCore pageId : $pageId & pagePath : $pagePath")

        //确实是再重复切换到同一页面就返回
        if (isSamePage(currentPage, pageCore)){
            FLog.d(TAG, "onLayoutChange isSamePage")
            return
        }

        //来源页面
        val sourcePageReferrer = PageReferrerInfo()
        val oldPage = currentPage
        if (oldPage!=null){
            // The old page's close type comes from the new page's open type, so opening with
            // navigateTo marks the old page as closed by navigateTo.
            oldPage.closeType = pageCore.openType
            sourcePageReferrer.title = oldPage.page.getNavigationTitle(oldPage.path)
            sourcePageReferrer.pagePath = oldPage.path

            // The old page is hidden before the new one becomes current, so its hide event is
            // recorded before the new show event.
            onPageHide(oldPage)
        }

        // Once updated, later layout passes on the same page stop at isSamePage.
        currentPage = pageCore

        pageCore.page?.referrer = sourcePageReferrer

        onPageShow(pageCore)
    }

    private fun onPageHide (pageCore: PageCore) {
        val pageId = pageCore.pageWebView.viewId
        val pagePath = pageCore.path
        FLog.d(TAG, "onPageHide pageId : $pageId & pagePath : $pagePath")
        pageCore.onHide()
        val finAppInfo = host.finAppInfo
        // Display time runs from startShowTimestamp, so a page shown at 1000 ms and hidden at 4500
        // ms reports 3500 ms.
        val duration = System.currentTimeMillis() - pageCore.startShowTimestamp

        eventRecorder.recordPageHideEvent(
                finAppInfo.appId ?: "",
                finAppInfo.appVersion,
                finAppInfo.sequence,
                finAppInfo.isGrayVersion,
                finAppInfo.frameworkVersion,
                finAppInfo.groupId,
                host.getAppConfig().apiServer,
                pageId.toString(),
                pagePath.removeHtmlSuffix().getPathWithoutQuery(),
                System.currentTimeMillis(),
                duration,
                finAppInfo.from)
    }

}
