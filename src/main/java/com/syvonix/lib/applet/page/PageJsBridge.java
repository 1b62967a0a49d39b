package com.syvonix.lib.applet.page;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvonix.lib.applet.api.system.SystemInfoHandler;
import com.syvonix.lib.applet.ftpkg.FtpkgFiles;
import com.syvonix.lib.applet.jsbridge.JSBridgeBase;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.page.view.webview.PageWebView;
import com.syvonix.lib.applet.utils.AppResourceUtils;
import com.syvonix.lib.applet.utils.FileUtils;


import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageJsBridge extends JSBridgeBase {

    private Host host;
    private PageWebView webView;
    private BridgeListener listener;

    public interface BridgeListener {
        void onInvoke(@NonNull PageWebView webView, String callbackId, String event, String param);

        void onPublish(@NonNull PageWebView webView, String subscribeId, String event, String param);
    }

    public PageJsBridge(@NonNull PageWebView webView) {
        this.webView = webView;
        this.host = webView.getHost();
    }

    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void invoke2(String params, String callbackId, @NonNull String method) {
        if (listener != null) {
            listener.onInvoke(webView, params, callbackId, method);
        }
    }

    @Override
    public void removeHandler(String event, String subscribeId) {
        // Both values are inserted verbatim and unquoted, so they must already be valid JavaScript
        // expressions.
        String javascript = String.format("javascript:FinChatJSBridge.invokeCallbackHandler(%s,%s)", event, subscribeId);
        webView.executeJavaScript(javascript, null);
    }

    @Override
    public void publish(String subscribeId, String event, String param) {
        // The flags are set before the listener runs.
        if ("custom_event_DOMContentLoaded".equals(subscribeId)) {
            webView.setDomContentLoaded(true);
        } else if ("custom_event_viewReady".equals(subscribeId)) {
            webView.setViewReady(true);
        }
        if (listener != null) {
            listener.onPublish(webView, subscribeId, event, param);
        }
    }

    @NonNull
    @Override
    public String getBridgeTag() {
        return "PageJSBridge@" + webView.getViewId();
    }

    @Nullable
    @Override
    public String handleSync(String event, String params) {
        // Unknown events return null. A null event throws, since switch on a String dereferences
        // it.
        switch (event) {
            case "getSystemInfoSync":
            case "getSystemInfo":
                return getSystemInfoResponse(event);
            case "loadJsFiles":
                return loadJsFiles(event, params);
        }
        return null;
    }

    /**
     * Integer division truncates: 2,500,000 ns gives 2 ms.
     */
    private long elapsedMillis(long time) {
        return (System.nanoTime() - time) / 1000000;
    }

    public JSONObject createOkResponse(String api) {
        JSONObject resp = new JSONObject();
        try {
            resp.put("errMsg", api + ":ok");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * The sync form nests the info under "data" beside errMsg, while the async form adds errMsg
     * into the info itself. Any exception yields null. The finally block logs the sync cost even
     * on failure.
     */
    private String getSystemInfoResponse(String api) {
        long t = System.nanoTime();
        try {
            JSONObject sysInfo = new SystemInfoHandler(host).getSystemInfo();
            switch (api) {
                case "getSystemInfoSync": {
                    JSONObject resp = createOkResponse(api);
                    resp.put("data", sysInfo);
                    return resp.toString();
                }
                case "getSystemInfo":
                    sysInfo.put("errMsg", api + ":ok");
                    return sysInfo.toString();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ("getSystemInfoSync".equals(api)) {
                FLog.d("PageJSBridge", "getSystemInfoSync cost time:" + elapsedMillis(t) + "ms");
            }
        }
        return null;
    }

    /**
     * A missing "paths" or malformed JSON yields null. Rejected paths are skipped, so scripts can
     * be shorter than paths and indexes may not line up.
     */
    private String loadJsFiles(String api, String params) {
        try {
            JSONObject param = new JSONObject(params);
            JSONArray paths = param.optJSONArray("paths");
            if (paths == null) {
                return null;
            }
            String path = host.getAppConfig().getMiniAppSourcePathWithoutSeparator(webView.getContext());
            JSONArray scripts = new JSONArray();
            for (int i = 0; i < paths.length(); i++) {
                if (!isWithinDirectory(path, paths.optString(i))) {
                    FLog.e("PageJSBridge", "loadJsFile rejected path: " + paths.optString(i));
                    continue;
                }
                // Checked per path. When it reports true, the file is read through
                // AppResourceUtils, otherwise straight from disk.
                if (FtpkgFiles.isFlagSet(host.getAppId())) {
                    loadJsFile(path, paths.optString(i), scripts);
                } else {
                    scripts.put(FileUtils.readFileAsString(new File(path, paths.optString(i))));
                }
            }
            return createOkResponse(api).put("scripts", scripts).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Canonical forms resolve ".." and symlinks. The trailing separator stops "/a/src2/x" matching
     * base "/a/src". A target equal to the base returns false, and so does an IOException.
     */
    private static boolean isWithinDirectory(String baseDir, String relPath) {
        try {
            File base = new File(baseDir).getCanonicalFile();
            File target = new File(base, relPath).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void loadJsFile(String path, String relPath, JSONArray scripts) {
        byte[] data = AppResourceUtils.readFileBytes(host, relPath, path);
        if (data != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            scripts.put(new String(data));
        } else {
            FLog.e("PageJSBridge", "loadJsFile failed for file: " + relPath);
        }
    }
}
