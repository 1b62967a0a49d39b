/*
 * Shows one video in a full-screen dialog, taking the source string from the fragment arguments.
 * newInstance stores the string under "source". Once the view is bound, the status bar is styled,
 * the player is given that string and started, and the close button is wired to dismiss. The style
 * is set in onCreate and the window is stretched in onStart.
 */
package com.belvaren.zqzx.ui.publish.dialog

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import cn.bratetia.android.fragment.CompatDialog
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.PublishVideoPreviewBinding

class VideoPreviewDialogFragment : CompatDialog<PublishVideoPreviewBinding>() {

    companion object {

        fun newInstance(src: String): VideoPreviewDialogFragment {

            return VideoPreviewDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("source", src)
                }
            }
        }

        private fun onCloseClicked(it: VideoPreviewDialogFragment, view: View) {
            it.dismiss()
        }
    }

    override fun getGenericClass(): Class<PublishVideoPreviewBinding> =
        PublishVideoPreviewBinding::class.java

    override fun getLayoutResId(): Int = R.layout.publish_video_preview

    var videoUri: Uri? = null

    fun show(manager: FragmentManager) {
        // showNow commits the transaction at once, using the class's simple name as the tag.
        showNow(manager, this::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.PublishDialog)
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so the full-screen size is applied
        // here; when no dialog is present, the safe calls skip it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun setupPlayer() {

        val uriStr = arguments?.getString("source") ?: ""

        // Every binding call is null-safe, so nothing happens if the binding is absent.
        binding?.videoView?.setUp(uriStr)
        binding?.videoView?.start()

        binding?.videoView?.hideFullscreenButton()

    }

    override fun onViewBound(view: View, savedInstanceState: Bundle?) {

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.video_preview_bar).init()

        setupPlayer()

        bindCloseButton()
    }

    private fun bindCloseButton() {
        // The listener passes this fragment to the companion helper, which dismisses it.
        binding?.close?.setOnClickListener { view1 -> onCloseClicked(this, view1) }
    }
}
