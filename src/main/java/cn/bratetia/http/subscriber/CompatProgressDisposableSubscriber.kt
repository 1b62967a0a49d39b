package cn.bratetia.http.subscriber

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 *
 * 在这里，提供了一种基于 androidx 的进度加载，它极大的简化了弹窗的表现载体，而其依然遵循着 RxJava2.x 的协议，它不使用 [io.reactivex.internal.disposables.DisposableContainer]。
 * 弹窗关闭时会 dispose。
 *
 * @param context      用于检查网络是否可用
 * @param fragmentManager fragment manager
 * @param tag          fm tag
 * @param dialog       the dialog
 */
abstract class CompatProgressDisposableSubscriber<T>(
    context: Context?,
    private val fragmentManager: FragmentManager,
    private val tag: String,
    private val dialog: DialogFragment
) : BaseDisposableSubscriber<T>(context), IRxSubscriber<T>, ProgressDismissListener {

    /**
     * Closing the dialog cancels the request. The isDisposed check skips disposing a second time.
     */
    override fun onDismiss(di: DialogInterface?) {
        if (!isDisposed) dispose()
    }

    open fun dismiss() = dialog.dismiss()

    @CallSuper
    override fun onComplete() {
        // The dialog closes before the base callback runs, so subclasses get results with the
        // dialog already gone.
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
        // Closes the dialog, then disposes through the base class.
        dismiss()
        super.onNetworkAvailableClosed(throwable)
    }

    /**
     * 显示加载框。
     */
    @CallSuper
    override fun onStart() {
        // The fragment's destruction, whatever closed it, cancels the request.
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onDismiss(null)
        })
        // showNow commits synchronously, so the fragment is added before onStart returns.
        dialog.showNow(fragmentManager, tag)
        // The network check in super.onStart() runs after the dialog is shown.
        super.onStart()
    }
}
