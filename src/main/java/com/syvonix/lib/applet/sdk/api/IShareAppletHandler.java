package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.model.MenuShareContent;

import androidx.annotation.NonNull;

/**
 * 分享小程序
 */
public interface IShareAppletHandler {

    /**
     * 小程序分享
     * @param context
     * @param info 当前打开的小程序
     * @param menuShareContent 分享内容
     */
    void onShareApplet(@NonNull Context context, @NonNull FinAppInfo info, @NonNull MenuShareContent menuShareContent);
}
