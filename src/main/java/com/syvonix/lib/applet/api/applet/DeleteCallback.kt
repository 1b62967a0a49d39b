package com.syvonix.lib.applet.api.applet

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class DeleteCallback(private val callback: ICallback, private val event: String) :
    FinSimpleCallback<Any>() {
    override fun onSuccess(data: Any) {
        callback.onSuccess(apiOk(event))
    }

    /**
     * The error code and message are dropped, so the caller only sees a generic failure for the
     * event.
     */
    override fun onError(code: Int, message: String?) {
        callback.onFail(apiFail(event))
    }
}
