/*
 * Shows a full-height bottom sheet with a preview image taken from a ShareBuilder and a horizontal
 * row of share icons; tapping an icon passes the builder to a platform share object and closes the
 * sheet. The builder is set by create or setShareBuilder, and each getter reads one of its fields.
 * onCreateView inflates the binding, onViewCreated wires the clicks, the image and the icon list,
 * and onStart stretches the sheet and then locks its dragging once the view is attached.
 * setShareBuilder reads the binding, so it only works after onCreateView has run.
 */
package com.belvaren.zqzx.share

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.logger.Logger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.databinding.DialogFragmentSharePreviewCardBinding
import com.belvaren.zqzx.share.adapter.ShareIconAdapter
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import app.device.DisplayUtils
import app.image.ImageLoader
import app.imageloader.ImageRequest
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.sheet.BottomSheetDialogListener
import com.bumptech.glide.load.engine.DiskCacheStrategy

class SharePreviewCardDialogFragment : BottomSheetDialogFragment(), ShareDialogContract {
    /**
     * Set only through create or setShareBuilder; a fragment built any other way keeps null here,
     * and every getter below then returns null.
     */
    private var builder: ShareBuilder? = null
    /**
     * onShow decides what the cancel button does; onDismiss is sent from onDestroy.
     */
    var callback: BottomSheetDialogListener? = null
    private lateinit var binding: DialogFragmentSharePreviewCardBinding

    companion object {
        fun create(shareBuilder: ShareBuilder): SharePreviewCardDialogFragment {
            val mFragment = SharePreviewCardDialogFragment()
            // Assigned on the new instance before it is shown, so onViewCreated can already read
            // it.
            mFragment.builder = shareBuilder
            return mFragment
        }
    }

    override fun getShareBuilder(): ShareBuilder? {
        return builder
    }

    /**
     * Each getter returns one builder field as is, or null when no builder is set.
     */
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so any access before this line, such as an early setShareBuilder
        // call, throws UninitializedPropertyAccessException.
        binding = DialogFragmentSharePreviewCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on destruction, so the listener hears about every teardown, not only a user
        // dismissal.
        callback?.onDismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // 拿到被BottomSheet包裹着的FrameLayout控件
        dialog?.let {
            // Makes the Material design_bottom_sheet container as tall as the window.
            it.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            ).layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Not null here because onCreateView always returns the binding root.
        val rootView = view!!
        // Posted so it runs after the view is attached; only then is parent the sheet container
        // whose CoordinatorLayout params hold the BottomSheetBehavior.
        rootView.post {
            // 找到父布局
            val parent = rootView.parent as View
            // 通过ViewGroup的LayoutParams参数得到他的行为
            behavior = (parent.layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as BottomSheetBehavior<View>?

            behavior?.let {
                it.setBottomSheetCallback(bottomSheetCallback)
                // Turns off dragging by hand; the callback also pushes any dragging state back to
                // collapsed.
                it.isDraggable = false
                // With the peek height equal to the screen height, the collapsed state already
                // shows the whole sheet.
                it.peekHeight = DisplayUtils.getScreenHeight(requireContext())
            }

            // 把父布局的背景设为透明
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Stays null until the posted block in onStart finds it.
     */
    private var behavior: BottomSheetBehavior<View>? = null


    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // The callback is registered only after behavior is found, so the !! cannot
                    // meet null here.
                    BottomSheetBehavior.STATE_DRAGGING -> behavior!!.state =
                        BottomSheetBehavior.STATE_COLLAPSED
                    // A hidden sheet closes the dialog fragment.
                    BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                }
                Logger.log("BottomSheetBehavior.STATE_DRAGGING：" + BottomSheetBehavior.STATE_DRAGGING)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Logger.log("slideOffset：$slideOffset")
            }
        }


    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 点击取消按钮或者空白区域，关闭弹框
        binding.mShareBtnCancel.setOnClickListener {
            // dismiss runs only when callback is null or onShow returns null; any non-null result
            // leaves closing to the listener.
            callback?.onShow(this@SharePreviewCardDialogFragment,binding.mShareBtnCancel)?:dismiss()
        }
        binding.mLayoutContainer.setOnClickListener {
            // All blank areas, including the preview image, go through the cancel button's
            // handler, so they share its callback rule.
            binding.mShareBtnCancel.callOnClick()
        }
        binding.flImage.setOnClickListener {

            binding.mShareBtnCancel.callOnClick()
        }
        binding.mViewBottom.setOnClickListener {
            binding.mShareBtnCancel.callOnClick()
        }
        binding.mViewTop.setOnClickListener {

            binding.mShareBtnCancel.callOnClick()
        }
        binding.llContainer.setOnClickListener {
            binding.mShareBtnCancel.callOnClick()
        }
        binding.mImgPreview.setOnClickListener {

            binding.mShareBtnCancel.callOnClick()
        }

        // 加载图片
        binding.mImgPreview.apply {
            // When the URL is null or empty, no request is made and the loading view stays
            // visible.
            if (!builder?.imageUrl.isNullOrEmpty()) {
                ImageLoader.getInstance().displayImage(builder?.imageUrl ?: "",
                    binding.mImgPreview,
                    ImageRequest().apply {
                        setAnimate(true)
                        // Glide's disk cache is skipped, so the image is not stored on disk.
                        setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    })

                binding.ivLoading.apply {
                    // Hidden as soon as the request is made, not when the image finishes loading.
                    visibility = View.GONE
                }
            }
        }

        // 渲染分享图标列表
        binding.rvShareIcon.run {
            layoutManager = LinearLayoutManager(
                this@SharePreviewCardDialogFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            val data: MutableList<ShareIconBody> =
                ShareIconProvider.getIcons()
            // The icons from ShareIconProvider are handed to the adapter as is.
            val shareIconAdapter = ShareIconAdapter(data)
            binding.rvShareIcon.adapter = shareIconAdapter
            binding.rvShareIcon.addItemDecoration(
                ShareLinearDecoration(
                    DisplayUtils.dpToPx(
                        8f,
                        requireContext()
                    )
                )
            )

            shareIconAdapter!!.listener = object : ShareIconAdapter.ShareIconListener {
                override fun onIconClick(body: ShareIconBody, position: Int) {
                    builder?.let {
                        // The factory picks the share implementation by the icon's type and passes
                        // it the current builder.
                        PlatformShareFactory.createPlatformShare(
                            body.type,
                            it
                        ).onShareResult(0)
                    }
                    // Closes the sheet even when there is no builder and nothing was shared.
                    dismiss()
                }
            }
        }
    }

    override fun setShareBuilder(builder: ShareBuilder) {
        this.builder = builder

        // 加载图片
        binding.mImgPreview.apply {
            // Unlike onViewCreated, this loads without checking the URL first; a null URL is
            // passed as an empty string.
            ImageLoader.getInstance().displayImage(builder.imageUrl ?: "",
                binding.mImgPreview,
                ImageRequest().apply {
                    setAnimate(true)
                    setDiskCacheStrategy(DiskCacheStrategy.NONE)
                })

            binding.ivLoading.apply {
                visibility = View.GONE
            }
        }
    }
}
