/*
 * Wires the layout's reload child, error view and server-message view so that a click reruns the
 * given request callback and reports the clicked view to CdpAutoTrackHelper. A back button bound
 * to a second callback is added only when that callback is supplied. showErrorState picks a state
 * from the caught error.
 */
package app.ext

import android.view.View
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * 设置状态布局监听器
 * @param requestData 具体业务逻辑的回调
 */
fun StateSwitchLayout.setupStateListeners(
    requestData: () -> Unit,
    optionalData: (() -> Unit)? = null
) {

    setChildClickListener(R.id.reload) { onRetryClick(requestData, it) }
    setErrorClickListener { onErrorClick(requestData, it) }
    setSvrMsgClickListener { onSvrMsgClick(requestData, it) }

    // Without optionalData, setBackButton is never called here.
    if (optionalData != null)
        setBackButton(true) { onOptionalClick(optionalData, it) }

}

private fun onRetryClick(requestData: () -> Unit, v: View) {
    requestData()
    CdpAutoTrackHelper.trackViewOnClick(v)
}

private fun onErrorClick(requestData: () -> Unit, v: View) {
    requestData()
    CdpAutoTrackHelper.trackViewOnClick(v)
}

private fun onSvrMsgClick(requestData: () -> Unit, v: View) {
    requestData()
    CdpAutoTrackHelper.trackViewOnClick(v)
}

private fun onOptionalClick(requestData: () -> Unit, v: View) {
    requestData()
    CdpAutoTrackHelper.trackViewOnClick(v)
}

fun StateSwitchLayout.showErrorState(parentStatus: Int, e: Throwable?) {
    // For a null or non-ApiException error, parentStatus is the final state. Otherwise the error
    // code below may override it.
    switchState(parentStatus)
    if (e is ApiException) {
        when (e.code) {

            4106 -> switchState(3)

            //内容不存在
            10312 -> {
                switchState(5)
                setSvrMsgContent("内容不存在")
                // Both lookups are null-safe, so a server-message layout lacking these ids is
                // skipped.
                svrMsgView.findViewById<View>(R.id.svr_msg_bg)?.setBackgroundResource(R.drawable.svr_msg_background)
                svrMsgView.findViewById<View>(R.id.svr_msg_action)?.visibility = View.GONE

            }

            else -> {
                // An unmatched code such as 500 goes to state 5 showing e.message when isApi is
                // true, and to state 2 otherwise.
                if (e.isApi) {
                    switchState(5)
                    setSvrMsgContent(e.message)
                } else {
                    switchState(2)
                }
            }

        }
    }
}
