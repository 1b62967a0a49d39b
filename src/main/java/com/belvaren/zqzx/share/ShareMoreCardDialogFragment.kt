/*
 * Shows a share sheet as a bottom sheet with a horizontal row of share cards (with ShareSnapHelper
 * attached), a horizontal row of platform icons and a cancel button, all driven by one
 * ShareBuilder. The builder arrives through create or setShareBuilder. The card adapter is built
 * lazily and filled from the builder, and tapping an icon hands the builder to
 * PlatformShareFactory for that icon's type. The ShareDialogContract getters pass the builder's
 * bodies out and return null while no builder is set. Once the sheet is laid out, onStart opens it
 * to screen height and keeps it from being dragged.
 */
package com.belvaren.zqzx.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.recyclerview.decoration.LinearDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogFragmentShareMoreCardBinding
import com.belvaren.zqzx.share.adapter.ShareAdapter
import com.belvaren.zqzx.share.adapter.ShareIconAdapter
import com.belvaren.zqzx.share.body.ShareIconBody
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import com.belvaren.zqzx.widget.SpaceItemDecoration
import app.device.DisplayUtils
import java.util.concurrent.CopyOnWriteArrayList
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody

class ShareMoreCardDialogFragment : BottomSheetDialogFragment(), ShareDialogContract {
    private lateinit var binding: DialogFragmentShareMoreCardBinding
    /**
     * Read when the lazy adapter is first built and on each icon tap; while null, the adapter
     * starts with no slots and icon taps only dismiss.
     */
    private var builder: ShareBuilder? = null
    private var cardDecoration: ShareSnapHelper? = null
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * Starts with one empty-string slot per builder count, so a count of 3 gives ["", "", ""]. It
     * is built on first access, in onViewCreated or setShareBuilder, so the builder must already
     * be set or the list starts empty.
     */
    private val lazyAdapter: ShareAdapter by lazy {
        val list = CopyOnWriteArrayList<String>()
        repeat(builder?.count ?: 0) {
            list.add("")
        }
        ShareAdapter(list, ShareSubmitListener(this))
    }

    private val adapter get() = lazyAdapter

    override fun getTheme(): Int {
        return R.style.ShareBottomSheetDialog
    }

    override fun onStart() {
        super.onStart()
        // Posted so the view sits under the bottom-sheet container when its behavior is read: the peek height of the
        // screen shows the whole sheet (poster, platforms and 取消), and the callback keeps it there.
        val rootView = view!!
        rootView.post {
            // The root view's parent is the sheet container, whose CoordinatorLayout params carry
            // the BottomSheetBehavior; it can only be reached after layout, hence the post.
            behavior = ((rootView.parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<View>?
            behavior?.apply {
                setBottomSheetCallback(bottomSheetCallback)
                isDraggable = false
                // A peek height equal to the screen height makes the collapsed state show the
                // whole sheet, so the callback can pin the sheet to STATE_COLLAPSED.
                peekHeight = DisplayUtils.getScreenHeight(requireContext())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentShareMoreCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mShareBtnCancel.setOnClickListener {
            dismiss()
        }
        binding.rvShareIcon.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val list = ShareIconProvider.getIcons()
        val adapter = ShareIconAdapter(list).apply {
            this.listener = object : ShareIconAdapter.ShareIconListener {
                override fun onIconClick(body: ShareIconBody, position: Int) {
                    builder?.let {
                        // Sharing runs only when a builder is set, but the sheet is dismissed
                        // either way.
                        PlatformShareFactory.createPlatformShare(body.type, it).onShare()
                    }
                    dismiss()
                }
            }
        }
        binding.rvShareIcon.adapter = adapter
        binding.rvShareIcon.addItemDecoration(
            SpaceItemDecoration(
                19F, 8F, 8F
            )
        )
        //分享卡片
        cardDecoration = ShareSnapHelper(DisplayUtils.dpToPx(15F, requireContext()), DisplayUtils.dpToPx(345F, requireContext()))
        binding.mShareRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.mShareRecyclerView.addItemDecoration(LinearDecoration(DisplayUtils.dpToPx(8f, requireContext()).toFloat()))
        binding.mShareRecyclerView.adapter = this.adapter
        // Attached after the adapter is set, with the 15dp and 345dp values converted to pixels
        // for the current display.
        cardDecoration?.attachToRecyclerView(binding.mShareRecyclerView)
    }


    companion object {
        /**
         * Assigns the field directly rather than calling setShareBuilder, so no adapter is created
         * here; the lazy adapter later takes its slot count from this builder.
         */
        fun create(shareBuilder: ShareBuilder): ShareMoreCardDialogFragment {
            return ShareMoreCardDialogFragment().apply {
                builder = shareBuilder
            }
        }
    }


    override fun setShareBuilder(builder: ShareBuilder) {
        this.builder = builder
        // The builder is assigned before the adapter is touched, so a first access here sizes the
        // slots from the new builder; the data is then replaced with its image URLs, or with an
        // empty list when it has none.
        adapter.replaceData(this.builder?.imageUrls ?: CopyOnWriteArrayList())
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

    interface ShareBodyListener {
        fun onShareBody(imageUrl: String)
    }

    /**
     * Any drag is turned straight back into the collapsed state, which with the full-screen peek
     * height keeps the sheet open; reaching the hidden state closes the dialog.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING -> {
                    // This callback is only registered after behavior has been assigned, so
                    // behavior is non-null here.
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
