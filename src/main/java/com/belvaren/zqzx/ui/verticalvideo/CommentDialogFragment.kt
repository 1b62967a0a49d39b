/*
 * Shows a news comment list inside a bottom-sheet dialog sized to three quarters of the screen
 * height. A caller builds it with newInstance, which stores the content id and the to-comment flag
 * in the arguments. onViewCreated reads them back and places a NewsCommentFragment in the
 * flContainer slot. onStart runs once the dialog exists: it resizes and expands the sheet, then
 * registers a callback so that dragging the sheet fully hidden dismisses the fragment. The
 * lifecycle overrides forward each event to FragmentTrackHelper, and onShow passes the fragment to
 * VideoUtils when the dialog appears.
 */
package com.belvaren.zqzx.ui.verticalvideo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvaren.zqzx.databinding.DialogFragmentCommentBinding
import com.belvaren.zqzx.ui.post.comment.NewsCommentFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import app.activity.AppActivityManager
import sk.VideoUtils

class CommentDialogFragment : BottomSheetDialogFragment(), DialogInterface.OnShowListener {
    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: DialogFragmentCommentBinding
    /**
     * Null until onStart finds the design_bottom_sheet frame, and it stays null if that view is
     * absent.
     */
    var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    companion object {
        /**
         * These argument keys must match the ones onViewCreated reads. For example,
         * newInstance(42, true) gives a child comment fragment with contId 42 and toComment true.
         */
        fun newInstance(contId: Long, toComment: Boolean): CommentDialogFragment {
            val bundle = Bundle().apply {
                putLong("key_cont_id", contId)
                putBoolean("key_to_comment", toComment)
            }
            return CommentDialogFragment().apply {
                arguments = bundle
            }
        }
    }
    /**
     * Computed again on each access from the current display height. For example, a 2400-pixel
     * display gives 1800, and toInt drops any fraction.
     */
    private val peekHeight get() = (resources.displayMetrics.heightPixels * 0.75).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment machinery adds the
        // returned root itself.
        return DialogFragmentCommentBinding.inflate(inflater, container, false).also { binding ->
            this.binding = binding
        }.root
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
        // Keeps the soft keyboard hidden when the sheet opens. The non-null assertions throw if
        // there is no dialog or window at this point.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        (dialog as BottomSheetDialog?)!!.delegate
            .findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->
                val height = peekHeight
                // The same height becomes both the sheet's layout height and its peek height, so
                // the sheet is 75% of the screen whether collapsed or expanded.
                val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.height = height
                bottomSheet.layoutParams = layoutParams
                // Clears the frame's own background, so only the content's drawing shows.
                bottomSheet.background = null
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior?.peekHeight = height
                // Opens fully expanded instead of resting at the peek height.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior?.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
                    override fun onSlide(view: View, slideOffset: Float) {}

                    override fun onStateChanged(view: View, newState: Int) {
                        // Only the hidden state dismisses. dismissAllowingStateLoss means a
                        // swipe-away after state has been saved does not throw.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismissAllowingStateLoss()
                        }
                    }

                })
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the show listener, so onShow runs when the dialog is
        // displayed.
        dialog?.setOnShowListener(this)
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // If the arguments are missing, contId falls back to 0 and toComment to false.
        val contId = arguments?.getLong("key_cont_id") ?: 0L
        val toComment = arguments?.getBoolean("key_to_comment") ?: false
        val fragment = NewsCommentFragment.newInstance(contId, toComment, true)
        // replace swaps out any earlier child in the container instead of stacking a new one.
        // commit is asynchronous, so the child attaches after this method returns.
        childFragmentManager.beginTransaction().replace(binding.flContainer.id, fragment).commit()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onShow(dialog: DialogInterface?) {
        // Runs when the dialog is shown; it passes this fragment, the current activity and the
        // flag true to VideoUtils.
        VideoUtils.interruptCurrentFocus()
        VideoUtils.showFocusViewForFragmentFlag(this, AppActivityManager.getCurrentActivity(), true)
    }
}
