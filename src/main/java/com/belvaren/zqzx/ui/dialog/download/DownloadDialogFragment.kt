/*
 * Shows a full-screen, untitled confirmation dialog for downloading. Its confirm button runs a
 * caller-supplied callback, and its cancel button closes the dialog.
 */
package com.belvaren.zqzx.ui.dialog.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class DownloadDialogFragment : CompatDialogFragment() {

    /**
     * Set this before the user taps confirm. When it is null, confirm only records the click.
     * Confirm never dismisses the dialog, so the callback must close it if that is wanted.
     */
    var confirmCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = STYLE_NO_TITLE
        val theme = R.style.dialog_theme
        // setStyle has to run in onCreate, before the dialog is created, so that the no-title
        // style and the custom theme apply to it.
        setStyle(style, theme)
    }

    override fun onViewBound(view: View?) {
        super.onViewBound(view)
        // Both lookups are null-safe, so a layout without one of these ids leaves that button
        // unwired instead of crashing.
        val tvSure = view?.findViewById<View?>(R.id.tv_sure)
        tvSure?.setOnClickListener {
            confirmCallback?.invoke()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        val tvCancel = view?.findViewById<View>(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // dialog!! throws if the fragment runs without a dialog, for example when it is shown as a
        // plain embedded fragment.
        val window = dialog!!.window
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_animation)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = ViewGroup.LayoutParams.MATCH_PARENT
            // The transparent window background and MATCH_PARENT in both directions let the layout
            // itself cover the whole screen.
            window.setLayout(lp, lp)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_download
    }
}
