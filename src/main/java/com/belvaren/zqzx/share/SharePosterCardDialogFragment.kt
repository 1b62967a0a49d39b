package com.belvaren.zqzx.share

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import cn.bratetia.android.logger.Logger
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.databinding.DialogFragmentSharePosterCardBinding
import com.belvaren.zqzx.share.adapter.ShareIconAdapter
import com.belvaren.zqzx.share.adapter.SharePosterAdapter
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import app.device.DisplayUtils
import java.util.concurrent.CopyOnWriteArrayList
import app.sheet.BottomSheetDialogListener
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody

/**
 * Bottom-sheet share dialog that shows swipeable poster images above a horizontal row of
 * share-platform icons; the builder supplies both the poster URLs and the per-platform bodies that
 * the selected page updates.
 */
class SharePosterCardDialogFragment : BottomSheetDialogFragment(), ShareDialogContract {
    private lateinit var binding: DialogFragmentSharePosterCardBinding
    private var shareBuilder: ShareBuilder? =null
    private lateinit var sharePosterAdapter: SharePosterAdapter
    var dismissListener: BottomSheetDialogListener? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    companion object {
        /**
         * The builder set here can be swapped later through setShareBuilder, which also fills the
         * poster pager.
         */
        fun create(builder: ShareBuilder) = SharePosterCardDialogFragment().apply {
            shareBuilder = builder
        }

        @Suppress("UNCHECKED_CAST")
        private fun setupBottomSheet(view: View, dialog: SharePosterCardDialogFragment) {
            // Runs only after layout (see onStart), when the fragment root's parent is the sheet
            // container whose CoordinatorLayout params carry the BottomSheetBehavior.
            val parent = view.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as BottomSheetBehavior<View>?
            dialog.bottomSheetBehavior = behavior
            behavior?.run {
                setBottomSheetCallback(dialog.bottomSheetCallback)
                isDraggable = false
                // A peek height equal to the screen height makes the collapsed state show the
                // whole sheet, so collapsing never shrinks it.
                peekHeight = DisplayUtils.getScreenHeight(dialog.requireContext())
            }
            // Clearing the container background lets the layout's own rounded or translucent areas
            // show through.
            parent.setBackgroundColor(Color.TRANSPARENT)
        }

        private fun onCancelClick(dialog: SharePosterCardDialogFragment, v: View) {
            // With a listener set, the listener gets the dialog and the cancel button, and the
            // fragment does not dismiss itself here.
            if (dialog.dismissListener != null) {
                dialog.dismissListener?.onShow(dialog, dialog.binding.mShareBtnCancel)
            } else {
                dialog.dismiss()
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        private fun onContainerClick(dialog: SharePosterCardDialogFragment, v: View) {
            // Routes the tap through the cancel button's listener, so both taps take the same
            // dismiss path and both views get a click tracked.
            dialog.binding.mShareBtnCancel.callOnClick()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // 拖动状态
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // 拖动bottomSheet的代码，拖动时弹性回弹至STATE_COLLAPSED状态
                    bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                // 隐藏状态
                BottomSheetBehavior.STATE_HIDDEN -> {
                    // Hiding the sheet by any other route closes the whole dialog fragment.
                    dismiss()
                }
            }
            Logger.d("BottomSheetBehavior.STATE_DRAGGING：${BottomSheetBehavior.STATE_DRAGGING}")
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Logger.d("slideOffset：$slideOffset")
        }
    }

    /**
     * 创建 Dialog 视图。
     * @param inflater       LayoutInflater对象，用于加载布局文件
     * @param container      用于放置Dialog布局的父容器
     * @param savedInstanceState  如果不为空则为销毁时系统保存的状态
     * @return 创建 Dialog 的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DialogFragmentSharePosterCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Fires on every destroy, including after dismiss(), so the listener learns of each close.
        dismissListener?.onDismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Stretches the sheet to full height before it is shown, which the full-screen peek
            // height in setupBottomSheet depends on.
            findViewById<View>(R.id.design_bottom_sheet)!!.layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT;
        }
        val fragmentView = view!!
        val scope =  this
        // Posting defers setup until after the first layout pass, when the view has been attached
        // to the bottom-sheet parent.
        fragmentView.post {
            setupBottomSheet(fragmentView, scope)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = this
        binding.mShareBtnCancel.setOnClickListener { onCancelClick(scope, it) }
        binding.mLayoutContainer.setOnClickListener { onContainerClick(scope, it) }
        binding.rvShareIcon.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Icons come from a fixed provider, independent of the builder.
        val list = ShareIconProvider.getIcons()
        val adapter = ShareIconAdapter(list)
        adapter.listener = object : ShareIconAdapter.ShareIconListener {
            override fun onIconClick(iconBody: ShareIconBody, position: Int) {
                shareBuilder?.run {
                    // The factory picks the platform implementation by icon type, and the current
                    // pager index tells it which poster to share.
                    val share = PlatformShareFactory.createPlatformShare(iconBody.type, this)
                    share.onShareResult(binding.viewPager2.currentItem)
                }
                // Dismisses even when no builder is set, so the tap always closes the dialog.
                dismiss()
            }
        }
        binding.rvShareIcon.adapter = adapter
        binding.rvShareIcon.addItemDecoration(
            ShareLinearDecoration(
                DisplayUtils.dpToPx(8f, requireContext()))
        )
        val pagerRadius = DisplayUtils.dpToPx(20f, requireContext())
        val pagerMargin = DisplayUtils.dpToPx(20f, requireContext())
        sharePosterAdapter = SharePosterAdapter()
        // Keeping two pages on each side alive lets the neighbouring posters, visible through the
        // padding below, stay rendered.
        binding.viewPager2.offscreenPageLimit = 2
        // Adds a 20dp gap between adjacent pages while they scroll.
        binding.viewPager2.setPageTransformer(MarginPageTransformer(pagerRadius))
        val v = binding.viewPager2.getChildAt(0) as RecyclerView
        // With 20dp margin plus 20dp gap, each side gets 40dp of padding, so the current poster is
        // narrower than the pager and its neighbours peek in at the edges.
        v.setPadding(pagerMargin + pagerRadius, 0, pagerMargin + pagerRadius, 0)
        // Both clip flags must be off, or the padded area would hide the neighbouring pages.
        v.clipChildren = false
        v.clipToPadding = false
        binding.viewPager2.adapter = sharePosterAdapter
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val list: CopyOnWriteArrayList<String>? = shareBuilder?.imageUrls
                // Guards against the pager index outrunning the URL list; with three URLs,
                // position 3 returns here, while position 1 goes on.
                if ((list?.size ?: 0) <= position) {
                    return
                }
                // The selected page's URL is written into four platform bodies, so a later share
                // uses the poster currently on screen.
                getShareUser()?.summary = list?.get(position)
                getShareCallback()?.imageUrl = list?.get(position)
                getShareImageInfo()?.note = list?.get(position)
                getShareMiniProgram()?.second  = list?.get(position)
            }
        })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    // region ShareDialogContract
    override fun getShareLinkInfo(): TitleHolder? = shareBuilder?.likeBody
    override fun getShareImageInfo(): DetailHolder? = shareBuilder?.qqBody
    override fun getShareCallback(): WechatBody? = shareBuilder?.wechatBody
    override fun getShareUser(): SummaryHolder? = shareBuilder?.saveBody
    override fun getShareMiniProgram(): TextTriple? = shareBuilder?.sinaBody
    /**
     * Requires onViewCreated to have run, because sharePosterAdapter and binding are lateinit and
     * are used right away.
     */
    override fun setShareBuilder(builder: ShareBuilder) {
        this.shareBuilder = builder
        // A null builder or a null URL list becomes an empty list, which clears the pager.
        sharePosterAdapter.replaceData(shareBuilder?.imageUrls ?: CopyOnWriteArrayList())
        // The progress bar stays visible until a builder arrives, so it marks the wait for poster
        // data.
        binding.progressBar.visibility = View.GONE
    }

    override fun getShareBuilder(): ShareBuilder? = shareBuilder
    // endregion
}
