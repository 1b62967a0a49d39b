package com.syvonix.lib.applet.sdk.model

/** A scanned start code read out: info is the encrypted start it carries. */
data class StartAppletDecryptRequest(val info: String)
