package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host

/** The download start without a copy on disk to refresh: the applet is fetched as requested. */
class DirectDownloadState(host: Host, eventCallback: AppEventListener) : NormalDownloadState(host, null, eventCallback)
