/*
 * Implements operateWXData, acting only when data.api_name is webapi_getuserinfo. It requests the
 * scope.userInfo permission through AppletScopeManager and records the outcome. If permission is
 * granted, it asks the main process over IPC for the user's info and reshapes the JSON result into
 * a response with a userInfo object plus empty signature, encryptedData, rawData and iv strings.
 * Control flows from the scope request to authResultCallback, then callInMainProcess, then the IPC
 * callback, and finally the ICallback. A denial goes to authDeny, and any other api_name returns
 * without calling the callback.
 */
package com.syvonix.lib.applet.api.finstore;


import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.ApiResultsKt;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppletStartCallback;
import com.syvonix.lib.applet.ipc.HostIpcApi;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest;
import com.syvonix.lib.applet.modules.log.FLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作微信数据
 */
public class OperateWXDataApi extends BaseApi {

    private final Host host;

    public OperateWXDataApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    /**
     * Static accessor to the host of the given instance.
     */
    public static Host getHost(OperateWXDataApi api) {
        return api.host;
    }

    @Override
    public String[] apis() {
        return new String[]{
                "operateWXData"
        };
    }

    @Override
    public void invoke(final String event, final JSONObject param, final ICallback callback) {
        try {
            // A missing data object or api_name throws JSONException, which is caught at the end
            // and reported as a failure.
            JSONObject data = param.getJSONObject("data");
            String apiName = data.getString("api_name");
            if ("webapi_getuserinfo".equals(apiName)) {
                final AppletScopeManager scopeManager = new AppletScopeManager(getContext(), host.getAppId());
                ScopeRequest request = new ScopeRequest();
                request.addScope("scope.userInfo");
                request.setAlwaysRequest(true);
                scopeManager.requestScope(host, request, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isAuthorized) {
                        // The grant or denial is recorded before branching, so both outcomes are
                        // stored.
                        scopeManager.authResultCallback("scope.userInfo", isAuthorized);
                        if (isAuthorized) {
                            host.callInMainProcess("getUserInfo", new Function1<HostIpcApi, Object>() {
                                @Override
                                public Object invoke(HostIpcApi hostIpcApi) {
                                    try {
                                        hostIpcApi.getUserInfo(new AppletStartCallback.IpcCallback() {

                                            @Override
                                            public void onFailure(int errorCode, String errorMsg) {
                                                callback.onFail();
                                            }

                                            @Override
                                            public void onSuccess(String result) {
                                                Map<String, Object> value = null;
                                                // A null or empty result yields an empty map, so
                                                // nickName and avatarUrl are null and the null puts
                                                // leave those keys out of userInfo.
                                                if (result != null && !result.isEmpty()) {
                                                    Gson gson = new Gson();
                                                    TypeToken<Map<String, Object>> typeToken = new TypeToken<Map<String, Object>>() {
                                                    };
                                                    // Gson reads untyped JSON numbers as Double, so a
                                                    // numeric gender of 1 from the host arrives as 1.0.
                                                    value = gson.fromJson(result, typeToken.getType());
                                                }
                                                if (value == null) {
                                                    value = new HashMap<>();
                                                }
                                                try {
                                                    JSONObject response = new JSONObject();
                                                    JSONObject userInfo = new JSONObject();
                                                    userInfo.put("nickName", value.get("nickName"));
                                                    userInfo.put("avatarUrl", value.get("avatarUrl"));
                                                    // 默认值，宿主返回的同名字段会在下面覆盖
                                                    userInfo.put("gender", "0");
                                                    userInfo.put("city", "");
                                                    userInfo.put("province", "");
                                                    userInfo.put("country", "");
                                                    userInfo.put("language", "zh-CN");
                                                    // Every field from the host is copied, including
                                                    // nickName and avatarUrl again and any keys beyond
                                                    // the defaults.
                                                    for (Object key : value.keySet()) {
                                                        userInfo.put((String) key, value.get(key));
                                                    }
                                                    JSONObject data = new JSONObject();
                                                    data.put("userInfo", userInfo);
                                                    // The signature, encryptedData, rawData and iv
                                                    // fields are always empty strings in this response.
                                                    data.put("signature", "");
                                                    data.put("encryptedData", "");
                                                    data.put("rawData", "");
                                                    data.put("iv", "");
                                                    response.put("data", data);
                                                    callback.onSuccess(response);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callback.onFail();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                // A cancelled IPC request is passed through as a
                                                // cancel, not a failure.
                                                callback.onCancel();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // A dead link to the main process (RemoteException) too: the Kotlin interface declares none.
                                        e.printStackTrace();
                                        callback.onFail();
                                    }
                                    return null;
                                }
                            });
                        } else {
                            // Denial is reported through authDeny with the event name.
                            ApiResultsKt.authDeny(callback, event);
                        }
                        return null;
                    }
                });
            }
        } catch (JSONException e) {
            // Only JSON errors thrown synchronously reach here. Errors in the asynchronous
            // callbacks are handled inside them.
            FLog.e("OperateWXData", null, e);
            callback.onFail();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
