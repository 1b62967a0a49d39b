/*
 * A full-screen dialog that embeds ImagePickerFragment and returns the chosen images through
 * OnImagesSelectedListener. newInstance stores the limit, the list of images already chosen and
 * the edit flag in the arguments. onViewCreated passes those arguments unchanged to the picker.
 * Confirm reads the picker adapter's selectedImages, hands them to the listener and then
 * dismisses. Cancel only dismisses, and every dismissal clears the listener.
 */
package com.belvaren.zqzx.ui.publish.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import cn.bratetia.android.fragment.CompatDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.FeedbackSelectPicDialogBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerFragment

class SelectPicDialogFragment : CompatDialog<FeedbackSelectPicDialogBinding>() {

    interface OnImagesSelectedListener {
        fun onImagesSelected(images: ArrayList<ImageItem>)
    }

    private var listener: OnImagesSelectedListener? = null

    fun withListener(l: OnImagesSelectedListener): SelectPicDialogFragment {
        this.listener = l
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.status_bar_color)
            .statusBarDarkFont(true)
            .init()
        // The dialog's own arguments are passed through unchanged, so the picker gets the bundle
        // that newInstance built.
        val fragment = ImagePickerFragment.newInstance(arguments)

        // commitNowAllowingStateLoss attaches the child fragment synchronously, before the post
        // below runs. It does not throw if state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.picker_container, fragment)
            .commitNowAllowingStateLoss()
        // Wiring the buttons inside a post on the container defers it until after the child
        // fragment's view has been added.
        view.findViewById<View>(R.id.picker_container).post {
            view.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
            view.findViewById<View>(R.id.confirm).setOnClickListener {
                val selectItems = fragment.imageAdapter!!.selectedImages
                // The listener is called before dismiss because onDismiss sets it to null.
                listener?.onImagesSelected(selectItems)
                dismiss()
            }
        }
    }

    override fun getGenericClass(): Class<FeedbackSelectPicDialogBinding> {
        return FeedbackSelectPicDialogBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.feedback_select_pic_dialog
    }

    fun showPicker(manager: FragmentManager) {
        super.showNow(manager, SelectPicDialogFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener = null
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A white background fills the full-screen window behind the picker.
                setBackgroundDrawable(ColorDrawable(Color.WHITE))
            }
        }
    }

    companion object {

        fun newInstance(
            limit: Int,
            list: ArrayList<ImageItem>? = null,
            canEditAlready: Boolean = true
        ) = SelectPicDialogFragment().also {
            it.arguments = Bundle().apply {
                putInt("KEY_IMAGE_PICKER_LIMIT", limit)
                // The list may be null, which is the default. In that case the key is stored with
                // a null value.
                putParcelableArrayList("KEY_IMAGE_PICKER_ALREADY", list)
                putBoolean("KEY_IMAGE_PICKER_CAN_EDITE_ALREADY", canEditAlready)
            }
        }

    }
}
