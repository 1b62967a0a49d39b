/*
 * Handles callbacks from the push SDK's message receiver. Most callbacks pass the event to the
 * superclass and then log its contents. Opening a notification parses the notification's extras as
 * JSON into a LinkBody, records the launch source, content id and title in analytics, and routes
 * the app to that link. Registration stores the received registration id in preferences.
 */
package com.belvaren.zqzx.lib.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.belvaren.zqzx.ui.link.LinkBody;

import app.constants.RouterUtils;

import app.sdk.AnalyticsHelper;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import app.json.JsonUtils;

import app.prefs.AppPrefs;

public final class JPushReceiver extends JPushMessageReceiver {

    @NotNull
    private final String TAG = "JPushReceiver";

    @Override
    public void onConnected(@Nullable Context context, boolean isConnected) {
        // Each override calls super first, so the SDK's own handling runs before logging.
        super.onConnected(context, isConnected);
        // Logs the connection state only; no other action is taken on connect or disconnect.
        Log.d(this.TAG, "推送连接状态：" + (isConnected ? "在线" : "离线"));
    }

    @Override
    public void onMessage(@Nullable Context context, @Nullable CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Null messages are ignored without logging.
        if (customMessage != null) {
            Log.d(this.TAG, "【极光推送】在线自定义消息：\n标题：" + customMessage.title + "\n内容：" + customMessage.message + "\nExtra：" + customMessage.extra);
        }
    }

    @Override
    public void onNotifyMessageArrived(@Nullable Context context, @Nullable NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        if (notificationMessage != null) {
            // Whether push is stopped is queried at the moment of logging, not taken from the
            // message.
            Log.d(this.TAG, "通知到达：\n标题：" + notificationMessage.notificationTitle + "\n内容：" + notificationMessage.notificationContent + "\n携带信息：" + notificationMessage.notificationExtras + "\n是否离线：" + JPushInterface.isPushStopped(context));
        }
    }

    @Override
    public void onNotifyMessageOpened(@Nullable Context context, @Nullable NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        if (notificationMessage != null) {
            try {
                Log.d(this.TAG, "通知点击：\n标题：" + notificationMessage.notificationTitle + "\n内容：" + notificationMessage.notificationContent + "\n携带信息：" + notificationMessage.notificationExtras);
                // A null result skips analytics and routing; any exception from parsing, analytics
                // or routing is caught below and only printed.
                LinkBody linkBody = JsonUtils.fromJson(notificationMessage.notificationExtras, LinkBody.class);
                if (linkBody != null) {
                    AnalyticsHelper analyticsHelper = AnalyticsHelper.instance;
                    // Launch attribution is written before routing, with a null id or name
                    // replaced by an empty string.
                    analyticsHelper.setLaunchSource("App Push");
                    String contId = linkBody.getContId();
                    if (contId == null) {
                        contId = "";
                    }
                    analyticsHelper.setLaunchContentId(contId);
                    String name = linkBody.getName();
                    if (name == null) {
                        name = "";
                    }
                    analyticsHelper.setLaunchContentTitle(name);
                    RouterUtils.handleLink(linkBody);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRegister(@Nullable Context context, @Nullable String registrationId) {
        super.onRegister(context, registrationId);
        Log.d(this.TAG, "【极光推送】注册成功，RegistrationID：" + registrationId);
        // The stored token is what ThirdController.reportDeviceToken() later sends; registrationId is stored
        // as received, even if null.
        AppPrefs.setDeviceToken(registrationId);
    }

    @Override
    public void onTagOperatorResult(@Nullable Context context, @Nullable JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        StringBuilder sb = new StringBuilder();
        sb.append("标签设置回调 code=");
        // Each value is boxed so the conditional can yield null, which StringBuilder appends as
        // the text null; a null message therefore logs null for code, sequence and tags.
        sb.append(jPushMessage != null ? Integer.valueOf(jPushMessage.getErrorCode()) : null);
        sb.append(" sequence=");
        sb.append(jPushMessage != null ? Integer.valueOf(jPushMessage.getSequence()) : null);
        sb.append(" tags=");
        sb.append(jPushMessage != null ? jPushMessage.getTags() : null);
        Log.d(this.TAG, sb.toString());
    }
}
