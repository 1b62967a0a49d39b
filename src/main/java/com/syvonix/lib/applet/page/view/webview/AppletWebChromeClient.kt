/*
 * Open, @Keep-annotated subclass of FinHTMLWebChromeClient adding no behaviour.
 */
package com.syvonix.lib.applet.page.view.webview

import android.app.Activity
import androidx.annotation.Keep

@Keep
open class AppletWebChromeClient(activity: Activity) : FinHTMLWebChromeClient(activity)
