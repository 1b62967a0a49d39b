/*
 * A full-screen dialog that pages through images in a banner and keeps a "current/total" indicator
 * up to date. The caller must call setImagesAndIndex before the dialog is shown, because
 * onViewCreated builds the adapter from images through initBanner. When the delete flag in the
 * arguments is true, a delete button removes the current image from that same list. It then
 * refreshes the adapter and reports the removed index to the OnImageRemovedListener. Tapping a
 * page or the close button dismisses the dialog, and dismissing it drops the listener.
 */
package com.belvaren.zqzx.ui.publish.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.bratetia.android.fragment.CompatDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageBody
import com.belvaren.zqzx.databinding.PublishPhotoPreviewBinding
import com.belvaren.zqzx.ui.publish.adapter.ImagePreviewAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class PhotoPreviewDialogFragment : CompatDialog<PublishPhotoPreviewBinding>() {

    /**
     * This holds the caller's own list, not a copy, so removals made by delete also show in the
     * caller's list.
     */
    private var images: ArrayList<ImageBody>? = null
    private var imageIndex: Int = 0
    var adapter: ImagePreviewAdapter? = null

    interface OnImageRemovedListener {
        fun onImageRemoved(position: Int)
    }

    var listener: OnImageRemovedListener? = null

    fun setImagesAndIndex(images: ArrayList<ImageBody>, index: Int = 0) {
        this.images = images
        this.imageIndex = index
    }

    fun withListener(listener: OnImageRemovedListener?): PhotoPreviewDialogFragment {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.status_bar_color)
            .init()
        initBanner()
        setupListeners()
    }

    @SuppressLint("SetTextI18n")
    private fun setupListeners() {
        binding?.close?.setOnClickListener {
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // The button stays hidden unless the flag is true. newInstance defaults the flag to false,
        // and a missing key reads as false.
        if (arguments?.getBoolean(KEY_SHOW_DELETE_ICON) == true) {
            binding?.delete?.visibility = View.VISIBLE
            binding?.delete?.setOnClickListener {
                val currentItem = binding!!.bannerPreview.currentItem
                // This is worked out before removal. With 3 images on page 2, it is true. After
                // removal the size is 2, so the post below moves to page 1.
                val isLastItem = currentItem == (images?.size ?: 1) - 1

                // The item is removed first, then the adapter is reset. The listener then gets the
                // index the image had before removal.
                images?.removeAt(currentItem)
                adapter?.setDatas(images)
                listener?.onImageRemoved(currentItem)

                if (images?.isEmpty() == true) {
                    dismiss()
                } else {
                    // Posting defers the page fix and the indicator text until the banner has
                    // handled the new data, so currentItem is read afterwards.
                    binding?.bannerPreview?.post {
                        // after removing the last image, move to the new last page
                        if (isLastItem) {
                            binding?.bannerPreview?.setCurrentItem((images?.size ?: 1) - 1)
                        }
                        binding?.indicator?.text =
                            "${binding!!.bannerPreview.currentItem + 1}/${images?.size}"
                    }
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun getGenericClass(): Class<PublishPhotoPreviewBinding> {
        return PublishPhotoPreviewBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.publish_photo_preview
    }

    @SuppressLint("SetTextI18n")
    fun initBanner() {
        // A tap anywhere on a page closes the preview.
        adapter = ImagePreviewAdapter(images ?: mutableListOf()) {
            dismiss()
        }
        binding?.bannerPreview?.setAdapter(adapter)
        // Posting makes the jump to the starting page wait until the banner has been laid out. The
        // false argument makes the jump without animation.
        binding?.bannerPreview?.post {
            binding!!.bannerPreview.setCurrentItem(imageIndex, false)
        }
        // This sets the indicator before any page is selected. For example, index 0 with 4 images
        // shows "1/4".
        binding?.indicator?.text = "${imageIndex + 1}/${images?.size}"
        binding?.bannerPreview?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding?.indicator?.text = "${position + 1}/${images?.size}"
            }
        })
    }

    fun showPreview(manager: FragmentManager) {
        // showNow adds the dialog at once, using the simple class name as its tag.
        super.showNow(manager, PhotoPreviewDialogFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Once the dialog has closed it no longer holds the caller. To reuse the instance, call
        // withListener again.
        listener = null
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // The window only exists from onStart onward, so the full-screen size is set here.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    companion object {

        private const val KEY_SHOW_DELETE_ICON = "showDeleteIcon"

        fun newInstance(
            showDeleteIcon: Boolean? = false
        ) = PhotoPreviewDialogFragment().also {
            it.arguments = Bundle().apply {
                // When the flag is null, nothing is stored, and the delete button stays hidden.
                showDeleteIcon?.let { putBoolean(KEY_SHOW_DELETE_ICON, showDeleteIcon) }
            }
        }
    }
}
