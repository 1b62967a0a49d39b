/*
 * A bar with a complete button; a click notifies the listener, hides the soft keyboard, then
 * reports the click for tracking. setBottomMargin, which ConfirmBarController calls from show,
 * picks a dark or light background and places the bar marginBottom minus the listener's tab bar
 * height above the bottom of its parent. The listener is dropped on destroy.
 */
package com.syvonix.lib.applet.input.textarea

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.page.ViewLifecycleListener
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.components.keyboard.KeyboardAccessory
import com.syvonix.lib.applet.utils.KeyboardUtils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * These look up the view with findViewById each time they are read.
 */
private val TextAreaConfirmBar.tvComplete: android.view.View get() = findViewById(R.id.tvComplete)
private val TextAreaConfirmBar.flRoot: android.view.View get() = findViewById(R.id.flRoot)

internal class TextAreaConfirmBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), KeyboardAccessory,
    ViewLifecycleListener {

    interface ConfirmBarListener {
        fun onConfirm()
        fun getTabBarHeight(): Int
    }

    var callback: ConfirmBarListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_text_area_confirm_bar, this)
        tvComplete.setOnClickListener { view ->
            callback?.onConfirm()
            KeyboardUtils.hideSoftInput(context)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    // This does nothing; ConfirmBarController hides the bar by hiding its container.
    override fun hide() {
    }

    override fun setBottomMargin(marginBottom: Int) {
        val uiConfig = FinAppEnv.finAppConfig.uiConfig
        if (ThemeModeUtil.isNeedSetDarkMode(uiConfig, context)) {
            flRoot.setBackgroundResource(R.drawable.fin_applet_selector_text_area_confirm_bar_dark)
        } else {
            flRoot.setBackgroundResource(R.drawable.fin_applet_selector_text_area_confirm_bar_light)
        }
        // For example, a marginBottom of 800 with a tab bar of 100 gives a bottom margin of 700.
        // With no listener, the tab bar counts as 0.
        val tabBarHeight = callback?.getTabBarHeight() ?: 0
        // The cast needs the bar to be in a FrameLayout already, which ConfirmBarController does
        // in its init.
        val layoutParamsNew = layoutParams as FrameLayout.LayoutParams
        layoutParamsNew.bottomMargin = marginBottom - tabBarHeight
        // Changing the existing params does not lay the view out again by itself, so a layout is
        // requested.
        requestLayout()
    }

    override fun onAttachedToWindowByFirstAdd() {
        super.onAttachedToWindowByFirstAdd()
    }

    override fun onDetachedFromWindowByDestroy() {
        callback = null
    }

    // Uses the interface's default behaviour unchanged.
    override fun shouldKeepAlive(pageCore: PageCore?): Boolean {
        return super.shouldKeepAlive(pageCore)
    }
}
