/*
 * Declares what a web view wrapper offers its callers: navigation, loading, zoom, scrolling, saved
 * state, script execution and client hooks, mostly typed with android.webkit and android.view
 * classes. The chrome client, view client and hit-test result use the runtime's own types from the
 * webview package instead. Implementations supply every abstract method. The four default methods
 * are built only on getWebView and executeJavaScript. getViewId gives the underlying view a
 * lasting id, and the three bridge senders turn an event into a subscribeHandler script that
 * executeJavaScript runs in the page.
 */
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

import com.syvonix.lib.applet.webview.HitTestResult;
import com.syvonix.lib.applet.webview.WebChromeClient;
import com.syvonix.lib.applet.webview.WebViewClient;

/**
 * Because the default methods call only getWebView and executeJavaScript, they behave the same for
 * every implementation that gets those two right.
 */
public interface IWebView {

    boolean canGoBack();

    boolean canGoBackOrForward(int steps);

    boolean canGoForward();

    boolean canZoomIn();

    boolean canZoomOut();

    @androidx.annotation.Nullable Picture capturePicture();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearHistory();

    void clearSslPreferences();

    void clearView();

    @androidx.annotation.NonNull WebBackForwardList copyBackForwardList();


    void destroy();

    void documentHasImages(@androidx.annotation.NonNull Message message);



    void flingScroll(int vx, int vy);

    void freeMemory();

    @androidx.annotation.Nullable SslCertificate getCertificate();

    int getContentHeight();


    @androidx.annotation.Nullable Bitmap getFavicon();

    /**
     * The result may be null, so callers must check before indexing into the array.
     */
    @androidx.annotation.Nullable String[] getHttpAuthUsernamePassword(@androidx.annotation.Nullable String host, @androidx.annotation.Nullable String realm);

    @androidx.annotation.Nullable String getOriginalUrl();

    int getProgress();

    boolean getRendererPriorityWaivedWhenNotVisible();

    int getRendererRequestedPriority();

    float getScale();

    @androidx.annotation.NonNull WebSettings getSettings();


    @androidx.annotation.Nullable String getTitle();

    @androidx.annotation.Nullable String getUrl();

    int getVisibleTitleHeight();

    /**
     * This returns the runtime's WebChromeClient, not the android.webkit type; WebViewClient and
     * HitTestResult below follow the same rule.
     */
    @androidx.annotation.Nullable WebChromeClient getWebChromeClient();

    int getWebScrollX();

    int getWebScrollY();

    /**
     * getViewId reads and writes the id of this view, so an implementation should return the same
     * instance on each call, or the id it hands out can change.
     */
    @androidx.annotation.NonNull View getWebView();

    @androidx.annotation.Nullable WebViewClient getWebViewClient();


    void goBack();

    void goBackOrForward(int steps);

    void goForward();

    @androidx.annotation.NonNull HitTestResult hitTestResult();

    void invokeZoomPicker();


    boolean isPrivateBrowsingEnabled();

    boolean isTbsWebView();

    boolean isUseX5Core();

    boolean isWebViewShouldBeTouched();

    void loadData(@androidx.annotation.NonNull String data, @androidx.annotation.Nullable String mimeType, @androidx.annotation.Nullable String encoding);

    void loadDataWithBaseURL(@androidx.annotation.Nullable String baseUrl, @androidx.annotation.NonNull String data, @androidx.annotation.Nullable String mimeType, @androidx.annotation.Nullable String encoding, @androidx.annotation.Nullable String historyUrl);

    void loadUrl(@androidx.annotation.NonNull String url);

    /**
     * The headers map is non-null; callers with no extra headers use the one-argument overload
     * instead.
     */
    void loadUrl(@androidx.annotation.NonNull String url, @androidx.annotation.NonNull Map<String, String> additionalHttpHeaders);

    void onPause();

    void onResume();

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    void pauseTimers();

    void postUrl(@androidx.annotation.NonNull String url, @androidx.annotation.NonNull byte[] postData);


    void reload();

    void removeJavascriptInterface(@androidx.annotation.NonNull String name);


    void requestFocusNodeHref(@androidx.annotation.Nullable Message message);

    void requestImageRef(@androidx.annotation.NonNull Message message);


    @androidx.annotation.Nullable WebBackForwardList restoreState(@androidx.annotation.NonNull Bundle bundle);

    void resumeTimers();

    void savePassword(@androidx.annotation.NonNull String host, @androidx.annotation.NonNull String username, @androidx.annotation.NonNull String password);


    @androidx.annotation.Nullable WebBackForwardList saveState(@androidx.annotation.NonNull Bundle bundle);

    void saveWebArchive(@androidx.annotation.NonNull String filename);

    void saveWebArchive(@androidx.annotation.NonNull String basename, boolean autoname, @androidx.annotation.NonNull ValueCallback<String> callback);


    void setCertificate(@androidx.annotation.Nullable SslCertificate sslCertificate);


    void setDownloadListener(@androidx.annotation.Nullable DownloadListener downloadListener);

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setHttpAuthUsernamePassword(@androidx.annotation.Nullable String host, @androidx.annotation.Nullable String realm, @androidx.annotation.Nullable String username, @androidx.annotation.Nullable String password);

    void setInitialScale(int scaleInPercent);

    void setMapTrackballToArrowKeys(boolean setMap);

    void setNetworkAvailable(boolean networkUp);

    /**
     * Takes the nested OnScrollListener below, not an Android listener type.
     */
    void setOnScrollListener(@androidx.annotation.Nullable OnScrollListener onScrollListener);

    /**
     * Unlike the client setters, this takes the android.webkit picture listener type directly.
     */
    void setPictureListener(@androidx.annotation.Nullable android.webkit.WebView.PictureListener pictureListener);

    void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible);

    void setScrollBarEnabled(boolean horizontal, boolean vertical);

    void setScrollBarStyle(int style);


    void setVerticalScrollbarOverlay(boolean overlay);


    void setWebChromeClient(@androidx.annotation.Nullable WebChromeClient webChromeClient);

    void setWebViewClient(@androidx.annotation.Nullable WebViewClient webViewClient);

    void setWebViewShouldBeTouched(boolean shouldBeTouched);


    void stopLoading();



    boolean zoomIn();

    boolean zoomOut();

    @androidx.annotation.NonNull View getInnerView();

    /**
     * Declared as Object, so callers must cast the result before use, and must allow for null.
     */
    @androidx.annotation.Nullable Object createPrintDocumentAdapter(@androidx.annotation.NonNull String documentName);


    void addJavascriptInterface(@androidx.annotation.NonNull Object object, @androidx.annotation.NonNull String name);

    void addToInnerView(@androidx.annotation.NonNull View child, int width, int height);

    void addToInnerView(@androidx.annotation.NonNull View child, @androidx.annotation.NonNull ViewGroup.LayoutParams params);

    /**
     * Runs the script in the page; the callback, when given, gets the script's result.
     */
    void executeJavaScript(@androidx.annotation.NonNull String script, @androidx.annotation.Nullable ValueCallback<String> callback);

    /**
     * Marks the view destroyed; the script and load methods check the flag.
     */
    void setDestroyed(boolean destroyed);

    boolean isDestroyed();

    /**
     * The id that pages and the service name this web view by (webviewId): the view's own id, given
     * a generated one the first time it is asked for.
     */
    default int getViewId() {
        // The view is fetched once and reused for the check, the assignment and the return, so all
        // three act on the same object.
        View view = getWebView();
        // View.NO_ID (-1) means no id has been given yet. An id already set, whether from a layout
        // or an earlier call, is kept as it is.
        if (view.getId() == View.NO_ID) {
            // generateViewId returns a value that does not clash with ids generated at build time.
            // Because it is stored on the view, later calls skip this branch and return the same
            // number.
            view.setId(View.generateViewId());
        }
        return view.getId();
    }

    /**
     * Hands an event to the page layer's bridge of this web view: the event name is quoted, the data
     * and view id go in as they are (JSON).
     */
    default void sendToPageJSBridge(@androidx.annotation.Nullable String event, @androidx.annotation.Nullable String params, @androidx.annotation.Nullable Integer viewId, @androidx.annotation.Nullable ValueCallback<String> callback) {
        // String.format puts the event between single quotes and inserts params and viewId raw.
        // For example, event "onShow", params {"a":1} and viewId 7 become
        // javascript:PageJSBridge.subscribeHandler('onShow',{"a":1},7). A null params or viewId
        // turns into the script literal null, while a null event becomes the quoted string 'null'.
        // params must therefore already be valid script text such as JSON.
        executeJavaScript(String.format("javascript:PageJSBridge.subscribeHandler('%s',%s,%s)", event, params, viewId), callback);
    }

    /**
     * Hands an event to the service layer's bridge running in this web view.
     */
    default void sendToServiceJSBridge(@androidx.annotation.Nullable String event, @androidx.annotation.Nullable String params, @androidx.annotation.Nullable Integer viewId, @androidx.annotation.Nullable ValueCallback<String> callback) {
        // Same script shape and null handling as the page sender. Only the target global differs:
        // here it is ServiceJSBridge.
        executeJavaScript(String.format("javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)", event, params, viewId), callback);
    }

    /**
     * Hands an event to the bridge of a web page (web-view component) shown in this web view.
     */
    default void sendToWebJSBridge(@androidx.annotation.Nullable String event, @androidx.annotation.Nullable String params, @androidx.annotation.Nullable Integer viewId, @androidx.annotation.Nullable ValueCallback<String> callback) {
        // Same format again, aimed at the FinChatJSBridge global, so the target page must define
        // that object for the call to reach a handler.
        executeJavaScript(String.format("javascript:FinChatJSBridge.subscribeHandler('%s',%s,%s)", event, params, viewId), callback);
    }

    /**
     * Scroll callback set through setOnScrollListener. Its four ints follow the order of
     * View.onScrollChanged: current left and top, then the previous left and top.
     */
    interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
