/*
 * Handles messages that WeChat delivers through the ShareSDK handler base class. A plain message
 * only brings this app to the front. An app-extend message carries a JSON link in its extInfo,
 * which is parsed into a LinkBody. Its id and name are stored as launch attribution in the
 * analytics singleton, and the body is then passed to the router to open.
 */
package com.belvaren.zqzx.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.belvaren.zqzx.ui.link.LinkBody;

import app.constants.RouterUtils;

import app.sdk.AnalyticsHelper;

import app.json.JsonUtils;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // The launcher intent of this same package brings the app up; the message contents are
            // not read here.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

        // Only WXAppExtendObject carries extInfo, so every other media type is ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {

            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

            // extInfo carries a JSON link body to open
            String extInfo = obj.extInfo;
            Log.d("WXEntryActivity", "extInfo=" + extInfo);
            if (!TextUtils.isEmpty(extInfo)) {
                // A null parse result skips both the analytics and the routing.
                LinkBody body = JsonUtils.fromJson(extInfo, LinkBody.class);
                if (body != null) {
                    // A missing id or name becomes "", so analytics always receives a string and
                    // never null.
                    String contId = body.getContId() != null ? body.getContId() : "";
                    String name = body.getName() != null ? body.getName() : "";

                    // Launch source, id and title are recorded before the body is handed to the
                    // router.
                    AnalyticsHelper.instance.setLaunchSource("微信唤起");
                    AnalyticsHelper.instance.setLaunchContentId(contId);
                    AnalyticsHelper.instance.setLaunchContentTitle(name);

                    RouterUtils.handleLink(body);
                }
            }
        }
    }
}
