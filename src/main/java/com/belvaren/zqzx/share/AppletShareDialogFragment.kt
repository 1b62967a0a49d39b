/*
 * Shows a bottom-sheet dialog with a horizontal row of share icons and reports the picked
 * ShareType through a callback. newInstance stores a local-only flag and a Serializable callback
 * in the arguments, and the getters read them back on each access. onViewCreated builds the icon
 * list and wires each click to invoke the callback and then dismiss. onStart sets wrap-content
 * height and, once layout has run, fixes the sheet in place with a peek height equal to the screen
 * height and a transparent background.
 */
package com.belvaren.zqzx.share

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.logger.Logger

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogFragmentAppletShareBinding
import com.belvaren.zqzx.share.adapter.ShareIconAdapter
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.body.ShareType

import app.device.DisplayUtils
import java.io.Serializable


class AppletShareDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set only by setupBottomSheet, so it stays null until the posted layout step runs; until then
     * the drag reset in the callback does nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private lateinit var binding: DialogFragmentAppletShareBinding

    // Both are read from the arguments, so they outlive the fragment's recreation (rotation,
    // process restore).
    private val localOnly: Boolean
        get() = arguments?.getBoolean(KEY_LOCAL_ONLY) == true
    /**
     * The cast yields null when the argument is missing or is not a function, and a click then
     * only dismisses the dialog.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val onShareTypeSelected: ((ShareType) -> Unit)?
        get() = arguments?.getSerializable(KEY_ON_SHARE_TYPE_SELECTED) as? (ShareType) -> Unit

    companion object {

        private const val KEY_LOCAL_ONLY = "localOnly"
        private const val KEY_ON_SHARE_TYPE_SELECTED = "onShareTypeSelected"

        /** The callback is kept in the arguments, so it must be Serializable. */
        fun <T> newInstance(
            localOnly: Boolean,
            onShareTypeSelected: T
        ): AppletShareDialogFragment where T : (ShareType) -> Unit, T : Serializable {
            val instance = AppletShareDialogFragment()
            instance.arguments = Bundle().apply {
                putBoolean(KEY_LOCAL_ONLY, localOnly)
                putSerializable(KEY_ON_SHARE_TYPE_SELECTED, onShareTypeSelected)
            }
            return instance
        }

    }

    override fun getTheme(): Int {
        return R.style.b
    }

    /**
     * The provider's list is copied before editing. With localOnly, the first LINK icon is
     * replaced in place by a LOCAL icon, so a LINK at index 2 becomes LOCAL at index 2. If there
     * is no LINK icon, LOCAL is appended at the end. Without localOnly the list is returned
     * unchanged.
     */
    fun buildShareIcons(): List<ShareIconBody> {
        val icons = ShareIconProvider.getIcons().toMutableList()
        if (localOnly) {
            val linkShareIconIndex = icons.indexOfFirst {
                it.type == ShareType.LINK
            }
            val localShareIcon = ShareIconBody(
                iconRes = R.drawable.qa,
                title = getString(R.string.ga),
                type = ShareType.LOCAL
            )
            if (linkShareIconIndex >= 0) {
                icons[linkShareIconIndex] = localShareIcon
            } else {
                icons.add(localShareIcon)
            }
        }

        return icons
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun setupBottomSheet() {
        (view?.parent as? View)?.let { bottomSheet ->
            val layoutParams = bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams ?: return@let
            bottomSheetBehavior = layoutParams.behavior as? BottomSheetBehavior<View>
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior?.setBottomSheetCallback(bottomSheetCallback)
                // 禁止 bottomSheet 上下拖动
                bottomSheetBehavior?.isDraggable = false
                // 设置 bottomSheet 的高度
                bottomSheetBehavior?.peekHeight = DisplayUtils.getScreenHeight(requireContext())
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentAppletShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // In local-only mode the screen behind the dialog is not dimmed.
        if (localOnly) {
            dialog?.window?.setDimAmount(0f)
        }
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                val layoutParams = bottomSheet.layoutParams
                // Wrap-content lets the sheet take its content's height before setupBottomSheet
                // sets the peek height.
                layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        // Posted so it runs after layout, when the view has its sheet parent. Because onStart can
        // run more than once, the callback and settings are applied again on each start.
        view?.post {
            setupBottomSheet()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvShareIcon.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        // The callback receives the clicked icon's type before dismiss runs.
        binding.rvShareIcon.adapter = ShareIconAdapter(buildShareIcons()).apply {
            listener = object : ShareIconAdapter.ShareIconListener {
                override fun onIconClick(body: ShareIconBody, position: Int) {
                    onShareTypeSelected?.invoke(body.type)
                    dismiss()
                }
            }
        }
        binding.rvShareIcon.addItemDecoration(
            ShareLinearDecoration(
                DisplayUtils.dpToPx(8f, requireContext()),
                RecyclerView.VERTICAL
            )
        )
        binding.mShareBtnCancel.setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Collapsed is the resting state. A drag is pushed back to collapsed, and reaching hidden
     * dismisses the dialog. All other states are ignored.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {}
                BottomSheetBehavior.STATE_COLLAPSED -> {}
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // 拖动时强制回到折叠状态
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }

                BottomSheetBehavior.STATE_SETTLING -> {}
                BottomSheetBehavior.STATE_HIDDEN -> {
                    dismiss()
                }
            }
        }

        // Logs every slide offset the behavior reports.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Logger.log("AppletShareDialog slideOffset：$slideOffset")
        }
    }
}
