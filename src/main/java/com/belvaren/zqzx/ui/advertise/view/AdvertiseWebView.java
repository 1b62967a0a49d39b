/*
 * Shows an ad page in a WebView set up for JavaScript, DOM storage, app cache and zoom, and
 * reports what happens on the page to its owner. load first swaps in an empty document, then on a
 * later UI-thread turn stores the AdInfo and loads its click URL. The shared WebViewClient turns
 * the next page finish into onLoadFinished or onLoadFailed for every registered LoadCallback, then
 * drops them. Non-web links and downloads are passed to other apps as VIEW intents; those
 * hand-offs and clicks the page reports through the bridge all go to the one JumpListener. The
 * page can also report touch rectangles, and a gesture that starts inside one changes how this
 * view answers canScrollHorizontally and whether it asks ancestors not to intercept.
 */
package com.belvaren.zqzx.ui.advertise.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import crash.CacheDirs;

import com.google.gson.Gson;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.ui.advertise.bean.TouchInfo;
import com.belvaren.zqzx.ui.advertise.bean.TouchRange;
import com.belvaren.zqzx.ui.advertise.view.onPop.OnPopAdUtils;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.util.WebCacheHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.JsBridge;

public class AdvertiseWebView extends WebView {
    /**
     * Assigned only inside the Runnable posted by load, so it stays null until that runs;
     * shouldOverrideUrlLoading and isKeyEventForbidden read it.
     */
    protected AdInfo               mAdInfo;
    /**
     * Callbacks waiting for the next page finish. It is created lazily by addLoadCallback and set
     * back to null once they fire, so each callback is notified at most once.
     */
    private ArrayList<LoadCallback> mLoadCallbacks;
    /**
     * Rectangles reported by the page through touchRange. Null when none were reported or parsing
     * failed, and then no touch counts as in range.
     */
    private ArrayList<TouchInfo> mTouchInfos;
    private JumpListener mJumpListener;
    /**
     * Read only by onInterceptTouchEvent, where it must be true together with mTouchByH5 to keep
     * ancestors from intercepting.
     */
    private boolean      mForbidVertical;
    private JsBridge mH5JavascriptInterface;
    /**
     * True from an ACTION_DOWN inside a reported rectangle until the matching ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean mTouchByH5;
    /**
     * Matches a pipe followed by a run of non-pipe characters. adClicked drops the pipe, so any
     * text before the first pipe never becomes a parameter.
     */
    private static final String  REGEX              = "(\\|)[^|]+";

    /**
     * params is null when the jump was an external intent or a download, and a parsed list when
     * the page called adClicked.
     */
    public interface JumpListener {
        void onJump(ArrayList<String> params);
    }

    public interface LoadCallback {

        /**
         * 广告页加载结束后需要做的操作
         */
        void onLoadFinished();

        /**
         * 广告页加载失败
         */
        void onLoadFailed();
    }

    /**
     * One client instance for the view's lifetime; its loadFailed flag carries state from
     * onReceivedError to the following onPageFinished.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        // Cleared after every page finish so that one failed load does not mark the next one as
        // failed.
        public boolean loadFailed;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mLoadCallbacks != null) {
                for (LoadCallback callback : mLoadCallbacks) {
                    if (loadFailed) {
                        callback.onLoadFailed();
                    } else {
                        callback.onLoadFinished();
                    }
                }
                // Dropping the list makes every callback one-shot; callers must register again for
                // a later load.
                mLoadCallbacks = null;
            }
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors on subresources such as images or scripts are ignored; only a failed main
            // document turns the finish into onLoadFailed.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Returning false lets this WebView load http and https pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Any other scheme is launched externally only when the ad's support-app value
                // passes ValueChecks.isAppSupported. In every case true is returned, so WebView
                // never tries to load it itself.
                if (ValueChecks.isAppSupported(mAdInfo.getSupportApp())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed because getContext() may be a non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent is resolved only from
                        // its action, category and data.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getContext().startActivity(intent);
                        if (mJumpListener != null) {
                            mJumpListener.onJump(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            // An empty URL is also consumed, so nothing is loaded.
            return true;
        }
    };

    public AdvertiseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public AdvertiseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public AdvertiseWebView(Context context) {
        super(context);
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public final void initWebView() {
        WebSettings settings = getSettings();
        // 设置文本编码
        settings.setDefaultTextEncodingName("utf-8");
        // 设置是否支持js
        settings.setJavaScriptEnabled(true);
        // 设置是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, pages open zoomed out to fit their content width.
        settings.setLoadWithOverviewMode(true);
        // 保存表单数据
        settings.setSaveFormData(true);
        // 保存密码
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 缩放设置
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 设置useragent
        String userAgent = settings.getUserAgentString();
        // Keeps the platform user agent and appends the app's suffix after a single space.
        settings.setUserAgentString(userAgent + " " + ClipboardUtils.getUserAgentSuffix());
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setSupportMultipleWindows(true);

        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // The cache lives under the directory returned by CacheDirs.getWebCacheDir().
        WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().getAbsolutePath());

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setWebViewClient(mWebViewClient);
        // Downloads are not fetched here; the URL goes to whatever app handles VIEW for it, and
        // the jump listener then gets null params.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                    if (mJumpListener != null) {
                        mJumpListener.onJump(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Methods marked @JavascriptInterface are called from the page's JavaScript on a WebView
        // background thread, not the UI thread.
        mH5JavascriptInterface = new JsBridge(this) {
            /**
             * 客户端统计点击
             * @param jump 跳转参数列表
             */
            @JavascriptInterface
            public void adClicked(String jump) {
                // Example: jump "x|12|ab" finds "|12" and "|ab", giving params ["12", "ab"]; a
                // string with no pipe gives an empty list, which is still passed on.
                Matcher matchers = Pattern.compile(REGEX).matcher(jump);
                ArrayList<String> params = new ArrayList<>();
                while (matchers.find()) {
                    String param = matchers.group().substring(1);
                    params.add(param);
                }
                if (mJumpListener != null) {
                    mJumpListener.onJump(params);
                }
            }

            @JavascriptInterface
            public void touchRange(String context){
                try {
                    Gson gson = new Gson();
                    // Any exception, whether from malformed JSON or from reading a null result,
                    // clears the rectangles instead.
                    TouchRange touchRange = gson.fromJson(context, TouchRange.class);
                    mTouchInfos = touchRange.getTouchInfos();
                }catch (Exception e){
                    mTouchInfos = null;
                }
            }
        };
        // Page scripts reach the bridge under the global name "cyol".
        addJavascriptInterface(mH5JavascriptInterface, "cyol");
    }

    public final boolean isKeyEventForbidden() {
        // Only the exact string "1" forbids key events; with no AdInfo loaded the answer is false.
        return mAdInfo != null && TextUtils.equals(mAdInfo.getKeyEventForbidden(), "1");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calls performClick on each finger lift, then still lets WebView handle the event
        // normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // Ignores direction. While a gesture is inside a page-reported rectangle, or a pop ad
        // layout is present, it reports horizontal scrollability so that parents that check it
        // leave the swipe to this view.
        return mTouchByH5 || OnPopAdUtils.hasOnPopAdLayout(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only asks ancestors whether they may intercept; it always returns false, so the WebView
        // never takes events from its own children.
        if ((mForbidVertical && mTouchByH5) || OnPopAdUtils.hasOnPopAdLayout(getContext())) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit test runs before super, so onInterceptTouchEvent sees the flag for the
                // new gesture; ACTION_MOVE keeps the value set here.
                mTouchByH5 = isTouchInRange(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchByH5 = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断 touch 范围
     * @param event        触摸事件
     * @return             是否被判定在限制区域内
     */
    public final boolean isTouchInRange(MotionEvent event){
        if (mTouchInfos != null) {
            // Bounds are exclusive: for a rectangle from 0 to 100, x = 100 is outside.
            float x = event.getX();
            float y = event.getY();
            boolean isTouch = false;
            for (TouchInfo mTouchInfo : mTouchInfos) {
                if (x > mTouchInfo.getLeftX() && x < mTouchInfo.getRightX()
                        && y > mTouchInfo.getTopY() && y < mTouchInfo.getBottomY()) {
                    isTouch = true;
                    break;
                }
            }
            return isTouch;
        } else {
            return false;
        }
    }

    /**
     * 添加点击跳转的监听
     */
    public void addJumpListener(JumpListener listener) {
        // Keeps one listener only; a second call replaces the first.
        mJumpListener = listener;
    }

    public void addLoadCallback(LoadCallback callback) {
        if (mLoadCallbacks == null) {
            mLoadCallbacks = new ArrayList<>();
        }
        mLoadCallbacks.add(callback);
    }

    public void load(final AdInfo adInfo) {
        // The blank document clears the previous ad before the new URL loads.
        loadDataWithBaseURL("", "", "text/html", "utf-8", null);
        // Posting defers the real load to a later UI-thread turn, and mAdInfo is set only then.
        post(new Runnable() {
            @Override
            public void run() {
                mAdInfo = adInfo;
                loadUrl(mAdInfo.getClick());
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bridge's subscriptions when the view leaves its window.
        mH5JavascriptInterface.unSubscribe();
    }
}
