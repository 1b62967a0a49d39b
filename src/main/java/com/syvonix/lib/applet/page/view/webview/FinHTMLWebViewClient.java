package com.syvonix.lib.applet.page.view.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.syvonix.lib.applet.main.FinAppEnv;
import com.syvonix.lib.applet.main.FinContext;
import com.syvonix.lib.applet.main.host.AppHost;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.main.offline.OfflineWebManager;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.domain.DomainCheckResult;
import com.syvonix.lib.applet.domain.DomainChecker;
import com.syvonix.lib.applet.service.WindowScriptBuilder;
import com.syvonix.lib.applet.utils.FinFileResourceUtil;
import com.syvonix.lib.applet.tbs.IWebView;
import com.syvonix.lib.applet.webview.SslErrorHandler;

@Keep
public class FinHTMLWebViewClient extends BaseWebViewClient {

    private static final String TAG = "FinHTMLWebViewClient";

    private String startUrl;

    public static final String URL_PREFIX_TEL = "tel:";
    public static final String URL_PREFIX_MAILTO = "mailto:";
    public static final String URL_PREFIX_SMS = "sms:";
    public static final String URL_FROM_WXGZH_IMG = "wx_fmt=jpeg";
    public static final String URL_PREFIX_WEIXIN = "weixin";
    public static final String URL_PREFIX_ALIPAY = "alipay";

    public FinHTMLWebViewClient(Host host, WebViewClientCallback callback) {
        super(host, callback);
    }

    public FinHTMLWebViewClient() {
        super();
    }

    private void injectJsIntoWindow(IWebView webView) {
        if (webView == null) {
            return;
        }

        String script = WindowScriptBuilder.buildH5InjectScript(false, null);
        webView.executeJavaScript(script, null);
    }

    private boolean isRedirect(String url) {
        return startUrl == null ? false : !startUrl.equals(url);
    }

    private boolean overrideUrlLoading(IWebView view, String url) {
        if (view == null || url == null) {
            return false;
        }

        if (host.getFinAppInfo().isOfflineWeb()) {
            OfflineWebManager offlineWebManager = ((AppHost) host).getOfflineWeb();
            if (offlineWebManager != null) {
                String baseUrl = offlineWebManager.getBaseUrl();
                if (url.startsWith(baseUrl + "/finofflineweb")) {
                    return false;
                }
                // Urls pointing to existing local offline files are loaded by the WebView itself
                if (url.startsWith(baseUrl)) {
                    String path = url.replaceFirst(offlineWebManager.getBaseUrl(), "");
                    if (!path.matches("^/+$") && !TextUtils.isEmpty(host.getAppConfig().getLocalFileAbsolutePath(host.getActivity(), path))) {
                        return false;
                    }
                }
            }
        }

        FinContext finContext = FinAppEnv.INSTANCE.getFinContext();
        DomainChecker domainChecker = finContext != null ? finContext.getDomainChecker() : null;
        if (domainChecker == null) {
            FLog.e(TAG, "domainChecker not set");
            return false;
        }

        DomainCheckResult checkResult = domainChecker.checkBusinessDomain(url);
        if (!checkResult.isAllowed()) {
            NavigationReporter.Companion.report(host, url, true);
            callback.onDomainCheckFailed(checkResult, url);
            return true;
        }

        return domainChecker.openExternalUrl(view.getWebView().getContext(), url, false);
    }

    @Override
    public void onPageStarted(@NonNull IWebView view, String url, Bitmap favicon) {
        startUrl = url;
        NavigationReporter.Companion.report(host, url, false);
        injectJsIntoWindow(view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(@NonNull IWebView view, @NonNull SslErrorHandler handler, SslError error) {
        if (FinAppEnv.INSTANCE.getFinAppConfig().isIgnoreWebviewCertAuth()) {//忽略App ssl验证
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        if (!host.getFinAppInfo().isOfflineWeb()) {
            WebResourceResponse response = FinFileResourceUtil.getFinFileResource(host, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @RequiresApi(21)
    public WebResourceResponse shouldInterceptRequest(IWebView view, WebResourceRequest request) {
        if (!host.getFinAppInfo().isOfflineWeb()) {
            WebResourceResponse response = FinFileResourceUtil.getFinFileResource(host, request.getUrl().toString());
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull IWebView view, String url) {
        FLog.d(TAG, "shouldOverrideUrlLoading url : " + url);
        if (overrideUrlLoading(view, url)) {
            return true;
        }

        if (isRedirect(url)) {
            return false;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    @RequiresApi(api = 21)
    public boolean shouldOverrideUrlLoading(@NonNull IWebView view, @NonNull WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        String url = uri.toString();
        FLog.d(TAG, "shouldOverrideUrlLoading request url : " + url);
        if (overrideUrlLoading(view, url)) {
            return true;
        }

        if (isRedirect(url)) {
            return false;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
