/*
 * Fetches a PDF from the URL passed in the launching intent and renders it in a PDF view inside a
 * state layout that switches between content and error messages. On create, the toolbar and status
 * bar are configured and loadPdf starts a coroutine that opens the stream off the main thread and
 * hands it to the viewer. Every failure path, whether opening the stream, loading the document or
 * rendering a page, ends in showLoadError. That method installs a click listener that calls
 * loadPdf again, so a retry repeats the whole sequence.
 */
package com.belvaren.zqzx.ui.pdf

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.bratetia.android.activity.SwipeCompatActivity
import cn.bratetia.android.logger.Logger
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityPdfPreviewBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.device.DisplayUtils
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * pdf阅读
 */
class PDFPreviewActivity : SwipeCompatActivity<ActivityPdfPreviewBinding>() {

    override fun getGenericClass(): Class<ActivityPdfPreviewBinding> {
        return ActivityPdfPreviewBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.D
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("key_url").orEmpty()
        binding?.apply {
            immersionBar {
                statusBarDarkFont(true)
                titleBar(toolbar)
            }
            toolbar.onNavigationClick = { finishActivity() }
            loadPdf(url)
        }
    }

    /**
     * Returns the launched Job. It is tied to lifecycleScope, so a load still running when the
     * activity is destroyed is cancelled.
     */
    fun loadPdf(url: String) = lifecycleScope.launch {
        binding?.apply {
            // Opening the stream can fail before the viewer is set up; show the error state instead
            val inputStream = try {
                // Opening a URL connection does network I/O, so it runs on the IO dispatcher and
                // only the stream comes back to the main thread.
                withContext(Dispatchers.IO) {
                    URL(url).openStream()
                }
            } catch (e: IOException) {
                showLoadError(url, e)
                return@apply
            }
            // The viewer owns the stream from here. onLoad switches the state layout to content,
            // and onError or onPageError route to the error screens.
            pdfView.fromStream(inputStream)
                .onLoad { nbPages -> onPagesLoaded(this, nbPages) }
                .onError { error -> onLoadFailed(url, error!!) }
                .spacing(DisplayUtils.dpToPx(2f, this@PDFPreviewActivity))
                .enableSwipe(true)
                .enableDoubletap(true)
                .onPageError { _, error ->
                    onRenderFailed(url, this, error!!)
                }
                .load()
        }

    }

    private fun onPagesLoaded(binding: ActivityPdfPreviewBinding, nbPages: Int) {
        binding.stateLayout.showContent()
        Logger.log("nbPages:$nbPages")
    }

    /**
     * showLoadError runs first and picks a message by exception type. The following lines then
     * replace that text with a fixed message, so a page render failure always shows the same text.
     */
    private fun onRenderFailed(
        url: String,
        binding: ActivityPdfPreviewBinding,
        error: Throwable
    ) {
        showLoadError(url, error)
        binding.stateLayout.showSvrMsg()
        binding.stateLayout.setSvrMsgContent("文件加载失败")
    }

    private fun onLoadFailed(
        url: String,
        error: Throwable
    ) {
        showLoadError(url, error)
    }

    /**
     * A FileNotFoundException selects the contact message and hides view S0. Any other error shows
     * S0 with the retry text. In both cases, tapping the message area reloads the same URL.
     */
    fun showLoadError(url: String, error: Throwable) {
        val isNotfound = error is FileNotFoundException
        val msg = if (isNotfound) {
            "没有找到pdf文件，请联系客服"
        } else {
            "文件加载失败，请重试"
        }
        binding?.apply {
            stateLayout.showSvrMsg()
            stateLayout.svrMsgView.findViewById<View>(R.id.S0)
                ?.visibility = if (isNotfound) View.GONE else View.VISIBLE
            stateLayout.setSvrMsgContent(msg)
            stateLayout.setSvrMsgClickListener { view ->
                loadPdf(url)
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    private fun finishActivity() = finish()

}
