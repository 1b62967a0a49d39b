package com.syvonix.lib.applet.modules.callback

import com.syvonix.lib.applet.interfaces.FinCallback

/**
 * A FinCallback whose callers override only what they need; progress is ignored.
 */
abstract class FinSimpleCallback<T> : FinCallback<T> {
    override fun onSuccess(result: T) {
    }

    override fun onError(code: Int, message: String?) {
    }

    override fun onProgress(code: Int, message: String?) {
    }
}
