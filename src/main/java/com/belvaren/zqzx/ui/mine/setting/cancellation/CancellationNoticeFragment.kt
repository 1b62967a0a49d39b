/*
 * Shows the account-cancellation notice screen: a WebView loads the permanent-logout agreement
 * page, and a tip view starts the cancellation check. The presenter is created in onCreate and
 * views are bound in initView. onViewCreated then sets the title, switches the state layout to
 * state 4 and loads the page when the welcome info holds a URL. Tapping the tip asks the presenter
 * to check eligibility. Its answer comes back through showCancellationResult, which opens the
 * verification screen or shows a dialog saying cancellation is not possible, while page loads and
 * SSL errors go through the WebViewClient set in loadAgreementPage.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellation

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.bean.CancellationNotice
import com.belvaren.zqzx.ui.mine.common.MineBaseFragment
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.WebCacheHelper
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import crash.CacheDirs
import app.prefs.AppPrefs
import app.throttle.Throttle

class CancellationNoticeFragment : MineBaseFragment(), CancellationContract.View2 {
    var titleView: TextView? = null

    var tipView: TextView? = null

    /**
     * Kept in step with the base class state by switchState; onPageFinished skips its switch when
     * this was never bound.
     */
    var stateLayout: StateSwitchLayout? = null
    var webView: WebView? = null
    private var bottomView: View? = null

    private var presenter: CancellationPresenter? = null

    /**
     * Called by the presenter; it sets the title to the same string onViewCreated uses and makes
     * the tip view visible again.
     */
    override fun showCancellationNotice(cancellationNotice: CancellationNotice) {
        if (cancellationNotice.data != null) {
            var introduction = cancellationNotice.data.introduction
            if (introduction != null) {
                introduction = introduction.replace("\n", "<br>")
            }
        }

        titleView!!.setText(R.string.M0)
        tipView!!.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.v1
    }

    /**
     * Binds the views by id; the many !! uses elsewhere in this class rely on these lookups having
     * found their views.
     */
    override fun initView(view: View) {
        super.initView(view)
        titleView = view.findViewById<TextView>(R.id.am)
        webView =
            view.findViewById<WebView>(R.id.ct)
        tipView =
            view.findViewById<TextView>(R.id.A)
        bottomView = view.findViewById<View>(R.id.dm)
        stateLayout =
            view.findViewById<StateSwitchLayout>(R.id.Qk)
        if (tipView != null) {
            tipView!!.setOnClickListener { v ->
                onCancellationClicked(v)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun lazyLoad() {
        // Uses dark status-bar text and passes bottomView to the immersion helper as the title
        // bar, so the status bar is accounted for above it.
        immersionBar.statusBarDarkFont(true).titleBar(bottomView).init()
    }

    /**
     * Presenter callback for checkCancellation; true leads on to identity verification, false to
     * the cannot-cancel dialog.
     */
    override fun showCancellationResult(isShow: Boolean) {
        showCancelDialog(isShow)
    }

    override fun setupSwipeBack(view: Bundle?) {
        super.setupSwipeBack(view)
        // Hides the tip view when swipe-back is set up; showCancellationNotice and onViewCreated
        // make it visible again.
        tipView!!.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before any tap can reach onCancellationClicked, which dereferences it with
        // !!.
        presenter = CancellationPresenter(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView's resources with the fragment; the check covers the case where
        // initView never assigned it.
        if (webView != null) {
            webView!!.destroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView!!.setText(R.string.M0)
        // State 4 is also what onPageFinished switches to, so the layout shows the same state
        // before and after the page loads.
        switchState(4)
        tipView!!.visibility = View.VISIBLE

        //存在此链接地址才去请求注册协议接口
        if (!AppPrefs.getWelcomeInfo()?.permanentLogoutAgreementUrl.isNullOrEmpty()) {
            // getWelcomeInfo is read a second time here, so the !! assertions depend on it
            // returning the same non-empty URL that passed the check.
            loadAgreementPage(
                webView!!,
                AppPrefs.getWelcomeInfo()!!.permanentLogoutAgreementUrl!!
            )
        }
    }

    private fun onCancellationClicked(v: View) {
        // Throttled by view id, so quick repeated taps do not start several eligibility checks.
        if (Throttle.isThrottled(v.id)) return
        presenter!!.checkCancellation()
    }

    override fun switchState(i: Int, `object`: Any?) {
        super.switchState(i, `object`)
        // Mirrors the state into the layout; for state 5 with a Throwable it also shows that
        // error's message, e.g. switchState(5, IOException("timeout")) displays "timeout".
        stateLayout!!.switchState(i)
        if (i == 5 && `object` is Throwable
        ) {
            stateLayout!!.setSvrMsgContent(`object`.message)
        }
    }

    /**
     * 加载注册协议webview
     *
     * @param webView
     * @param url
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadAgreementPage(webView: WebView, url: String) {
        // All settings are applied before loadUrl at the end, so the first load already runs with
        // JavaScript, DOM storage, the app cache directory, zoom and wide-viewport overview mode.
        val settings = webView.settings
        settings.defaultTextEncodingName = "utf-8"
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().absolutePath)
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        CookieManager.getInstance().setAcceptCookie(true)
        // Appends the app's agent token to the WebView's existing user agent rather than replacing
        // it.
        settings.userAgentString =
            settings.userAgentString + " " + ClipboardUtils.getAppUserAgent()
        webView.webViewClient = object : WebViewClient() {
            var hasError = false
            // Every finished page, including one that reported an error, switches the layout to
            // state 4.
            override fun onPageFinished(view: WebView, url: String) {
                if (stateLayout == null) return
                switchState(4)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                hasError = false
            }


            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only two cases set the flag: code -2 with the internet-disconnected description,
                // or code -1 with the exact description shown; any other error leaves it false.
                if ((error != null && error.errorCode == -2
                            && TextUtils.equals(error.description, "net::ERR_INTERNET_DISCONNECTED"))
                    || (error != null && error.errorCode == -1 && TextUtils.equals(error.description, "net::net::<unknown>"))
                ) {
                    hasError = true
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Without a context no dialog can be built, so neither proceed nor cancel is
                // called on the handler.
                if (context == null) return
                val builder = AlertDialog.Builder(context!!)
                builder.setMessage(R.string.I6)
                // The positive button continues loading despite the SSL error; the negative button
                // cancels the load.
                builder.setPositiveButton(
                    R.string.H2
                ) { dialog, which ->
                    if (handler != null) handler.proceed()
                }
                builder.setNegativeButton(
                    R.string.G2
                ) { dialog, which ->
                    if (handler != null) handler.cancel()
                }
                val dialog = builder.create()
                dialog.show()
            }
        }
        webView.loadUrl(url)
    }

    fun showCancelDialog(isShow: Boolean) {
        // True opens the identity-verification route; false keeps the user on this screen and
        // shows the dialog.
        if (isShow) {
            RouterUtils.openCancellationVerify()
        } else {
            showCannotCancelDialog()
        }
    }

    fun showCannotCancelDialog() {
        // Builds a new dialog on each call from layout r0; its ml view only dismisses it.
        val dialog: Dialog = CompatDialog(context, R.style.u)
        dialog.setContentView(R.layout.r0)
        dialog.findViewById<View>(R.id.ml).setOnClickListener { v ->
            dialog.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        dialog.show()
    }

    companion object {
        /**
         * Attaches an empty argument bundle; nothing in this class reads arguments.
         */
        fun newInstance(): CancellationNoticeFragment {
            val args = Bundle()
            val fragment = CancellationNoticeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
