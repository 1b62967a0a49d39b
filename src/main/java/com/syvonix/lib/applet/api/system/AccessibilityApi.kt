/*
 * Answers checkIsOpenAccessibility with a JSON object whose open flag is true only when
 * accessibility is enabled, touch exploration is on and at least one enabled service gives spoken
 * feedback. A missing AccessibilityManager makes every check false. The result is always returned
 * through onSuccess, never onFail.
 */
package com.syvonix.lib.applet.api.system

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class AccessibilityApi(context: Context) : BaseApi(context) {

    override fun apis(): Array<String> {
        return arrayOf("checkIsOpenAccessibility")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "checkIsOpenAccessibility" -> checkAccessibility(callback)
        }
    }

    @SuppressLint("NewApi")
    private fun checkAccessibility(callback: ICallback) {
        var result = false
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        val enabled = am?.isEnabled ?: false
        val isTouchExploration = am?.isTouchExplorationEnabled ?: false
        // If either flag is false, the service list is not queried and open stays false.
        if (enabled && isTouchExploration) {
            val services = am?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
            // A null or empty list of spoken-feedback services means no screen reader is active.
            if (services == null || services.isEmpty()) {
                result = false
            } else {
                result = true
            }
        }
        val res = JSONObject().put("open", result)
        FLog.d("InnerApi", "checkIsOpenAccessibility res : $res")
        callback.onSuccess(res)
    }
}
