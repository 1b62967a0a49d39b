/*
 * Shows a bottom sheet about notification permission that the user must answer with a button: ok
 * calls openNotificationSettings and closes the sheet, cancel only closes it, and both report the
 * click to CdpAutoTrackHelper. onStart then sizes the window to the screen width and the screen
 * height minus both system bars.
 */
package com.belvaren.zqzx.ui.dialog.push

import android.os.Bundle
import android.view.View
import app.device.DisplayUtils
import cn.bratetia.android.fragment.CompatBottomSheetDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogAlterPermissionNotificationBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class CompatNotificationPermissionDialog : CompatBottomSheetDialog<DialogAlterPermissionNotificationBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.p0
    }

    override fun getGenericClass(): Class<DialogAlterPermissionNotificationBinding> {
        return DialogAlterPermissionNotificationBinding::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot close the sheet, so only the two buttons dismiss
        // it.
        isCancelable = false
        binding?.let {
            it.ok.setOnClickListener { v ->
                ClipboardUtils.openNotificationSettings(requireContext())
                // Dismissing with state loss allowed avoids an exception if the host has already
                // saved its state.
                dismissAllowingStateLoss()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            it.cancel.setOnClickListener { v ->
                dismissAllowingStateLoss()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val attr = attributes
            val offsetHeight: Int = ImmersionBar.getStatusBarHeight(requireContext()) +
                    ImmersionBar.getNavigationBarHeight(requireContext())
            // For example, a 2400 px screen with an 80 px status bar and a 120 px navigation bar
            // gives a 2200 px window height.
            attr.height = DisplayUtils.getScreenHeight(requireContext()) - offsetHeight
            attr.width = DisplayUtils.getScreenWidth(requireContext())
            attributes = attr
        }
    }
}
