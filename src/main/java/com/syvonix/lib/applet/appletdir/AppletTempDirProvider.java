package com.syvonix.lib.applet.appletdir;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvonix.lib.applet.config.AppConfig;

/** The applet's temp folder. */
public class AppletTempDirProvider extends AbsAppletDirProvider {

    public AppletTempDirProvider(@NonNull Context context, @NonNull String storeName, @NonNull String frameworkVersion, @NonNull String appId) {
        super(context, storeName, frameworkVersion, appId);
    }

    @NonNull
    @Override
    protected String getDirName() {
        return "temp";
    }

    @NonNull
    public static AppletTempDirProvider createByAppConfig(@NonNull Context context, @NonNull AppConfig appConfig) {
        // Of the config's values, only the store name and app id locate the folder.
        return new AppletTempDirProvider(context, appConfig.getStoreName(), appConfig.getFrameworkVersion(), appConfig.getAppId());
    }
}
