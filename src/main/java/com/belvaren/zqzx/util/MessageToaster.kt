/*
 * Shows a text toast through ToastUtils, building a fresh ToastConfig per call with R.layout.ma as
 * its style.
 */
package com.belvaren.zqzx.util

import com.belvaren.zqzx.R
import style.ToastStyle
import toast.ToastConfig
import app.lifecycle.ToastUtils

object MessageToaster {
    fun showMessage(message: String) {
        val toastConfig = ToastConfig()
        toastConfig.message = message
        toastConfig.style = ToastStyle(R.layout.ma)
        ToastUtils.show(toastConfig)
    }
}
