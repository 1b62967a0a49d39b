/*
 * Shows an IProgressDialog for one subscription. The dialog is shown after the base start logic,
 * dismissed on completion, error or network closure, and a user cancel disposes the subscription.
 */
package cn.bratetia.http.subscriber

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.CallSuper

/**
 * 基于 RxJava 的加载框类，本类强引用 Dialog，弹窗取消时会 dispose。
 *
 * @param <T>
 */
abstract class ProgressDisposableSubscriber<T> @JvmOverloads constructor(
    context: Context?,
    mProgressDialog: IProgressDialog,
    cancelable: Boolean = false
) : BaseDisposableSubscriber<T>(context), ProgressDismissListener {

    private val dialog = mProgressDialog.getDialog()

    init {
        dialog.setCancelable(cancelable)
        // A user cancel, possible only when cancelable is true, goes to onDismiss and disposes the
        // request.
        dialog.setOnCancelListener(::onDismiss)
    }

    override fun onDismiss(di: DialogInterface?) {
        if (!isDisposed) dispose()
    }

    private fun dismiss() = dialog.dismiss()

    @CallSuper
    override fun onComplete() {
        dismiss()
        super.onComplete()
    }

    @CallSuper
    override fun onError(throwable: Throwable) {
        dismiss()
        super.onError(throwable)
    }

    @CallSuper
    override fun onNetworkAvailableClosed(throwable: Throwable) {
        dismiss()
        super.onNetworkAvailableClosed(throwable)
    }

    /**
     * 显示加载框。
     */
    @CallSuper
    override fun onStart() {
        super.onStart()
        // super.onStart() runs first and may dispose the subscriber, in which case no dialog
        // appears.
        if (!isDisposed) dialog.show()
    }
}
