/*
 * Serves a WebView page as a JavaScript interface: scripts call the @JavascriptInterface methods
 * with JSON strings, and the bridge answers with return values or by loading javascript: URLs that
 * call page functions such as permissionSuccess, webOnLoginMessage and webOnLogin. These calls
 * arrive off the main thread, so view, dialog and permission work is posted through
 * ClipboardUtils.runOnUiThread. Downloads, image saving and QR decoding run in Rx observables or
 * Retrofit callbacks whose subscriptions collect in disposables, reached by DownloadCallback and
 * QrCodeObserver through the static accessors. User identity goes only to pages that pass
 * isAppPage. unSubscribe clears the subscriptions and stops login notifications.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import crash.RxUtils;
import crash.StoragePaths;
import crash.LoginChecker;

import cn.bratetia.android.activity.CompatActivity;
import cn.bratetia.android.logger.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseActivity;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.H5LoginRequestBody;
import com.belvaren.zqzx.body.H5RouterBody;
import com.belvaren.zqzx.body.ShareBody;
import com.belvaren.zqzx.body.WebSaveBody;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.share.helper.LinkShareHelper;
import com.belvaren.zqzx.ui.advertise.view.onPop.OnPopAdUtils;
import com.belvaren.zqzx.ui.advertise.view.onPop.WebOnPopBean;
import com.belvaren.zqzx.ui.dialog.loading.LoadingFragment;
import com.belvaren.zqzx.ui.web.js.bean.DownloadInfo;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.PermissionsKt;
import com.belvaren.zqzx.util.os.OutputFilePath;
import com.belvaren.zqzx.util.DialogUtils;

import app.util.MediaSaver;
import app.util2.FileUtils;

import app.ui.ViewHelper;

import app.constants.RouterUtils;

import app.util2.ActivityUtils;
import app.util2.PermissionUtils;
import app.util2.QrCodes;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import api.config.ApiBaseUrlProvider;
import api.config.RetrofitUtil2;

import app.lifecycle.ToastUtils;

import app.device.DisplayUtils;

import app.throttle.Throttle;

import app.image.ImageLoader;

import share.model.AppletInfo;
import share.model.QrInfo;

import callback.LoadCallback;

import app.json.JsonUtils;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * JavaScript interface exposed to the WebView.
 */
public class JsBridge implements UserManager.UserStateListener {

    /**
     * The view the bridge is attached to: its context, location and size answer queries, and its
     * loadUrl delivers results to the page.
     */
    public final WebView webView;

    public final Context context;

    /**
     * Holds the subscriptions started by the bridge and its callbacks; unSubscribe clears it.
     */
    public final CompositeDisposable disposables;

    public JsBridge(@NonNull final WebView webView) {
        this.webView = webView;
        context = this.webView.getContext();
        disposables = new CompositeDisposable();
    }

    @JavascriptInterface
    public void requestPermissionJS(String arg) {//请求权限
        Logger.t("JavascriptInterface").log("requestPermissionJS---->： " + arg);
        // Parsing and the permission request both run on the UI thread. Nothing happens for an
        // empty argument, an unparsable body, or a missing or empty permissions array.
        ClipboardUtils.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(arg)) {
                JsonObject body = JsonUtils.fromJson(arg, JsonObject.class);
                if (body != null) {
                    JsonArray arrayGroup = body.getAsJsonArray("permissions");
                    if (arrayGroup != null && arrayGroup.size() != 0) {
                        String[] permissions = new String[arrayGroup.size()];
                        for (int i = 0; i < arrayGroup.size(); i++)
                            permissions[i] = arrayGroup.get(i).getAsString();
                        // Optional field: if it is absent or JSON null, it stays null.
                        String permissionsIntent = null;
                        if (body.has("permissionIntent") && !body.get("permissionIntent").isJsonNull()) {
                            permissionsIntent = body.get("permissionIntent").getAsString();
                        }
                        String permissionsRefuseTip = null;
                        if (body.has("permissionsRefuseTip") && !body.get("permissionsRefuseTip").isJsonNull()) {
                            permissionsRefuseTip = body.get("permissionsRefuseTip").getAsString();
                        }
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity != null) {
                            // Effectively final copies, so the callback lambda can capture them.
                            final String finalPermissionsIntent = permissionsIntent;
                            final String finalPermissionsRefuseTip = permissionsRefuseTip;
                            // The page always gets permissionSuccess with the grant result. When
                            // the request is refused and the system will no longer ask, a message
                            // dialog with the page's intent text and refusal tip is shown first.
                            PermissionsKt.requestPermissionsWithRationale(activity, permissions, permissionsIntent, grant -> {
                                if (!grant && PermissionUtils.isPermanentlyDenied(activity, permissions)) {
                                    //判断是否点了不再提醒
                                    ViewHelper.showMessageDialog(activity, finalPermissionsIntent, finalPermissionsRefuseTip);
                                }
                                webView.loadUrl("javascript:permissionSuccess(" + grant + ")");
                            });
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String volumeInfo() {//音量
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Music-stream volume as a fraction rounded to two decimals: current 7 of max 15 gives
            // 0.4667, which is 46.67 after scaling, 47 after rounding and "0.47" after dividing.
            return String.valueOf((Math.round((1.0f * current / max) * 100)) / 100f);
        } else {
            // Without an audio service the page gets "0".
            return String.valueOf(0);
        }
    }

    @JavascriptInterface
    public void gpsInfo() {
    }

    @JavascriptInterface
    public void keepScreenOn(String arg) {//设置屏幕常亮
        Logger.t("JavascriptInterface").log("keepScreenOn msg---->： " + arg);
        // Only the exact string "true" keeps the screen on; any other value, null included, turns
        // it off.
        ClipboardUtils.runOnUiThread(() -> webView.setKeepScreenOn("true".equals(arg)));
    }

    @JavascriptInterface
    public String posInfo() {//获取WebView位置
        int[] positionXY = new int[2];
        // Screen coordinates of the view's top-left corner, with x at index 0 and y at index 1.
        webView.getLocationOnScreen(positionXY);
        // Values are sent as strings. pos_percent is the top as a percentage of screen height, so
        // y 480 on a 1920-pixel screen gives "25.0". Width and height are the measured sizes from
        // the last layout.
        HashMap<String, String> map = new HashMap<>(5);
        //WebView 顶部位置 / 屏幕高度 * 100
        map.put("pos_percent", String.valueOf(positionXY[1] * 100f / DisplayUtils.getScreenHeight(context)));
        map.put("pos_x", String.valueOf(positionXY[0]));
        map.put("pos_y", String.valueOf(positionXY[1]));
        map.put("pos_w", String.valueOf(webView.getMeasuredWidth()));
        map.put("pos_h", String.valueOf(webView.getMeasuredHeight()));

        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.toJson(map);
    }

    /**
     * Queues an asynchronous Retrofit download that DownloadCallback handles, then shows the start
     * toast at once, before any response arrives.
     */
    public final void downloadMedia(String url) {
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .downloadFile(url)
                .enqueue(new DownloadCallback(JsBridge.this, url));
        ClipboardUtils.runOnUiThread(() -> ToastUtils.show(R.string.x2));
    }

    /**
     * Downloads a document through Retrofit into the downloads area via MediaSaver and toasts the
     * saved path. The start toast appears as soon as the request is queued.
     */
    public final void downloadDocument(String url) {
        Logger.e("downloadFile :" + url);
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .downloadFile(url)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                        ClipboardUtils.runOnUiThread(() -> ToastUtils.show(R.string.P3));
                    }

                    @Override
                    public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {

                        Disposable disposable = RxUtils.callToObservable(() -> {
                            // Fallback name built from the current time, used when the response
                            // names no file.
                            String lastPathSegment = System.currentTimeMillis() + ".xls";
                            String filePath = "";
                            if (response.body() != null) {
                                Headers headers = response.headers();
                                String fileName = headers.get("content-disposition");
                                // The match is case-sensitive, with no space after the semicolon.
                                // The name is taken from index 20, the prefix length, so
                                // attachment;filename=report%20v1.xls gives report%20v1.xls, and
                                // URL decoding turns that into report v1.xls. A failed decode
                                // keeps the still-encoded name.
                                if (!TextUtils.isEmpty(fileName) && fileName.indexOf("attachment;filename=") != -1) {
                                    lastPathSegment = fileName.substring(20);
                                    try {
                                        lastPathSegment = URLDecoder.decode(lastPathSegment, "utf-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Logger.e("downloadFile ,url: " + url + "lastPathSegment:" + lastPathSegment);
                                OutputFilePath outputFilePath = new OutputFilePath();
                                // insertDownload fills outputFilePath with the location that the
                                // success toast shows.
                                Uri outputFileUri = MediaSaver.insertDownload(ActivityUtils.getApp(), lastPathSegment, "ExampleNews", outputFilePath);
                                boolean isSaved = FileUtils.copyStreamToUri(response.body().byteStream(), outputFileUri);
                                // The pending state is finished only after a complete copy.
                                if (isSaved) {
                                    MediaSaver.finishPending(ActivityUtils.getApp(), outputFileUri, null);
                                }
                                filePath = outputFilePath.getPath();
                                return new Pair<>(isSaved, filePath);
                            } else {
                                // With no body the result is false and an empty path, which shows
                                // the failure toast.
                                return new Pair<>(false, filePath);
                            }
                        }).compose(RxUtils.ioToMainThreadScheduler()).subscribe(p -> {
                            if (p.first) {
                                ToastUtils.showText("已保存到：" + p.second);
                            } else {
                                ToastUtils.show(R.string.u2);
                            }
                        }, throwable -> ToastUtils.show(R.string.u2));

                        // Added to the bridge's composite, so unSubscribe disposes the pending
                        // save.
                        disposables.add(disposable);
                    }
                });
        ClipboardUtils.runOnUiThread(() -> ToastUtils.show(R.string.x2));
    }

    /**
     * Downloads an image through ImageLoader into the pictures directory. The loader's onStart
     * shows the start toast, and onResult picks the success or failure toast.
     */
    public final void downloadWithManager(String url) {
        Disposable disposable = ImageLoader.getInstance()
                .downloadImage(StoragePaths.getPicturesDir(), url, new LoadCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onStart() {
                        ClipboardUtils.runOnUiThread(() -> ToastUtils.show(R.string.x2));
                    }

                    @Override
                    public void onResult(boolean displayed) {
                        ClipboardUtils.runOnUiThread(() -> {
                            if (displayed) {
                                ToastUtils.show(R.string.z2);
                            } else {
                                ToastUtils.show(R.string.u2);
                            }
                        });
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Decodes a data URL from the page and saves it as an image. Each failed check returns false,
     * which becomes the failure toast.
     */
    public final void saveBase64Picture(WebSaveBody saveBody) {
        Disposable disposable = RxUtils.callToObservable(() -> {
            // base64String：data:image/png;base64,xxxx
            String base64String = saveBody.getBase64String();
            // 解析数据

            if (TextUtils.isEmpty(base64String) || !base64String.startsWith("data:image")) {
                return false;
            }
            // The payload starts after the first comma: in data:image/png;base64,PAYLOAD the meta
            // part is data:image/png;base64 and only PAYLOAD is decoded.
            int splitIndex = base64String.indexOf(',');
            if (splitIndex == -1) {
                return false;
            }
            String mimeTypeWithMeta = base64String.substring(0, splitIndex);
            if (!mimeTypeWithMeta.endsWith(";base64")) {
                return false;
            }
            String mimeType = "image/*";
            Logger.e("mimeType:" + mimeType);

            // Base64.decode throws IllegalArgumentException on bad input, and the error handler
            // below logs it and shows the failure toast.
            byte[] decoded = Base64.decode(base64String.substring(splitIndex + 1), Base64.DEFAULT);
            boolean displayed = false;
            if (decoded != null) {
                String fileName = "example_" + System.currentTimeMillis() + ".jpg";
                Uri outputFileUri = MediaSaver.insertImage(ActivityUtils.getApp(), fileName, "ExampleNews", "image/*", null);
                displayed = FileUtils.copyStreamToUri(new ByteArrayInputStream(decoded), outputFileUri);
                if (displayed) {
                    MediaSaver.finishPending(ActivityUtils.getApp(), outputFileUri, null);
                }
            }
            return displayed;
        }).compose(RxUtils.ioToMainThreadScheduler()).subscribe(aBoolean -> {
            if (aBoolean) {
                ToastUtils.show(R.string.z2);
            } else {
                ToastUtils.show(R.string.u2);
            }
        }, throwable -> {
            Logger.e("saveBase64 ,t:" + throwable.getMessage());
            ToastUtils.show(R.string.u2);
        });
        disposables.add(disposable);
    }

    @JavascriptInterface
    public void QRInfo(String arg) {//解析二维码
        // A body that Gson reads as null does nothing. Otherwise the QR image is decoded inside an
        // observable, and a missing file or an unreadable code yields an empty string for
        // QrCodeObserver.
        QrInfo qrInfo = new com.google.gson.Gson().fromJson(arg, QrInfo.class);
        if (qrInfo != null) {
            RxUtils.callToObservable(() -> {
                // Decoding happens only for a file that getCachedFile returns and that exists.
                File qrcodeFile = ImageLoader.getInstance().getCachedFile(qrInfo.qrUrl);
                if (qrcodeFile != null && qrcodeFile.exists()) {
                    String qrResult = QrCodes.decodeQrFromPath(qrcodeFile.getPath());
                    if (!TextUtils.isEmpty(qrResult)) {
                        return qrResult;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }).compose(RxUtils.ioToMainThreadScheduler()).subscribe(new QrCodeObserver(this));
        }
    }

    @JavascriptInterface
    public void weChatApplet(String arg) {//打开其他小程序
        // Ignored when the argument parses to null; otherwise the mini-program dialog opens on the
        // UI thread.
        AppletInfo appletInfo = JsonUtils.fromJson(arg, AppletInfo.class);
        if (appletInfo == null) {
            return;
        }
        ClipboardUtils.runOnUiThread(() -> RouterUtils.openMiniProgramDialog(false, appletInfo.appletId, appletInfo.appletPath, ""));
    }

    @JavascriptInterface
    public void alert(final String msg) {//弹出提示信息
        Logger.t("JavascriptInterface").log("alert");
        ClipboardUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog uses the bridge's view context and shows the page's message as its
                // text.
                DialogUtils.INSTANCE.showCommonDialog(context, null, msg, null, true);
            }
        });
    }

    @JavascriptInterface
    public void cyolInAppRouter(String arg) {//APP路由跳转
        Logger.t("JavascriptInterface").log("cyolInAppRouter" + arg);
        // Returns early, before any parsing, when Throttle.isThrottled is true for this exact
        // argument string.
        if (Throttle.isThrottled(arg)) {
            return;
        }
        H5RouterBody routerBody = JsonUtils.fromJson(arg, H5RouterBody.class);
        if (routerBody != null) {
            CardBody cardBody = new CardBody();
            try {
                // forwardType must parse as an int; a missing or non-numeric value drops the whole
                // request without notice.
                cardBody.setForwardType(Integer.parseInt(routerBody.getForwardType()));
            } catch (NumberFormatException e) {
                return;
            }
            // contId is set only when it is all digits: "123" is used, while "12a" or an empty
            // value leaves it unset.
            if (!TextUtils.isEmpty(routerBody.getContId()) && routerBody.getContId().matches("\\d+")) {
                cardBody.setContId(Long.parseLong(routerBody.getContId()));
            }
            cardBody.setLink(routerBody.getLink());
            cardBody.setName(routerBody.getName());
            cardBody.setWechatAppId(routerBody.getWechatAppId());
            ClipboardUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RouterUtils.open(cardBody, null);
                }
            });
        }
    }

    @JavascriptInterface
    public void webOnPopView(final String arg) {//浮层广告链接
        // close_type decides whether the close icon is shown. key_event either adds the floating
        // layout, only while none is present, or removes it; any other event does nothing.
        ClipboardUtils.runOnUiThread(() -> {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            WebOnPopBean webOnPopBean = gson.fromJson(arg, WebOnPopBean.class);
            System.out.println("arg = " + arg);
            if (webOnPopBean != null) {
                String clickClose = webOnPopBean.getClose_type();
                boolean isDisplayClickClose = WebOnPopBean.Utils.isNotShowCloseIcon(clickClose);

                System.out.println("clickClose = " + clickClose);
                String keyEvent = webOnPopBean.getKey_event();//下落键
                boolean isDownKeyEvent = WebOnPopBean.Utils.isShowEvent(keyEvent);
                if (isDownKeyEvent) {
                    System.out.println("isDownKeyEvent");
                    boolean hasAddOnPopAdLayout = OnPopAdUtils.hasOnPopAdLayout(context);
                    if (!hasAddOnPopAdLayout) {
                        OnPopAdUtils.addOnPopAdLayout(webView, webOnPopBean, !isDisplayClickClose);
                    }
                } else if (WebOnPopBean.Utils.isHideEvent(keyEvent)) {//上升键
                    System.out.println("isUpKeyEvent");
                    OnPopAdUtils.removeOnPopAdLayout(context);
                }
            }
        });
    }

    @JavascriptInterface
    public void webOnClose(final String arg) {//关闭浮层广告
        // The argument is unused; each call removes the floating layout.
        ClipboardUtils.runOnUiThread(() -> {
            System.out.println("webOnClose");
            OnPopAdUtils.removeOnPopAdLayout(context);
        });
    }

    @JavascriptInterface
    public void loginInfo() {//H5监听是否需要登录刷新页面
        // If the user is already logged in, the page is told at once. Otherwise the bridge
        // registers for user-state changes, and userStateChange passes a later login to
        // notifyLoginSuccess.
        ClipboardUtils.runOnUiThread(() -> {
            if (LoginChecker.isLoggedIn()) {
                notifyLoginSuccess();
                return;
            }
            UserManager.registerStateListener(JsBridge.this);
        });
    }

    @JavascriptInterface
    public void getLoginMessage(String arg) {//H5获取是否登录等信息
        if (Throttle.isThrottled(arg)) {
            return;
        }
        H5LoginRequestBody requestBody = JsonUtils.fromJson(arg, H5LoginRequestBody.class);
        if (requestBody != null) {
            // Replies at once when the user is logged in or when forceGetLoginInfo is anything but
            // "1", so a logged-out user then gets empty fields. Only "1" without a login waits for
            // LoginChecker's default login flow before replying.
            if (UserManager.isLogin() || !"1".equals(requestBody.getForceGetLoginInfo())) {
                sendLoginMessage(requestBody.getFunctionType());
            } else {
                LoginChecker.runAfterLoginDefault(new Runnable() {
                    @Override
                    public void run() {
                        sendLoginMessage(requestBody.getFunctionType());
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        // Identity goes only to pages that isAppPage accepts; any other page, or a missing user,
        // gets null.
        if (userInfo != null && isAppPage()) {
            HashMap<String, String> map = new HashMap<>(3);
            map.put("userId", userInfo.getUserId());
            map.put("userIphone", userInfo.getMobile());
            map.put("userToken", userInfo.getToken());
            // 用户昵称
            map.put("name", userInfo.getSname());
            return JsonUtils.toJson(map);
        }
        return null;
    }

    /**
     * Whether the web view shows one of the app's own pages: its host is the API server's host or
     * a sibling of it (api.news.example gives wap.news.example, mp.news.example, ...). Only those
     * pages get the user's id, phone and token. The address is read on the main thread, as the web
     * view requires; bridge methods are called on another one.
     */
    private boolean isAppPage() {
        // The task is posted to the main thread, and url.get() blocks until it has run there; the
        // second get() returns the same stored result.
        FutureTask<String> url = new FutureTask<>(webView::getUrl);
        ClipboardUtils.runOnUiThread(url);
        String own = Uri.parse(ApiBaseUrlProvider.getBaseUrl()).getHost();
        try {
            String host = url.get() == null ? null : Uri.parse(url.get()).getHost();
            // Besides an exact match, the host may end with the API host from its first dot on:
            // with own news.example.org the suffix is .example.org, so a.example.org passes but
            // otherexample.org fails, because the dot is part of the suffix. An API host without a
            // dot allows exact matches only.
            return host != null && own != null && (host.equalsIgnoreCase(own)
                    || own.indexOf('.') >= 0 && host.toLowerCase().endsWith(own.substring(own.indexOf('.')).toLowerCase()));
        } catch (Exception e) {
            // An interrupted or failed read of the address counts as not an app page.
            return false;
        }
    }

    public final void sendLoginMessage(String functionType) {//H5获得登录消息
        // Read on the calling thread, before the post below. Pages that fail the check get an
        // empty userId and empty name, picture and token.
        boolean appPage = isAppPage();
        JsonObject params = new JsonObject();
        params.addProperty("userId", appPage ? UserManager.getUserId2() : "");

        UserInfo userInfo = appPage ? UserManager.getUserInfo() : null;
        ClipboardUtils.runOnUiThread(() -> {
            if (userInfo != null) {
                params.addProperty("userName", userInfo.getSname());
                params.addProperty("userImgUrl", userInfo.getPic());
                params.addProperty("h5Token", userInfo.getToken());
                params.addProperty("isNewUser", userInfo.getIsNewUser());
            } else {
                params.addProperty("userName", "");
                params.addProperty("userImgUrl", "");
                params.addProperty("h5Token", "");
            }
            params.addProperty("functionType", functionType);
            // loginState reports the real login state even for pages that fail the check, and
            // isNewUser is only sent along with a user record.
            params.addProperty("loginState", UserManager.isLogin() ? 1 : 0);
            params.addProperty("appVersion", ActivityUtils.getAppLongVersionCode());
            // JsonObject.toString gives a JSON literal, so the page function receives an object
            // argument.
            webView.loadUrl("javascript:webOnLoginMessage(" + params + ")");
        });
    }

    @JavascriptInterface
    public void downloadInfo(String arg) {
        Logger.t("JavascriptInterface").log("downloadInfo");
        DownloadInfo info = JsonUtils.fromJson(arg, DownloadInfo.class);
        // Nothing happens without a parsed body and a top activity. After a grant, type "1"
        // downloads media, "2" a document and any other value an image. A refusal calls
        // ViewHelper.showLayoutDialog when storage is permanently denied, and shows a toast
        // otherwise.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (info != null && topActivity != null) {
            ClipboardUtils.runOnUiThread(() -> PermissionsKt.requestPermissionsByType(topActivity, "3", grant -> {
                if (grant) {
                    if (TextUtils.equals(info.type, "1")) {// media
                        downloadMedia(info.url);
                    } else if (TextUtils.equals(info.type, "2")) {// document
                        downloadDocument(info.url);
                    } else {// image
                        downloadWithManager(info.url);
                    }
                } else {
                    boolean isPermanentlyDenied = PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions());
                    if (isPermanentlyDenied) {
                        ViewHelper.showLayoutDialog(context);
                    } else {
                        ToastUtils.show(R.string.M2);
                    }
                }
            }));
        }
    }

    @JavascriptInterface
    public void saveBase64Image(String arg) {
        WebSaveBody saveBody = JsonUtils.fromJson(arg, WebSaveBody.class);
        Activity topActivity = ActivityUtils.getTopActivity();
        Logger.e("saveBase64Image ,activity==" + topActivity);
        if (saveBody != null && topActivity != null) {
            Logger.e("saveBase64Image");
            // Same permission flow as downloadInfo; a grant hands the body to saveBase64Picture.
            ClipboardUtils.runOnUiThread(() -> PermissionsKt.requestPermissionsByType(topActivity, "3", grant -> {
                if (grant) {
                    saveBase64Picture(saveBody);
                } else {
                    boolean isPermanentlyDenied = PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions());
                    if (isPermanentlyDenied) {
                        ViewHelper.showLayoutDialog(context);
                    } else {
                        ToastUtils.show(R.string.M2);
                    }
                }
            }));
        }
    }

    @JavascriptInterface
    public void shareInfo(final String arg) {
        ClipboardUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prefers findActivity and falls back to getActivity on the view context; the
                // fragment manager then comes from BaseActivity or CompatActivity.
                Activity topActivity = app.util2.ActivityUtils.findActivity(context);
                if (topActivity == null) {
                    topActivity = app.util2.ActivityUtils.getActivity(context);
                }
                FragmentManager fm;
                if (topActivity instanceof BaseActivity) {
                    fm = ((BaseActivity) topActivity).getSupportFragmentManager();
                } else {
                    fm = ((CompatActivity) topActivity).getSupportFragmentManager();
                }
                // Sharing runs only when the body parses and a fragment manager exists.
                ShareBody shareBody = JsonUtils.fromJson(arg, ShareBody.class);
                LinkShareHelper shareHelper = new LinkShareHelper();
                if (shareBody != null && fm != null) {
                    shareHelper.share(shareBody, fm, null);
                }
            }
        });
    }

    /**
     * Calls webOnLogin with user id, phone, token and name, but only when a user exists and the
     * page passes isAppPage. The log line prints the key names, not the values.
     */
    public final void notifyLoginSuccess() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null && isAppPage()) {
            HashMap<String, String> map = new HashMap<>(3);
            map.put("userId", userInfo.getUserId());
            // 手机号
            map.put("userIphone", userInfo.getMobile());
            // 令牌
            map.put("userToken", userInfo.getToken());
            // 用户昵称
            map.put("name", userInfo.getSname());
            Logger.e("loginSuccess ,map:" + map.keySet());
            webView.loadUrl("javascript:webOnLogin(" + new com.google.gson.Gson().toJson(map) + ")");
        }
    }

    @Override
    public void userStateChange(boolean login) {
        // Logouts are not passed on; only a login reaches the page.
        if (login) {
            notifyLoginSuccess();
        }
    }

    /**
     * Keeps one loading dialog per activity: an existing one found by findLoading is reused rather
     * than stacked.
     */
    private void showLoading() {
        FragmentActivity activity = app.util2.ActivityUtils.findFragmentActivity(context);
        if (activity != null) {
            LoadingFragment fragment = LoadingFragment.findLoading(activity.getSupportFragmentManager());
            if (fragment == null) {
                fragment = LoadingFragment.newInstance(false);
                LoadingFragment.showLoading(activity.getSupportFragmentManager(), fragment);
            }
        }
    }

    /**
     * Dismisses the loading dialog if one is showing. With no fragment activity or no dialog, it
     * does nothing.
     */
    private void hideLoading() {
        FragmentActivity activity = app.util2.ActivityUtils.findFragmentActivity(context);
        if (activity != null) {
            LoadingFragment fragment = LoadingFragment.findLoading(activity.getSupportFragmentManager());
            if (fragment != null) {
                LoadingFragment.dismissQuietly(fragment);
            }
        }
    }

    /**
     * Static accessors that let DownloadCallback and QrCodeObserver reach the bridge's state and
     * loading helpers.
     */
    public static CompositeDisposable getDisposables(JsBridge jsBridge) {
        return jsBridge.disposables;
    }

    public static WebView getWebView(JsBridge jsBridge) {
        return jsBridge.webView;
    }

    public static void hideLoadingOf(JsBridge jsBridge) {
        jsBridge.hideLoading();
    }

    public static void showLoadingOf(JsBridge jsBridge) {
        jsBridge.showLoading();
    }

    public static Context getContext(JsBridge jsBridge) {
        return jsBridge.context;
    }

    public static void sendLoginMessageOf(JsBridge jsBridge, String functionType) {
        jsBridge.sendLoginMessage(functionType);
    }

    /**
     * clear() disposes the held subscriptions but leaves the composite usable for later calls, and
     * unregistering stops login callbacks to this bridge.
     */
    public void unSubscribe() {
        disposables.clear();
        UserManager.unregisterStateListener(this);
    }
}
