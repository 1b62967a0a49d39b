package com.syvonix.lib.applet.main

/** Receives one value from the applet's web view or service, possibly null. */
interface OnValueCallback<T> {

    fun onReceiveValue(value: T?)
}
