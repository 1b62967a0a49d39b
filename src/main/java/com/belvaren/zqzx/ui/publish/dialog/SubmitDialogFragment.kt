/*
 * Shows a centred, untitled dialog that reports how a submission is going. It starts in the
 * submitting look when its view is bound; the host then calls updateProgress while work runs and
 * showFailure if it fails. The host registers a SubmitCallback through setListener, which returns
 * the dialog so it can be chained after create(). The retry button forwards to onRetry without
 * closing the dialog, while cancel dismisses it. Every view update goes through the nullable
 * binding, so calls made before the view is bound or after it is released change nothing.
 */
package com.belvaren.zqzx.ui.publish.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import cn.bratetia.android.fragment.CompatDialog
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogSubmitFeedbackBinding

class SubmitDialogFragment : CompatDialog<DialogSubmitFeedbackBinding>() {

  companion object {

    fun create(): SubmitDialogFragment {
      return SubmitDialogFragment()
    }

    private fun onCancelClicked(it: SubmitDialogFragment, view: View) {
      it.dismiss()
    }

    private fun onRetryClicked(it: SubmitDialogFragment, view: View) {
      // Retry only notifies the listener and leaves the dialog open, so the host can switch it
      // back with showSubmitting.
      it.listener?.onRetry()
    }
  }

  private var listener: SubmitCallback? = null

  override fun getGenericClass(): Class<DialogSubmitFeedbackBinding> =
    DialogSubmitFeedbackBinding::class.java

  override fun getLayoutResId(): Int = R.layout.dialog_submit_feedback

  interface SubmitCallback {
    fun onRetry()
    fun onDismissed()
  }

  fun setListener(f: SubmitCallback?): SubmitDialogFragment {
    listener = f
    return this
  }

  fun showFailure() {
    binding?.retry?.visibility = View.VISIBLE
    binding?.content?.text = "提交失败"
    binding?.content?.setTextColor(Color.parseColor("#ffc8102e"))
    binding?.submitLottie?.visibility = View.GONE
    binding?.image?.setImageResource(R.drawable.ic_submit_failed)
  }

  fun show(manager: FragmentManager) {
    // showNow commits the transaction at once, so the fragment is added before this returns; the
    // tag is the class's simple name.
    showNow(manager, this::class.java.simpleName)
  }

  fun showSubmitting() {
    // Resets the progress text and bar so that a retry starts from zero instead of the last
    // reported value.
    binding?.progressStr?.text = ""
    binding?.progressBar?.progress = 0
    binding?.content?.text = "正在提交"
    binding?.content?.setTextColor(Color.parseColor("#ff000000"))
    binding?.retry?.visibility = View.GONE
    binding?.image?.setImageResource(R.drawable.ic_submitting)
    binding?.submitLottie?.visibility = View.VISIBLE
  }

  fun updateProgress(i: Int) {
    // For example, 40 shows "40%" and moves the bar to 40; the value is not clamped here.
    binding?.progressStr?.text = "${i}%"
    binding?.progressBar?.progress = i
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, R.style.PublishDialog)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    listener?.onDismissed()
    // Clearing after notifying makes onDismissed fire once per registered listener; later
    // dismissals reach no callback until setListener is called again.
    listener = null
  }

  @CallSuper
  override fun onStart() {
    super.onStart()
    // The window size is set after super.onStart, once the dialog window exists, and wraps the
    // layout's content.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    dialog?.window?.setGravity(Gravity.CENTER)
  }

  override fun onViewBound(view: View, savedInstanceState: Bundle?) {
    binding?.retry?.setOnClickListener { view1 -> onRetryClicked(this, view1) }
    binding?.cancel?.setOnClickListener { view1 -> onCancelClicked(this, view1) }

    showSubmitting()
  }


}
