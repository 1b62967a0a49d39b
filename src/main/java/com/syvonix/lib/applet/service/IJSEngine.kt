/*
 * Contract for a script engine: it runs scripts and packages, controls starting, pausing, resuming
 * and teardown, and also serves as the JS bridge and event sender.
 */
package com.syvonix.lib.applet.service

import android.webkit.ValueCallback
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.jsbridge.IJSBridgeEventSender
import com.syvonix.lib.applet.rest.model.Package

internal interface IJSEngine : IJSBridgeEventSender, IJSBridge {

    fun evaluateScript(script: String): String?

    fun evaluatePackages(packages: List<Package>, callback: ValueCallback<String>)
    abstract fun startEngine()
    abstract fun pauseEngine()
    abstract fun resumeEngine()

    fun destroy()
}
