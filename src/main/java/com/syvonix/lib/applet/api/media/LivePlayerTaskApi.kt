/*
 * Forwards the whole param, as a JSON string, to the current page core's live-player handler; with
 * no current page or core, the callback is never answered.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/**
 * 调用客户端live-player组件内部方法
 */
class LivePlayerTaskApi(private val host: Host) : BaseApi(host.activity) {
    override fun apis() = arrayOf("invokeLivePlayerTask")

    override fun invoke(event: String?, param: JSONObject, callback: ICallback) {
        host.getCurrentPage()?.pageCore?.invokeLivePlayerTask(param.toString(), callback)
    }
}
