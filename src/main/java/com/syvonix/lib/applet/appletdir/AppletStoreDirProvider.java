package com.syvonix.lib.applet.appletdir;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvonix.lib.applet.config.AppConfig;

/** The applet's store folder. */
public class AppletStoreDirProvider extends AbsAppletDirProvider {

    public AppletStoreDirProvider(@NonNull Context context, @NonNull String storeName, @NonNull String frameworkVersion, @NonNull String appId) {
        super(context, storeName, frameworkVersion, appId);
    }

    @NonNull
    @Override
    protected String getDirName() {
        return "store";
    }

    @NonNull
    public static AppletStoreDirProvider createByAppConfig(@NonNull Context context, @NonNull AppConfig appConfig) {
        // Of the config's values, only the store name and app id locate the folder.
        return new AppletStoreDirProvider(context, appConfig.getStoreName(), appConfig.getFrameworkVersion(), appConfig.getAppId());
    }
}
