/*
 * Shows a bottom-sheet dialog where the user picks one of three installed map apps to open a
 * location passed in through the fragment arguments. newInstance stores the LocationBody in the
 * arguments, and showMapDialog shows the sheet. onViewCreated reads the body back under the same
 * key, hides the options for apps that MapAppLauncher reports missing, and wires each option to
 * launch its app and dismiss. onStart sizes the sheet to its content and, after layout, stores the
 * sheet's BottomSheetBehavior in behavior and locks dragging. The lifecycle overrides forward each
 * event to FragmentTrackHelper after calling super.
 */
package com.belvaren.zqzx.ui.base.pay.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import cn.bratetia.android.logger.Logger
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.body.LocationBody
import com.belvaren.zqzx.databinding.FragmentMapSelectBinding
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.MapAppLauncher
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import app.device.DisplayUtils

class MapSelectFragment : BottomSheetDialogFragment() {
    /**
     * Null until the block posted in onStart runs. That block assigns it before registering the
     * callback, so the callback always sees it set.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMapSelectBinding

    private val bottomSheetCallback: BottomSheetCallback = object : BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Logger.log("slideOffset：$slideOffset")
        }

        // Entering dragging snaps the sheet back to collapsed, which, with peekHeight at screen
        // height, keeps it fully shown. Reaching hidden dismisses the fragment.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                BottomSheetBehavior.STATE_COLLAPSED -> {}
                BottomSheetBehavior.STATE_EXPANDED -> {}
                BottomSheetBehavior.STATE_HIDDEN -> this@MapSelectFragment.dismiss()
                else -> {}
            }


            Logger.log("BottomSheetBehavior.STATE_DRAGGING：" + BottomSheetBehavior.STATE_DRAGGING)
        }

    }


    companion object {
        /**
         * The key must match the one read in onViewCreated. Because the body sits in the fragment
         * arguments, it is restored with the fragment when the system recreates it.
         */
        fun newInstance(locationBody: LocationBody): MapSelectFragment {
            val args = Bundle()
            val fragment = MapSelectFragment()
            args.putParcelable("key_cont_data", locationBody)
            fragment.arguments = args
            return fragment
        }
    }

    fun showMapDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "Map")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMapSelectBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        // Forces the dialog's sheet container to wrap its content, so the sheet is only as tall as
        // the option list.
        val dialog = dialog
        if (dialog != null) {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val contentView = view!!
        // Posted so it runs after layout, when the content's parent has CoordinatorLayout params
        // carrying the sheet's behavior.
        contentView.post {
            val parent = contentView.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            @Suppress("UNCHECKED_CAST")
            val sheetBehavior = params.behavior as BottomSheetBehavior<View>?
            behavior = sheetBehavior
            if (sheetBehavior != null) {
                sheetBehavior.setBottomSheetCallback(bottomSheetCallback)
                // 禁止滑动
                sheetBehavior.isDraggable = false
                // 获取屏幕高度,初始化显示的高度
                sheetBehavior.peekHeight = DisplayUtils.getScreenHeight(requireContext())
            }
            // Clears the container's background so only the inflated layout's own background is
            // drawn.
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null; in that case each app option only records the click and leaves the sheet
        // open.
        val body = BundleUtils.getParcelableCompat(arguments, "key_cont_data", LocationBody::class.java)
        if (!MapAppLauncher.hasBaiduMap()) {
            binding.tvBaidu.visibility = View.GONE
        }

        if (!MapAppLauncher.hasAmapApp()) {
            binding.tvGaode.visibility = View.GONE
        }

        if (!MapAppLauncher.hasTencentMap()) {
            binding.tvTengxun.visibility = View.GONE
        }
        // Passes the name plus a "latitude,longitude" string; for example, 31.2 and 121.5 give
        // "31.2,121.5". A null name becomes an empty string.
        binding.tvBaidu.setOnClickListener {
            if (body != null) {
                MapAppLauncher.openBaiduMap(
                    requireContext(),
                    body.locationName ?: "",
                    "${body.latitude},${body.longitude}"
                )
                dismiss()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Unlike the first option, this one and the next pass only the name, without coordinates.
        binding.tvGaode.setOnClickListener {
            if (body != null) {
                MapAppLauncher.openAmap(requireContext(), body.locationName ?: "")
                dismiss()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvTengxun.setOnClickListener {
            if (body != null) {
                MapAppLauncher.openTencentMap(requireContext(), body.locationName ?: "")
                dismiss()
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Closes the sheet without launching any app.
        binding.mShareBtnCancel.setOnClickListener {
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
