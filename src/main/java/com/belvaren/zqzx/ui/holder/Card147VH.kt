/*
 * Embeds a card's link in a web view inside a state layout that moves from loading to content or
 * error when the page finishes. A listener set once in init tracks errors through hasError. bind
 * sizes the view, shows loading, wires retry and loads the link only when it differs from the last
 * one loaded. loadLink records that link before it starts loading.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard147VhBinding
import com.belvaren.zqzx.util.DimensionCache
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import webview.PageWebViewListener

class Card147VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard147VhBinding, CardBody>(itemView) {

    /**
     * Reset by onPageStarted and set by onReceivedError; onPageFinished reads it to choose the final
     * state.
     */
    var hasError: Boolean = false

    init {
        binding?.run {
            webView.pageWebViewListener = (object : PageWebViewListener {
                override fun onPageFinished() {
                    binding?.run {
                        // hasError is reset only by onPageStarted, so an error reported during the
                        // load decides which state is shown at finish.
                        stateLayout.switchState(if (hasError) { 2 } else { 4 })
                    }

                }

                override fun onPageStarted() {
                    super.onPageStarted()
                    hasError = false
                }

                override fun onReceivedError(e: Exception) {
                    hasError = true
                }
            })
        }

        itemView.setOnClickListener { view ->
            val item = getData()
            if (item != null) {
                RouterUtils.openCardDetail(item)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Holds the link last passed to loadLink, even when that link is null, so rebinding with the
     * same link does not reload the page.
     */
    var lastLink: String? = null

    override fun bind(body: CardBody?, i: Int) {
        super.bind(body, i)
        if (body == null) return
        binding?.run {
            // The height falls back to the cached 100dp value when modeHeight is null.
            webView.layoutParams.height = body.modeHeight ?: DimensionCache.instance.dp100
            // When stateLayout.isShowingContent() is true, bind stops here, with no state change, no error
            // listener and no reload.
            if (stateLayout.isShowingContent()) return
            if (!stateLayout.isShowingLoading() && !stateLayout.isShowingContent()) {
                stateLayout.switchState(StateSwitchLayout.STATE_LOADING)
            }
            // Retry reloads whichever body is bound at the moment the error view is tapped.
            stateLayout.setErrorClickListener { view ->
                loadLink()
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            if (lastLink != body.link) {
                loadLink()
            }

        }
    }

    private fun loadLink() {
        val item = getData()
        lastLink = item?.link
        item?.link?.let { binding?.webView?.loadUrl(it) }
    }

    override fun getBindingClass(): Class<ItemCard147VhBinding> = ItemCard147VhBinding::class.java

}
