package com.syvonix.lib.applet.page.view.webview

import androidx.annotation.Keep

/** The web view client a host app may hand its applets' H5 pages (IAppletWebViewClientHandler), as it may the chrome client. */
@Keep
open class AppletWebViewClient : FinHTMLWebViewClient()
