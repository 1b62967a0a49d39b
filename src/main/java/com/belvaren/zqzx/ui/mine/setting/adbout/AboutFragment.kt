/*
 * Shows an about screen with a title, an app version line and a web page as its body. Views are
 * bound in initView, and setupSwipeBack fills the texts and then calls loadAboutPage.
 * loadAboutPage sets up scripting, caching, storage, cookies and the user agent, then loads a
 * saved or default URL. A presenter is created in onCreate and released, with the WebView, in
 * onDestroyView.
 */
package com.belvaren.zqzx.ui.mine.setting.adbout

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PaperAbout
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.WebCacheHelper
import api.config.ApiConfig
import crash.CacheDirs
import app.prefs.AppPrefs
import app.util.ChannelUtil
import app.util2.ActivityUtils

/**
 * 该页面直接加载h5页面
 */
class AboutFragment : MineBaseFragment(), AboutContract.View2 {
    var webView: WebView? = null
    var titleView: TextView? = null
    var versionView: TextView? = null
    var toolbarView: View? = null

    /**
     * Created in onCreate; subscribeAboutData and onDestroyView dereference it with !!, so both
     * expect onCreate to have run first.
     */
    var presenter: AboutPresenter? = null

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        webView = bindSource.findViewById(R.id.ct)
        titleView = bindSource.findViewById(R.id.am)
        toolbarView = bindSource.findViewById(R.id.dm)
        versionView = bindSource.findViewById(R.id.Xr)
    }

    override fun getLayoutId(): Int {
        return R.layout.f1
    }

    override fun lazyLoad() {
        immersionBar.statusBarDarkFont(true).titleBar(toolbarView).init()
    }

    /**
     * If the views are still unbound here, the ?. calls skip the title and version text, while
     * loadAboutPage's webView!! throws.
     */
    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        titleView?.setText(R.string.d)

        // Preview channel builds show a fixed suffix after the version name; other builds show the
        // name alone.
        if (ChannelUtil.isPreview()) {
            versionView?.text = getString(R.string.m0, ActivityUtils.getAppVersionName() + ".39")
        } else {
            versionView?.text = getString(R.string.m0, ActivityUtils.getAppVersionName())
        }

        val wi = AppPrefs.getWelcomeInfo()

        // A null welcome info passes null, which makes loadAboutPage use the configured default
        // URL.
        loadAboutPage(wi?.aboutUs)
    }

    override fun showAbout(paperAbout: PaperAbout) {
        // 仅读取简介，暂不展示
        paperAbout.aboutInfo.introduction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AboutPresenter(this@AboutFragment)
    }

    fun subscribeAboutData(){
        presenter!!.doSubscribe()
    }

    /**
     * Ends the presenter subscription and destroys the WebView along with the view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.unSubscribe()
        webView?.destroy()
    }

    fun loadAboutPage(aboutUs: String?) {
        // initView must have bound the WebView, or the !! throws.
        val webSettings = webView!!.settings
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        //开启应用程序缓存
        WebCacheHelper.enableAppCache(webSettings, CacheDirs.getWebCacheDir().absolutePath)
        //开启DOM storage缓存
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        val cookieManager = CookieManager.getInstance()
        //cookie
        cookieManager.setAcceptCookie(true)
        // The extra agent is appended after a space, so the WebView's default agent is kept rather
        // than replaced.
        val userAgentString = webSettings.userAgentString
        webSettings.userAgentString = userAgentString + " " + ClipboardUtils.getUserAgent()
        // Only a null aboutUs falls back to the configured URL.
        if (aboutUs == null) {
            webView?.loadUrl(ApiConfig.INSTANCE.aboutUsUrl)
        } else {
            webView?.loadUrl(aboutUs)
        }
    }

    companion object {
        fun newInstance(): AboutFragment {
            val fragment = AboutFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
