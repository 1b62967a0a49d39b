package com.syvonix.lib.applet.appletdir;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvonix.lib.applet.config.AppConfig;
import com.syvonix.lib.applet.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * One of an applet's own folders (usr, temp, store) under its folder in the store, and the
 * finfile:// paths that name files in them: finfile://usr/path, finfile://tmp_name, finfile://store_name.
 */
public abstract class AbsAppletDirProvider {

    public static final String FIN_FILE_SCHEME = "finfile://";
    private static final String USR_PREFIX = FIN_FILE_SCHEME + "usr/";
    private static final String TMP_PREFIX = FIN_FILE_SCHEME + "tmp_";
    private static final String STORE_PREFIX = FIN_FILE_SCHEME + "store_";

    private final Context context;
    private final String storeName;
    private final String appId;

    protected AbsAppletDirProvider(@NonNull Context context, @NonNull String storeName, @NonNull String frameworkVersion, @NonNull String appId) {
        this.context = context;
        this.storeName = storeName;
        this.appId = appId;
    }

    @NonNull
    protected abstract String getDirName();

    /** The folder, made where missing. */
    @NonNull
    public File getDirForWrite() {
        File dir = new File(StorageUtil.INSTANCE.getMiniAppDirWithoutFramework(context, storeName, appId), getDirName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file of this folder by its name or path in it. */
    @NonNull
    public File getFileCompat(@NonNull String name) {
        return new File(getDirForWrite(), name);
    }

    /** The absolute path a finfile:// path names; any other path is handed back as it is. */
    @NonNull
    public static String convertFinFilePath(@NonNull Context context, @NonNull AppConfig appConfig, @NonNull String path) {
        AbsAppletDirProvider provider;
        String name;
        if (path.startsWith(USR_PREFIX)) {
            provider = AppletUsrDirProvider.createByAppConfig(context, appConfig);
            name = path.substring(USR_PREFIX.length());
        } else if (path.startsWith(TMP_PREFIX)) {
            provider = AppletTempDirProvider.createByAppConfig(context, appConfig);
            name = path.substring(FIN_FILE_SCHEME.length());
        } else if (path.startsWith(STORE_PREFIX)) {
            provider = AppletStoreDirProvider.createByAppConfig(context, appConfig);
            name = path.substring(FIN_FILE_SCHEME.length());
        } else {
            return path;
        }
        File file = provider.getFileCompat(name);
        if (!isInside(provider.getDirForWrite(), file)) {
            throw new IllegalArgumentException("Path is outside the applet folder: " + path);
        }
        return file.getAbsolutePath();
    }

    private static boolean isInside(@NonNull File dir, @NonNull File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** As above; with existingOnly, null where the file isn't there. */
    @Nullable
    public static String convertFinFilePath(@NonNull Context context, @NonNull AppConfig appConfig, @NonNull String path, boolean existingOnly) {
        String absolutePath = convertFinFilePath(context, appConfig, path);
        if (existingOnly && !new File(absolutePath).exists()) {
            return null;
        }
        return absolutePath;
    }
}
