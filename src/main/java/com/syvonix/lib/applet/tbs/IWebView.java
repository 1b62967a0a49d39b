package com.syvonix.lib.applet.tbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * isTbsWebView and isUseX5Core report which engine backs the view, and the rest of the contract is
 * engine-neutral.
 */
public interface IWebView {

    boolean canGoBack();

    boolean canGoBackOrForward(int i);

    boolean canGoForward();

    boolean canZoomIn();

    boolean canZoomOut();

    /**
     * Nullable getters such as this one must be null-checked before use; this also applies to the
     * certificate, favicon, title, URLs and clients.
     */
    @annotations.Nullable Picture capturePicture();

    void clearCache(boolean z);

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    void clearView();

    @annotations.ReturnValueAnnotation WebBackForwardList copyBackForwardList();

    void customDiskCachePathEnabled(boolean z, @annotations.Nullable String str);

    void destroy();

    void documentHasImages(@annotations.ReturnValueAnnotation Message message);

    void dumpViewHierarchyWithProperties(@annotations.ReturnValueAnnotation BufferedWriter bufferedWriter, int i);

    /**
     * The script is required, but the callback may be null.
     */
    void evaluateJavascript(@annotations.ReturnValueAnnotation String str, @annotations.Nullable ValueCallback<String> valueCallback);

    void flingScroll(int i, int i2);

    void freeMemory();

    @annotations.Nullable SslCertificate getCertificate();

    int getContentHeight();

    int getContentWidth();

    @annotations.Nullable Bitmap getFavicon();

    /**
     * The array itself may be null, not only its entries.
     */
    @annotations.Nullable String[] getHttpAuthUsernamePassword(@annotations.Nullable String str, @annotations.Nullable String str2);

    @annotations.Nullable String getOriginalUrl();

    int getProgress();

    boolean getRendererPriorityWaivedWhenNotVisible();

    int getRendererRequestedPriority();

    float getScale();

    @annotations.ReturnValueAnnotation WebSettings getSettings();

    int getSysNightModeAlpha();

    @annotations.Nullable String getTitle();

    @annotations.Nullable String getUrl();

    int getVisibleTitleHeight();

    /**
     * This returns this package's WebChromeClient, not the android.webkit type; WebViewClient and
     * HitTestResult below follow the same rule.
     */
    @annotations.Nullable WebChromeClient getWebChromeClient();

    int getWebScrollX();

    int getWebScrollY();

    @annotations.ReturnValueAnnotation View getWebView();

    @annotations.Nullable WebViewClient getWebViewClient();

    @annotations.Nullable View getZoomControls();

    void goBack();

    void goBackOrForward(int i);

    void goForward();

    @annotations.ReturnValueAnnotation HitTestResult hitTestResult();

    void invokeZoomPicker();

    boolean isDayMode();

    boolean isPrivateBrowsingEnabled();

    boolean isTbsWebView();

    boolean isUseX5Core();

    boolean isWebViewShouldBeTouched();

    /**
     * Only the data string is required, while the remaining arguments may be null.
     */
    void loadData(@annotations.ReturnValueAnnotation String str, @annotations.Nullable String str2, @annotations.Nullable String str3);

    /**
     * Here the second argument is the required one, and the base URL and the other strings may be
     * null.
     */
    void loadDataWithBaseURL(@annotations.Nullable String str, @annotations.ReturnValueAnnotation String str2, @annotations.Nullable String str3, @annotations.Nullable String str4, @annotations.Nullable String str5);

    void loadUrl(@annotations.ReturnValueAnnotation String str);

    /**
     * The header map must not be null, so the single-argument overload is for requests with no
     * headers.
     */
    void loadUrl(@annotations.ReturnValueAnnotation String str, @annotations.ReturnValueAnnotation Map<String, String> map);

    void onPause();

    void onResume();

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    boolean pageDown(boolean z);

    boolean pageUp(boolean z);

    void pauseTimers();

    /**
     * The request body is passed as raw bytes and must not be null.
     */
    void postUrl(@annotations.ReturnValueAnnotation String str, @annotations.ReturnValueAnnotation byte[] bArr);

    void refreshPlugins(boolean z);

    void reload();

    void removeJavascriptInterface(@annotations.ReturnValueAnnotation String str);

    @annotations.ReturnValueAnnotation JSONObject reportInitPerformance(long j, int i, long j2, long j3);

    void requestFocusNodeHref(@annotations.Nullable Message message);

    void requestImageRef(@annotations.ReturnValueAnnotation Message message);

    boolean restorePicture(@annotations.ReturnValueAnnotation Bundle bundle, @annotations.ReturnValueAnnotation File file);

    /**
     * May return null even when given a bundle, so check the result.
     */
    @annotations.Nullable WebBackForwardList restoreState(@annotations.ReturnValueAnnotation Bundle bundle);

    void resumeTimers();

    void savePassword(@annotations.ReturnValueAnnotation String str, @annotations.ReturnValueAnnotation String str2, @annotations.ReturnValueAnnotation String str3);

    boolean savePicture(@annotations.ReturnValueAnnotation Bundle bundle, @annotations.ReturnValueAnnotation File file);

    @annotations.Nullable WebBackForwardList saveState(@annotations.ReturnValueAnnotation Bundle bundle);

    void saveWebArchive(@annotations.ReturnValueAnnotation String str);

    /**
     * Unlike evaluateJavascript, this overload requires a non-null callback.
     */
    void saveWebArchive(@annotations.ReturnValueAnnotation String str, boolean z, @annotations.ReturnValueAnnotation ValueCallback<String> valueCallback);

    void setARModeEnable(boolean z);

    void setCertificate(@annotations.Nullable SslCertificate sslCertificate);

    void setDayOrNight(boolean z);

    void setDownloadListener(@annotations.Nullable DownloadListener downloadListener);

    void setHorizontalScrollbarOverlay(boolean z);

    void setHttpAuthUsernamePassword(@annotations.Nullable String str, @annotations.Nullable String str2, @annotations.Nullable String str3, @annotations.Nullable String str4);

    void setInitialScale(int i);

    void setMapTrackballToArrowKeys(boolean z);

    void setNetworkAvailable(boolean z);

    void setOnScrollListener(@annotations.Nullable OnScrollListener onScrollListener);

    /**
     * This takes the platform's android.webkit.WebView.PictureListener, unlike the package-local
     * client types used elsewhere.
     */
    void setPictureListener(@annotations.Nullable android.webkit.WebView.PictureListener pictureListener);

    void setRendererPriorityPolicy(int i, boolean z);

    void setScrollBarEnabled(boolean z, boolean z2);

    void setScrollBarStyle(int i);

    void setSysNightModeAlpha(int i);

    void setVerticalScrollbarOverlay(boolean z);

    boolean setVideoFullScreen(@annotations.ReturnValueAnnotation Context context, boolean z);

    /**
     * Null is accepted here and by setWebViewClient.
     */
    void setWebChromeClient(@annotations.Nullable WebChromeClient webChromeClient);

    void setWebViewClient(@annotations.Nullable WebViewClient webViewClient);

    void setWebViewShouldBeTouched(boolean z);

    boolean showDebugView(@annotations.ReturnValueAnnotation String str);

    void stopLoading();

    void switchNightMode(boolean z);

    void switchToNightMode();

    boolean zoomIn();

    boolean zoomOut();

    @annotations.ReturnValueAnnotation View getInnerView();

    /**
     * The result is a plain Object that may be null, so callers must check it and cast it
     * themselves.
     */
    @annotations.Nullable Object createPrintDocumentAdapter(@annotations.ReturnValueAnnotation String str);

    @annotations.Nullable View findHierarchyView(@annotations.ReturnValueAnnotation String str, int i);

    void addJavascriptInterface(@annotations.ReturnValueAnnotation Object obj, @annotations.ReturnValueAnnotation String str);

    void addToInnerView(@annotations.ReturnValueAnnotation View child, int width, int height);

    void addToInnerView(@annotations.ReturnValueAnnotation View child, @annotations.ReturnValueAnnotation ViewGroup.LayoutParams params);

    /**
     * This listener is installed with setOnScrollListener, which also accepts null.
     */
    interface OnScrollListener {
        void onScrollChanged(int i, int i2, int i3, int i4);
    }
}
