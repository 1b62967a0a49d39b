package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host

/**
 * The download start of an applet opened from its encrypted start info (a decrypted request or a
 * component): its code id and crypt info are on the app info, so it is fetched by code.
 */
class CryptDownloadState(host: Host, eventCallback: AppEventListener) : NormalDownloadState(host, null, eventCallback)
