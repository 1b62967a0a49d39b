/*
 * Handles menuButtonList, the call made when a registered more-menu item is clicked. It resolves
 * an icon bitmap, builds a JSON payload describing the current applet and the request, and hands
 * the click to one of three receivers: a listener cached in MoreMenuCallbackCache, the process's
 * capsule handler, or the main process over IPC. A network imageUrl skips loading and sends a null
 * icon. Any other imageUrl is loaded locally, with a snapshot of the current page as fallback,
 * through UiThreadBitmapCallback, which returns to the UI thread via SuccessRunnable or
 * ErrorRunnable before dispatching. The static accessors let those helper classes reach this
 * instance's private state.
 */
package com.syvonix.lib.applet.api.finstore;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.client.ProcessCapsuleHandlerKt;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletStartCallback;
import com.syvonix.lib.applet.ipc.HostIpcApi;
import com.syvonix.lib.applet.page.PageBase;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback;
import com.syvonix.lib.applet.modules.imageloader.ImageLoader;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.sdk.model.FetchWechatLoginInfo;
import com.syvonix.lib.applet.sdk.api.CapsuleHandler;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.utils.AppResourceUtils;
import com.syvonix.lib.applet.utils.CapsuleSupport;
import com.syvonix.lib.applet.ftpkg.FtpkgFiles;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuCallbackCache;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreMenuApi extends BaseApi {
    private final Activity activity;
    private final Host host;

    /**
     * Request key holding the menu item's icon location.
     */
    private static final String KEY_IMAGE_URL = "imageUrl";

    public MoreMenuApi(Host host) {
        super(host.getActivity());
        this.activity = host.getActivity();
        this.host = host;
    }

    // 供 UiThreadBitmapCallback 等回调类访问私有成员
    public static void dispatchMenuItem(MoreMenuApi api, FinAppInfo info, JSONObject param, Bitmap icon,
            ICallback callback, Function5<String, String, String, String, Bitmap, Unit> listener) {
        api.notifyMoreMenuClicked(info, param, icon, callback, listener);
    }

    public static Host getHost(MoreMenuApi api) {
        return api.host;
    }

    @Override
    public String[] apis() {
        return new String[]{
                "menuButtonList"
        };
    }

    @Override
    public void invoke(String event, JSONObject param, final ICallback callback) {
        // Only menuButtonList is acted on. Any other event returns without calling the callback.
        if ("menuButtonList".equals(event)) {
            handleMenuButtonList(event, param, callback);
        }
    }

    public static Activity getActivity(MoreMenuApi api) {
        return api.activity;
    }

    private void handleMenuButtonList(String event, final JSONObject param, final ICallback callback) {
        FLog.d("MoreMenuModule", String.format("invoke event:%s", event));
        // A null or empty parameter object fails at once.
        if (param == null || param.length() == 0) {
            callback.onFail();
            return;
        }
        final FinAppInfo info = host.getFinAppInfo();
        String callbackId = param.optString("miniProgramTypeMenuDataCallbackId");
        final Function5<String, String, String, String, Bitmap, Unit> listener;
        // A cached listener is looked up by id and then removed from the cache, so each id is used
        // for one click at most.
        if (!callbackId.isEmpty()) {
            // Removing the id first keeps it out of the params object that buildMenuParams embeds
            // in the payload.
            param.remove("miniProgramTypeMenuDataCallbackId");
            listener = (Function5<String, String, String, String, Bitmap, Unit>) MoreMenuCallbackCache.getCallbacks().get(callbackId);
            MoreMenuCallbackCache.getCallbacks().remove(callbackId);
        } else {
            listener = null;
        }

        final String iconUrl = param.optString(KEY_IMAGE_URL);
        // Network icons are not fetched on this path, and the click is dispatched immediately with
        // a null icon.
        if (URLUtil.isNetworkUrl(iconUrl)) {
            notifyMoreMenuClicked(info, param, null, callback, listener);
        } else {
            loadMenuIcon(iconUrl, new UiThreadBitmapCallback(this, info, param, callback, listener));
        }
    }

    private void loadMenuIcon(String iconUrl, FinCallback<Bitmap> callback) {
        // The current page snapshot is taken up front as the fallback icon for every failure
        // branch below, and is null when there is no current page.
        Bitmap defBitmap = toBitmap(host.getCurrentPage());
        // With no icon path, the snapshot is used directly. Without a snapshot either, the result
        // is onError(-1, "").
        if (TextUtils.isEmpty(iconUrl)) {
            if (defBitmap == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(defBitmap);
            }
            return;
        }

        if (URLUtil.isNetworkUrl(iconUrl)) {
            ImageLoader.Companion.get(activity).load(iconUrl, new BitmapCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    callback.onSuccess(bitmap);
                }

                @Override
                public void onLoadFailure() {
                    if (defBitmap == null) {
                        callback.onError(-1, "");
                    } else {
                        callback.onSuccess(defBitmap);
                    }
                }
            });
        } else {
            if (iconUrl.startsWith("finfile://")) {
                Bitmap bitmap = BitmapFactory.decodeFile(AbsAppletDirProvider.convertFinFilePath(activity, host.getAppConfig(), iconUrl));
                if (bitmap == null) {
                    bitmap = defBitmap;
                }
                if (bitmap == null) {
                    callback.onError(-1, "");
                } else {
                    callback.onSuccess(bitmap);
                }
                return;
            }
            // The leading slash is dropped because the path is appended directly to the applet
            // source directory below.
            if (iconUrl.startsWith("/")) {
                iconUrl = iconUrl.substring(1);
            }
            if (FtpkgFiles.isFlagSet(host.getAppId())) {
                // When isFlagSet reports true, the resource is made available on disk before
                // decoding.
                AppResourceUtils.ensureResourceFile(host, iconUrl);
            }
            // A missing or undecodable file gives a null bitmap and falls back to the page
            // snapshot.
            Bitmap bitmap = BitmapFactory.decodeFile(host.getAppConfig().getMiniAppSourcePath(activity) + iconUrl);
            if (bitmap == null) {
                bitmap = defBitmap;
            }
            if (bitmap == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(bitmap);
            }
        }
    }

    private void notifyMoreMenuClicked(
            FinAppInfo info,
            JSONObject param,
            Bitmap icon,
            ICallback callback,
            Function5<String, String, String, String, Bitmap, Unit> listener) {
        final String appId = info.getAppId();
        String menuId = param.optString("menuId");
        String path = param.optString("path");
        JSONObject extra = buildMenuParams(info, param);
        // buildMenuParams returns null only when building the JSON fails.
        if (extra == null) {
            callback.onFail();
            return;
        }
        CapsuleHandler capsuleHandler = ProcessCapsuleHandlerKt.getCapsuleHandler(FinAppProcessClient.INSTANCE);
        boolean support = CapsuleSupport.isOverridden(
                capsuleHandler,
                "getRegisteredMoreMenuItems");
        // The capsule route is used only when no listener is cached and a handler exists and
        // implements getRegisteredMoreMenuItems. Its result callbacks resolve the call.
        if (listener == null && capsuleHandler != null && support) {
            // The capsule handler reports the outcome, and each of its results maps to success
            // with no payload or to a bare failure.
            capsuleHandler.onRegisteredMoreMenuItemClicked(host.getActivity(), appId, path, menuId, extra.toString(), icon, new IAppletHandler.IAppletCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    callback.onSuccess(null);
                }

                @Override
                public void onCancel() {
                    callback.onFail();
                }

                @Override
                public void onFailure() {
                    callback.onFail();
                }
            });
        } else {
            // Reached when a listener was cached or no capsule handler supports the call. The work
            // runs inside callInMainProcess with the main process's IPC interface.
            host.callInMainProcess("onRegisteredMoreMenuItemClicked", new Function1<HostIpcApi, Object>() {
                @Override
                public Object invoke(HostIpcApi hostIpcApi) {
                    try {
                        if (listener != null) {
                            // The applet call succeeds before the listener runs, and the task is
                            // moved to the front after the listener returns.
                            callback.onSuccess(null);
                            listener.invoke(appId, path, menuId, extra.toString(), icon);
                            host.moveTaskToFront();
                        } else {
                            // The IPC result does not change the applet's result. Success is
                            // reported right after dispatch, and every IPC outcome only moves the
                            // task to the front.
                            hostIpcApi.onRegisteredMoreMenuItemClicked(appId, path, menuId, extra.toString(), icon, new AppletStartCallback.IpcCallback() {
                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    moveToFront();
                                }

                                @Override
                                public void onSuccess(String result) {
                                    moveToFront();
                                }

                                @Override
                                public void onCancel() {
                                    moveToFront();
                                }

                                private void moveToFront() {
                                    host.moveTaskToFront();
                                }
                            });
                            callback.onSuccess(null);
                        }
                    } catch (Exception e) {
                        // A dead link to the main process (RemoteException) too: the Kotlin interface declares none.
                        e.printStackTrace();
                        callback.onFail();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Builds the payload sent with the click: applet identity fields, the request params (without
     * the callback id), and wechatLoginInfo, which is an empty object when the app info has none.
     */
    private JSONObject buildMenuParams(FinAppInfo info, JSONObject param) {
        JSONObject r = new JSONObject();
        try {
            r.put("appTitle", info.getAppTitle());
            r.put("appAvatar", info.getAppAvatar());
            r.put("appId", info.getAppId());
            r.put("appType", info.getAppType());
            r.put("userId", info.getUserId());
            r.put("cryptInfo", info.getCryptInfo());
            r.put("params", param);

            JSONObject wechatLoginJsonInfo = new JSONObject();
            if (info.getWechatLoginInfo() != null) {
                FetchWechatLoginInfo wechatLoginInfo = info.getWechatLoginInfo();
                wechatLoginJsonInfo.put("phoneUrl", wechatLoginInfo.getPhoneUrl());
                wechatLoginJsonInfo.put("profileUrl", wechatLoginInfo.getProfileUrl());
                wechatLoginJsonInfo.put("wechatOriginId", wechatLoginInfo.getWechatOriginId());
            }
            r.put("wechatLoginInfo", wechatLoginJsonInfo);
            return r;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a snapshot of the given page, or null when there is no page.
     */
    private Bitmap toBitmap(PageBase page) {
        if (page == null) {
            return null;
        }
        return page.captureSnapshot(false);
    }

}
