/*
 * Handles "initVConsole" by checking VConsoleManager.isAvailable for this context and host. When
 * it is available, the host's VConsoleManager gets onAttached and the call succeeds with null
 * data. Otherwise the no-argument onFail is sent.
 */
package com.syvonix.lib.applet.api.vconsole

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import org.json.JSONObject

/**
 * vConsole api
 *
 */
class VConsoleApi(private val host: Host) : BaseApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf("initVConsole")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {

        when (event) {
            "initVConsole" -> {
                if (VConsoleManager.isAvailable(context, host)) {
                    // onAttached runs only after isAvailable has returned true.
                    host.getVConsoleManager().onAttached()
                    callback.onSuccess(null)
                } else {
                    callback.onFail()
                }
            }
        }
    }

    companion object Holder
}
