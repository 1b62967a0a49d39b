/*
 * Provides a base dialog that inflates a layout supplied by a subclass and shows it as a
 * full-width sheet pinned to the bottom of the screen. onCreate sets the content from
 * getLayoutId() before calling initViews(), so subclasses can look up their views there. Whenever
 * the dialog gains window focus, it passes the current configuration's orientation to
 * onOrientationChanged, which is also the OrientationListenLayout listener callback and restyles
 * the status bar.
 */
package com.syvonix.lib.applet.picker.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.widget.OrientationListenLayout

abstract class OrientationDialog(context: Context) : Dialog(context, R.style.FinCommonDialogTheme), OrientationListenLayout.OnOrientationChangedListener {

    abstract fun initViews()

    @LayoutRes
    abstract fun getLayoutId(): Int

    private fun initContentView() {
        setContentView(getLayoutId())
    }

    /**
     * Shows the dialog full width, anchored at the bottom of the screen.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        initViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This way the status bar is set for the current orientation each time the dialog
            // gains focus, not only when the orientation changes.
            val orientation = context.resources.configuration.orientation
            onOrientationChanged(orientation)
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        window?.run {
            // The orientation value itself is not used; the status bar is re-derived from the
            // global app UI config, which may be null.
            updateStatusBar(this@OrientationDialog.context, FinAppClient.finAppConfig?.uiConfig,
                    null, -1, false)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    fun setAccessibilityAnnouncement(
        rootView: OrientationListenLayout,
        announcement: CharSequence?
    ) {
        rootView.setWindowAccessibilityAnnouncement(announcement)
    }

}
