/*
 * Runs in the applet's process when the applet asks to share. showShareDialog checks the JSON
 * param and the host activity, then shows AppletShareDialogFragment. When a share type is chosen,
 * MainProcessShare rebuilds the JSON and hands it to dispatchToMainProcess. That step copies the
 * param, adds "shareType" and calls MAIN_PROCESS_ACTION in the main process. Failures in that call
 * are logged, not thrown.
 */
package com.belvaren.zqzx.share.helper

import android.os.Process
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.sdk.ThirdSDKHelper
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.belvaren.zqzx.share.AppletShareDialogFragment
import com.belvaren.zqzx.share.body.ShareType
import org.json.JSONObject
import java.io.Serializable

object AppletShareHelper {

    private const val TAG = "AppletShareHelper"

    // 显示选择弹窗
    fun showShareDialog(param: JSONObject?) {
        val currentHostActivity = FinAppProcessClient.appletProcessActivity
        // Logged before any check, so rejected calls still leave a trace with the process name and
        // pid.
        Log.d(
            TAG,
            "show process=${currentHostActivity?.let { ThirdSDKHelper.getCurrentProcessName(it) }}, pid=${Process.myPid()}, param=${param?.toString()}"
        )
        if (param == null) {
            return
        }
        val shareUrl = param.optString("shareUrl")
        val posterPath = param.optString("posterPath")
        // At least one of a link or a poster is required; optString returns an empty string for a
        // missing key, so an absent key counts as blank.
        if (shareUrl.isBlank() && posterPath.isBlank()) {
            return
        }
        // A null host or one that isn't a FragmentActivity ends the call without showing anything.
        val hostActivity = currentHostActivity as? FragmentActivity ?: return
        // Showing after the state is saved would throw, so the dialog is skipped instead.
        if (hostActivity.isFinishing ||
            hostActivity.isDestroyed ||
            hostActivity.supportFragmentManager.isStateSaved
        ) {
            return
        }
        // localOnly is true whenever a poster path is present, e.g.
        // {"shareUrl":"u","posterPath":"p"} gives true even though a link is also set.
        AppletShareDialogFragment.newInstance(
            localOnly = posterPath.isNotBlank(),
            onShareTypeSelected = MainProcessShare(param.toString())
        ).show(hostActivity.supportFragmentManager, DIALOG_TAG)
    }

    // The dialog keeps this in its arguments, so it holds the param as text.
    private class MainProcessShare(private val param: String) : (ShareType) -> Unit, Serializable {
        /**
         * Each selection parses the stored text into a fresh JSONObject, which
         * invokeMainProcessShare then copies again before adding the type.
         */
        override fun invoke(shareType: ShareType) = dispatchToMainProcess(JSONObject(param), shareType)
    }

    // 将分享平台参数转发到主进程执行
    private fun dispatchToMainProcess(param: JSONObject, shareType: ShareType) {
        runCatching {
            invokeMainProcessShare(param, shareType)
        }.onFailure {
            Log.e(TAG, "dispatchToMainProcess error:${it.message}", it)
        }
    }

    // 投递到主进程实际触发分享动作
    private fun invokeMainProcessShare(param: JSONObject, shareType: ShareType) {
        // Copying first leaves the caller's object untouched; shareType is the enum constant's
        // name, which the main process turns back into a ShareType with valueOf.
        val payload = JSONObject(param.toString())
            .put("shareType", shareType.name)
        FinAppProcessClient.appletProcessApiManager.callInMainProcess(
            MAIN_PROCESS_ACTION,
            payload.toString(),
            null
        )
    }

    /** The applet's share call, and the main process's action that shares the chosen platform. */
    const val MAIN_PROCESS_ACTION = "cyolInAppShare"
    private const val DIALOG_TAG = "applet_share"
}
