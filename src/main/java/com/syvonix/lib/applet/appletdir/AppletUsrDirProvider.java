package com.syvonix.lib.applet.appletdir;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvonix.lib.applet.config.AppConfig;

/** The applet's usr folder. */
public class AppletUsrDirProvider extends AbsAppletDirProvider {

    public AppletUsrDirProvider(@NonNull Context context, @NonNull String storeName, @NonNull String frameworkVersion, @NonNull String appId) {
        super(context, storeName, frameworkVersion, appId);
    }

    @NonNull
    @Override
    protected String getDirName() {
        return "usr";
    }

    @NonNull
    public static AppletUsrDirProvider createByAppConfig(@NonNull Context context, @NonNull AppConfig appConfig) {
        // Of the config's values, only the store name and app id locate the folder.
        return new AppletUsrDirProvider(context, appConfig.getStoreName(), appConfig.getFrameworkVersion(), appConfig.getAppId());
    }
}
