/*
 * Shows a fixed-width update dialog that is set up entirely from the arguments bundle built by
 * newInstance. onViewCreated reads upgradeType and versionName from the arguments, and then
 * initViews binds the layout, fills in the texts for that type in updateContent and wires the
 * buttons in setupListeners. The download button passes the URL to DownloadService. Closing can
 * record the version as skipped in AppPrefs and notifies an optional OnAgreeListener before
 * dismissing. The user cannot cancel the dialog with back or an outside touch, so only the buttons
 * close it.
 */
package com.belvaren.zqzx.ui.upgrade

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import app.device.DisplayUtils
import app.lifecycle.ToastUtils
import app.prefs.AppPrefs
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.belvaren.zqzx.databinding.FragmentUpgradeAppBinding
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class UpgradeAppFragment : CompatDialogFragment() {

    fun setOnAgreeListener(listener: OnAgreeListener): UpgradeAppFragment {
        this.listener = listener
        return this
    }

    fun showIn(fm: FragmentManager) {
        show(fm, "upgrade")
    }

    private fun setupListeners() {
        binding.mImgBtnClose.setOnClickListener {
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.mBtnDownloadApk.setOnClickListener {
            ToastUtils.show("开始下载，下载后请根据引导完成安装")
            // If downloadUrl is absent, an empty string is passed instead of null.
            DownloadService.startDownload(arguments?.getString("downloadUrl") ?: "")
            // Only type 2 closes on download; types 0 and 1 keep the dialog open while the
            // download starts.
            if (upgradeType == 2)
                dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // Posted so it runs once the scroll view is attached; its height comes from
        // DimensionCache, not from the layout.
        binding.mNestedScrollView.post {
            val mScrollHeight = DimensionCache.getInstance().getScrollHeight()
            val layoutParams = binding.mNestedScrollView.layoutParams
            layoutParams.height = mScrollHeight
            binding.mNestedScrollView.layoutParams = layoutParams
        }
        // With the checkbox ticked, versionName is stored as the version to skip, and
        // UpgradeChecker then suppresses the optional prompt for it. The listener runs before
        // dismiss.
        binding.mImgBtnClose.setOnClickListener {
            if (binding.mCheckboxAgreePrivacyPolicy.isChecked) {
                AppPrefs.setLeaveVersionName(versionName)
            }
            listener?.onConfirm()
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * binding must be assigned first, because both updateContent and setupListeners read it.
     */
    fun initViews(view: View) {
        binding = FragmentUpgradeAppBinding.bind(view)
        updateContent()
        setupListeners()
    }

    lateinit var binding: FragmentUpgradeAppBinding
    private var upgradeType = 1
    private var listener: OnAgreeListener? = null
    private var versionName: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // If the arguments are missing, this falls back to 0, the forced layout, which has no
        // close button.
        upgradeType = arguments?.getInt("upgradeType") ?: 0
        versionName = arguments?.getString("versionName")
        initViews(view)
        dialog?.window?.let {
            val layoutParams = it.attributes
            // The window is 271 dp wide, and a transparent background leaves only the layout's own
            // drawing visible.
            layoutParams.width = DisplayUtils.dpToPx(271F, requireContext())
            it.attributes = layoutParams
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_upgrade_app
    }

    /**
     * 强制升级 0，普通 1，当前功能不可用 2
     */
    @SuppressLint("SetTextI18n")
    fun updateContent() {
        // Values other than 0, 1 and 2 leave the layout's texts as they are. Type 0 hides both the
        // close button and the checkbox, so downloading is the only action left. In type 1 the
        // title is the prefix followed by versionName, for example versionName "1.2.0" appended
        // directly after it.
        when (upgradeType) {
            0 -> {
                binding.mTxtVersionName.text = "APP版本过低"
                binding.mTxtVersionDesc.text = "当前无法继续使用APP，\n需立即升级。"
                binding.mTxtVersionDesc.gravity = Gravity.CENTER
                binding.mImgBtnClose.visibility = View.GONE
                binding.mCheckboxAgreePrivacyPolicy.visibility = View.GONE
            }
            1 -> {
                arguments?.getString("info")?.let { binding.mTxtVersionDesc.text = it }
                versionName?.let {
                    val sb = SpannableStringBuilder("发现新版本")
                    sb.append(it)
                    binding.mTxtVersionName.text = sb
                }
                binding.mImgBtnClose.visibility = View.VISIBLE
            }
            2 -> {
                binding.mImgBtnClose.visibility = View.VISIBLE
                binding.mTxtVersionName.text = "APP版本过低"
                binding.mTxtVersionDesc.text = "当前功能无法使用，立即升级体验最新功能"
                binding.mTxtVersionDesc.gravity = Gravity.CENTER
            }
        }
    }

    interface OnAgreeListener {
        fun onConfirm()
    }

    companion object {
        /**
         * Omitted strings default to empty. An explicit null is stored as null and read back later
         * as absent.
         */
        fun newInstance(upgradeType: Int, downloadUrl: String? = "", info: String? = "", versionName: String? = ""): UpgradeAppFragment {
            val bundle = Bundle()
            bundle.putInt("upgradeType", upgradeType)
            bundle.putString("downloadUrl", downloadUrl)
            bundle.putString("versionName", versionName)
            bundle.putString("info", info)
            val agreeFragment = UpgradeAppFragment()
            agreeFragment.arguments = bundle
            return agreeFragment
        }
    }

}
