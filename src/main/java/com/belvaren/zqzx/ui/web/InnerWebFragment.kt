/*
 * Hosts one web page in a lazily created fragment. The page link comes from a NodeBody that
 * newInstance puts in the arguments, and a PaperWebView is built in code and added to the
 * container. The web view's listener drives the state layout and pull-to-refresh: page start
 * clears loadFailed, a reported error sets it, and page finish picks the state from it and ends
 * any refresh. Page scripts can switch pull-to-refresh on or off through a bridge. Lifecycle
 * callbacks pause embedded videos, reload on request, and report page views and channel switches.
 */
package com.belvaren.zqzx.ui.web

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.analytics.PageTracker
import app.ui2.ThreadUtils
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentInnerWebBinding
import com.belvaren.zqzx.ui.main.fragment.home.HomeFragment
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import webview.PageWebViewListener
import ui.JsBridge
import reload.Reloadable
import android.webkit.JavascriptInterface

class InnerWebFragment : LazyXCompatFragment<FragmentInnerWebBinding>(), Reloadable {

    var webView: PaperWebView? = null
    var node: NodeBody? = null
    private var fromPage: String? = null
    /**
     * Cleared on each page start and set by the error callback, so at page finish it reflects only
     * the latest load. It is reset again when the view is destroyed.
     */
    var loadFailed: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_inner_web

    override fun getGenericClass(): Class<FragmentInnerWebBinding> {
        return (FragmentInnerWebBinding::class.java)
    }

    override fun onLazyViewCreated(view: View, bundle: Bundle?) {
        // With no node in the arguments the method returns before the web view is created, so
        // every later webView?. call in this class does nothing.
        node = BundleUtils.getParcelableCompat(
            arguments,
            NODE_KEY,
            NodeBody::class.java,
        ) ?: return
        fromPage = arguments?.getString(FROM_KEY)
        binding?.run {
            BundleUtils.requestPadding(this@InnerWebFragment, root)
            webView = PaperWebView(requireContext())
            flContainer.setClipToPadding(false)
            val statusHeight = ImmersionBar.getStatusBarHeight(this@InnerWebFragment)
            // Bottom padding of status bar height plus dp72 is applied for every caller except
            // "column_page". newInstance defaults from to an empty string, so that case gets the
            // padding.
            if (fromPage != "column_page") {
                flContainer.setPadding(
                    flContainer.getPaddingLeft(),
                    flContainer.getPaddingTop(),
                    flContainer.getPaddingRight(),
                    statusHeight + DimensionCache.getInstance().dp72,
                )
            }
            flContainer.addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            stateLayout.switchState(StateSwitchLayout.STATE_CONTENT)
            // Retrying from the error state loads the node link again instead of calling reload.
            stateLayout.setErrorClickListener { v ->
                loadNodeLink()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            // Pull-to-refresh only reloads the page. The spinner is stopped by finishRefresh in
            // onPageFinished.
            refresh.setOnRefreshListener { refreshLayout -> webView?.reload() }
            refresh.setEnableLoadMore(false)
        }
        webView?.pageWebViewListener = object : PageWebViewListener {
            override fun onPageFinished() {
                binding?.run {
                    // Picks one of two states from loadFailed. Because onPageStarted cleared the
                    // flag, only an error reported during this load selects the first value.
                    stateLayout.switchState(if (loadFailed) 2 else 4)
                    refresh.finishRefresh()
                }
            }

            override fun onReceivedError(e: Exception) {
                loadFailed = true
            }

            override fun onPageStarted() {
                super.onPageStarted()
                loadFailed = false
            }
        }
        // Exposes enableRefresh to page scripts under the name cyol. It is registered before the
        // first loadUrl, so that page already sees it.
        webView?.addJavascriptInterface(RefreshBridge(webView!!, this), "cyol")
        loadNodeLink()
    }

    private class RefreshBridge(
        webView: PaperWebView,
        private val fragment: InnerWebFragment,
    ) : JsBridge(webView) {

        @JavascriptInterface
        fun enableRefresh(enable: Boolean) {
            // JavascriptInterface methods are called on a WebView background thread, so the
            // refresh layout change is posted to the UI thread.
            ThreadUtils.runOnUiThread(this) {
                fragment.applyRefreshEnabled(enable)
            }
            Logger.tag("webview").d("enableRefresh")
        }
    }

    private fun applyRefreshEnabled(enabled: Boolean) {
        binding?.refresh?.setEnableRefresh(enabled)
    }

    private fun loadNodeLink() {
        node?.run {
            link?.let { link ->
                webView?.loadUrl(link)
            }
        }
    }

    override fun onReloadKey(key: String) {
        Logger.log("key:$key")
        webView?.reload()
    }

    val canGoBack: Boolean
        get() = webView?.canGoBack() ?: false

    fun goBackIfPossible() {
        if (canGoBack) {
            webView?.goBack()
        }
    }

    fun pauseWebVideos() {
        // Posted to the web view's queue so the script runs after pending view work. onPause calls
        // this so videos stop when the page leaves the foreground.
        webView?.post { pauseEmbeddedVideos() }
    }

    private fun pauseEmbeddedVideos() {
        // Pauses every video element in the main document and posts a pauseVideo command message
        // to each iframe. The null callback means the script result is ignored.
        webView?.evaluateJavascript(
            "// 1. 暂停页面原生 video 标签\n" +
                "var videos = document.getElementsByTagName('video');\n" +
                "for(var i=0; i<videos.length; i++){\n" +
                "    videos[i].pause();\n" +
                "}\n" +
                "// 2. 暂停 iframe 内嵌视频（适配大部分网页视频）\n" +
                "var iframes = document.getElementsByTagName('iframe');\n" +
                "for(var i=0; i<iframes.length; i++){\n" +
                "    iframes[i].contentWindow.postMessage('{\"event\":\"command\",\"func\":\"pauseVideo\",\"args\":\"\"}', '*');\n" +
                "}", null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.release()
        loadFailed = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Posted so the visibility check in notifyHomeIfVisible runs on a later pass of the main
        // loop rather than inside this callback.
        binding?.root?.post { notifyHomeIfVisible() }
    }

    override fun onPause() {
        super.onPause()
        pauseWebVideos()
        PageTracker.instance.endHomePage()
    }

    override fun onResume() {
        super.onResume()
        binding?.root?.post { notifyHomeIfVisible() }
        // Starts page tracking with the node's name. onPause ends it, so each resume and pause
        // pair makes one tracked visit.
        PageTracker.instance.startHomePage(requireActivity(), "首页", "home_pg", node?.name)
    }

    // Reports to the parent home page only while this page is actually shown.
    private fun notifyHomeIfVisible() {
        if (!isVisible || isHidden || !isResumed) return
        (parentFragment as? HomeFragment)?.reportChannelSwitch()
    }

    companion object {
        /**
         * The node and caller tag go into the arguments, which are read back in onLazyViewCreated.
         */
        fun newInstance(nodeBody: NodeBody, from: String = ""): InnerWebFragment {
            val args = Bundle()
            val fragment = InnerWebFragment()
            args.putParcelable(NODE_KEY, nodeBody)
            args.putString(FROM_KEY, from)
            fragment.arguments = args
            return fragment
        }

        private const val NODE_KEY = "key_node_object"
        private const val FROM_KEY = "key_from"
    }
}
