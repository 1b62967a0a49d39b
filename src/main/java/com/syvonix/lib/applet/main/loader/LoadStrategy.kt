package com.syvonix.lib.applet.main.loader

/**
 * How an applet's load starts or starts again: from its cached copy or the store (normal), from
 * the store only (direct, crypt), as a component, after a failure (retry), and the reset of the
 * loading state between attempts.
 */
interface LoadStrategy {
    fun onNormalLoad()
    fun onCryptLoad()
    fun onDirectLoad()
    fun onReset()
    fun onRestart()
    fun onComponentLoad()
    fun onRetryLoad()
    fun onCryptRetry()
    fun resetLoading()
}
