/*
 * Hosts a WebView that loads the URL passed in the launching intent's "key_url" extra, and wires
 * up its back navigation, image saving and sharing. onAfterCreated sets up the status bar and the
 * toolbar back button, then configures the WebView settings before loading the page. A long press
 * on an image in the page opens a download dialog, and confirming it saves that image.
 * onShareClick asks PaperService for share data about the page currently shown and hands the
 * result to the lazily created EPaperShareHelper, which shows the share dialog.
 */
package com.belvaren.zqzx.ui.epaper

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.lifecycle.ToastUtils
import cn.bratetia.http.mapping.SimpleMapping
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.databinding.ActivityEpaperBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.dialog.download.DownloadDialogFragment
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.DownloadHelper
import com.belvaren.zqzx.util.WebCacheHelper
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.CacheDirs
import crash.RxUtils

class EPaperActivity : BaseCompatActivity<ActivityEpaperBinding>() {

    companion object {

        private fun createShareHelper(): EPaperShareHelper {
            return EPaperShareHelper()
        }

        /**
         * The back arrow reuses onBackPressed, so it steps back through the WebView history before
         * closing the activity; the click is reported to CdpAutoTrackHelper after the navigation.
         */
        private fun onBackClick(act: EPaperActivity, v: View) {
            act.onBackPressed()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onImageLongClick(
            bind: ActivityEpaperBinding,
            act: EPaperActivity,
            v: View,
        ): Boolean {
            // hitTestResult describes the element under the last touch; only an image whose extra
            // (its source URL) is non-empty opens the dialog.
            val hitTestResult =
                bind.webView.hitTestResult
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE &&
                hitTestResult.extra != null &&
                hitTestResult.extra.isNotEmpty()
            ) {
                act.showDownloadDialog(
                    v, hitTestResult
                        .extra
                )
                // Returning true consumes the long press on images; for any other element false is
                // returned and the WebView's default long-press handling runs.
                return true
            }
            return false
        }

        /**
         * A new DownloadHelper is made for each save, then the dialog that triggered the save is
         * dismissed.
         */
        private fun saveImage(url: String, dialog: DownloadDialogFragment) {
            DownloadHelper().savePhoto(url)
            dialog.dismiss()
        }
    }


    @Suppress("MemberVisibilityCanBePrivate")
    val shareHelper by lazy {
        createShareHelper()
    }

    private fun fetchShareInfo() {
        // Sends the WebView's current URL, not the starting one, so the share info matches the
        // page the user navigated to; a null binding or URL sends an empty string.
        RetrofitUtil2.instance
            .getService(PaperService::class.java)
            .getEPaperShareInfo(binding?.webView?.url.orEmpty())
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())

            .subscribe(object : ApiSubscriber<ShareBody>() {
                // Uses supportFragmentManager, so the share dialog is attached to this activity.
                override fun doNext(data: ShareBody) {
                    shareHelper.shareEPaper(data, supportFragmentManager)
                }

                // The base handler runs first, then the error message is shown as a toast.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.show(e.message)
                }
            })
    }


    override fun getLayoutResId() = R.layout.i
    override fun getGenericClass() = ActivityEpaperBinding::class.java

    /**
     * The status bar and back button are set up before the WebView configures itself and starts
     * loading.
     */
    override fun onAfterCreated(bundle: Bundle?) {
        super.onAfterCreated(bundle)

        initImmersionBar()
        initWebView()
    }

    private fun initImmersionBar() {
        ImmersionBar.with(
            this,
            false
        )
            .statusBarColor(R.color.Q0)
            .titleBar(binding?.toolbar)
            .init()
        binding?.back?.setOnClickListener { v -> onBackClick(this, v) }
    }

    /**
     * Back walks through the WebView history first; the activity closes only when there is no page
     * to return to or no binding.
     */
    override fun onBackPressed() {
        val webView = binding?.webView
        if (webView?.canGoBack() == true) {
            binding?.webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    fun onShareClick() {
        fetchShareInfo()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        // If the extra is missing, the settings and listeners are still applied but no page is
        // loaded.
        val url = intent.getStringExtra("key_url")
        binding?.webView?.let {
            it.settings?.let { settings ->
                settings.defaultTextEncodingName = "utf-8"
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.javaScriptEnabled = true
                //设置使支持缩放
                settings.setSupportZoom(true)
                //设置此属性，可任意比例缩放。
                settings.useWideViewPort = true
                // Together with useWideViewPort, this zooms the page out so its full width fits
                // the screen.
                settings.loadWithOverviewMode = true

                // The WebView cache is placed under the CacheDirs cache root.
                WebCacheHelper.enableAppCache(
                    settings,
                    CacheDirs.getCacheRoot().absolutePath
                )
                settings.domStorageEnabled = true

                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                // The suffix is appended to the default user agent, so the standard WebView agent
                // string is kept in front.
                settings.userAgentString = settings.userAgentString + ClipboardUtils.getUserAgentSuffix()
            }

            // Setting any WebViewClient makes links open inside this WebView instead of being
            // handed to another app.
            it.webViewClient = ErrorWebViewClient()

            if (url != null) {
                it.loadUrl(url)
            }

            binding?.let { bind ->
                bind.webView.setOnLongClickListener { v ->
                    onImageLongClick(
                        bind,
                        this,
                        v
                    )
                }
            }

        }

    }

    /**
     * Only delegates to the default handling; load errors get no custom treatment.
     */
    private class ErrorWebViewClient : WebViewClient() {
        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            super.onReceivedError(view, request, error)
        }
    }

    private fun showDownloadDialog(v: View, src: String) {
        val dialog = DownloadDialogFragment()
        // The callback captures the dialog so that saveImage can dismiss it after saving src.
        dialog.confirmCallback = { saveImage(src, dialog) }
        dialog.show(supportFragmentManager, "download")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
