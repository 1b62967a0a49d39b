package com.syvonix.lib.applet.sdk.api;

import android.app.Activity;

import com.syvonix.lib.applet.page.view.webview.AppletWebChromeClient;
import com.syvonix.lib.applet.page.view.webview.AppletWebViewClient;

import hs.k_2;

public abstract class IAppletWebViewClientHandler {

    @k_2
    abstract public AppletWebViewClient getWebViewClient(@k_2 Activity activity);

    @k_2
    abstract public AppletWebChromeClient getWebChromeClient(@k_2 Activity activity);
}
