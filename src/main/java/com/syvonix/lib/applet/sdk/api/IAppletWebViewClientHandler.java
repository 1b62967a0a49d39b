/*
 * Extended by implementers to supply, for a given activity, the non-null WebView client and chrome
 * client.
 */
package com.syvonix.lib.applet.sdk.api;

import android.app.Activity;

import com.syvonix.lib.applet.page.view.webview.AppletWebChromeClient;
import com.syvonix.lib.applet.page.view.webview.AppletWebViewClient;

import androidx.annotation.NonNull;

public abstract class IAppletWebViewClientHandler {

    @NonNull
    abstract public AppletWebViewClient getWebViewClient(@NonNull Activity activity);

    @NonNull
    abstract public AppletWebChromeClient getWebChromeClient(@NonNull Activity activity);
}
