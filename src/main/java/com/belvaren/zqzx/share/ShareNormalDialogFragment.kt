/*
 * Shows a bottom sheet with a four-column grid of share-platform icons and a cancel button. A
 * tapped icon passes the held ShareBuilder to PlatformShareFactory for that icon's type, then
 * closes the sheet. In onStart the sheet container is set to wrap its content. After a posted
 * layout pass, its BottomSheetBehavior is fetched, stored in behavior and configured so the sheet
 * stays put. bottomSheetCallback reads that stored behavior, so it depends on setupBottomSheet
 * having run first.
 */
package com.belvaren.zqzx.share

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import cn.bratetia.android.logger.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogFragmentShareNoramlBinding
import com.belvaren.zqzx.share.adapter.ShareIconAdapter
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import app.device.DisplayUtils
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody

class ShareNormalDialogFragment : BottomSheetDialogFragment(), ShareDialogContract {
    private lateinit var binding: DialogFragmentShareNoramlBinding
    private var builder: ShareBuilder? = null
    private var behavior: BottomSheetBehavior<View>? = null

    override fun getTheme(): Int {
        return R.style.ShareBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentShareNoramlBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that holds this fragment's view. A
        // wrap-content height makes the sheet only as tall as the icon grid and the cancel button.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.layoutParams?.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        val rootView = view!!
        // Deferred to the view's message queue, so setup runs after the pending layout that
        // applies the new height.
        rootView.post {
            setupBottomSheet(rootView, this)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvShareIcon.layoutManager = GridLayoutManager(context, 4)
        val list = ShareIconProvider.getIcons()
        val adapter = ShareIconAdapter(list, true).apply {
            this.listener = object : ShareIconAdapter.ShareIconListener {
                override fun onIconClick(body: ShareIconBody, position: Int) {
                    // With no builder the tap only closes the sheet; dismiss runs either way.
                    builder?.let {
                        PlatformShareFactory.createPlatformShare(body.type, it).onShare()
                    }
                    dismiss()
                }
            }
        }
        binding.rvShareIcon.adapter = adapter
        binding.rvShareIcon.addItemDecoration(ShareLinearDecoration(DisplayUtils.dpToPx(8f, requireContext()), 0))
        binding.mShareBtnCancel.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * The fragment root must sit directly in the sheet container, whose CoordinatorLayout
         * params carry the BottomSheetBehavior; otherwise the casts throw. With dragging turned
         * off and the peek height set to the full screen height, the collapsed state already shows
         * the whole wrap-content sheet.
         */
        private fun setupBottomSheet(view: View, dialogFragment: ShareNormalDialogFragment) {
            val parentView = view.parent as View
            val layoutParams = parentView.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior as BottomSheetBehavior<View>?
            dialogFragment.behavior = behavior
            behavior?.apply {
                setBottomSheetCallback(dialogFragment.bottomSheetCallback)
                isDraggable = false
                peekHeight = DisplayUtils.getScreenHeight(dialogFragment.requireContext())
            }

            // Clears the container's own background, so only the fragment layout's background is
            // drawn.
            parentView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun create(shareBuilder: ShareBuilder): ShareNormalDialogFragment {
            // The builder lives only in this field, not in the fragment arguments.
            return ShareNormalDialogFragment().also {
                it.builder = shareBuilder
            }
        }
    }

    override fun setShareBuilder(builder: ShareBuilder) {
        this.builder = builder
    }

    override fun getShareBuilder(): ShareBuilder? {
        return builder
    }

    override fun getShareLinkInfo(): TitleHolder? {
        return builder?.likeBody
    }

    override fun getShareImageInfo(): DetailHolder? {
        return builder?.qqBody
    }

    override fun getShareCallback(): WechatBody? {
        return builder?.wechatBody
    }

    override fun getShareUser(): SummaryHolder? {
        return builder?.saveBody
    }

    override fun getShareMiniProgram(): TextTriple? {
        return builder?.sinaBody
    }


    /**
     * Registered in setupBottomSheet. When a drag starts, the state is forced back to collapsed,
     * which with a full-screen peek height is the fully shown position. Reaching the hidden state
     * dismisses the dialog. Every state change logs the same fixed message, and each slide logs
     * its offset.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    dismiss()
                }
            }
            Logger.log("BottomSheetBehavior.STATE_DRAGGING：1")
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Logger.log("slideOffset：${slideOffset}")
        }
    }

}
