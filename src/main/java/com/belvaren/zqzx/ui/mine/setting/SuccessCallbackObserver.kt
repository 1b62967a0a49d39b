/*
 * Single observer that runs the callback on success and toasts the error message on failure,
 * ignoring both the emitted string and the disposable.
 */
package com.belvaren.zqzx.ui.mine.setting

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.lifecycle.ToastUtils

class SuccessCallbackObserver(val callback: () -> Unit) : SingleObserver<String> {
    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onSuccess(t: String) {
        callback()
    }

    override fun onError(e: Throwable) {
        ToastUtils.showToast(e.message)
    }
}
