package com.syvonix.lib.applet.ftpkg;

import android.text.TextUtils;

import com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.text.StringsKt;

/**
 * Static front over one shared manager. Every path passes through StringsKt.removePrefix with "/" before it reaches
 * the manager or the handle cache, so cached keys and calls to the manager see the same form.
 */
public class FtpkgFiles {
    private static final FinClipSDKCoreManager getFileStat = new FinClipSDKCoreManager.Builder().build();
    private static final ConcurrentHashMap<String, Boolean> flagCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> clearHandles = new ConcurrentHashMap<>();

    public static void setFlag(String key, boolean value) {
        // ConcurrentHashMap rejects a null key, so a null key throws here.
        flagCache.put(key, value);
    }

    public static FinClipSDKCoreManager getManager() {
        return getFileStat;
    }

    public static byte[] readFile(long flagValue, String flag) {
        String trimmed = StringsKt.removePrefix(flag, "/");
        return getFileStat.makeFileReadInFtpkg(flagValue, trimmed);
    }

    public static boolean isFlagSet(String key) {
        // A null or empty key, a missing entry and a stored false all read as false.
        if (TextUtils.isEmpty(key)) return false;
        Boolean flag = flagCache.get(key);
        return Boolean.TRUE.equals(flag);
    }

    // Opens the package and caches its handle by path; a zero handle is not cached.
    public static long openHandle(String key) {
        String trimmed = StringsKt.removePrefix(key, "/");
        synchronized (FtpkgFiles.class) {
            if (clearHandles.containsKey(trimmed)) {
                // Returns the cached handle without calling makeOpenFtpkg again.
                return clearHandles.get(trimmed);
            }
        }
        long flag = getFileStat.makeOpenFtpkg(trimmed);
        // A zero handle still goes back to the caller, so every later call with that path tries to
        // open it again.
        if (flag != 0) {
            clearHandles.put(trimmed, flag);
        }
        return flag;
    }

    public static void clearHandles() {
        synchronized (FtpkgFiles.class) {
            clearHandles.clear();
        }
    }

    public static int storeFile(long flagValue, String flag, String data) {
        String trimmed = StringsKt.removePrefix(flag, "/");
        return getFileStat.makeFileStoreInFtpkg(flagValue, trimmed, data);
    }

    public static FinClipSDKCoreManager.fc_pack_stat statFile(long flagValue, String flag) {
        String trimmed = StringsKt.removePrefix(flag, "/");
        return getFileStat.makeFileStatInFtpkg(flagValue, trimmed);
    }

    public static void removeFlag(String key) {
        flagCache.remove(key);
    }

    public static void resetHandles() {
        synchronized (FtpkgFiles.class) {
            clearHandles.clear();
        }
    }

    /** An ftpkg package file's content, unpacked by the SDK core. */
    public static byte[] decompress(String path) {
        return getFileStat.makeDecompressFile(StringsKt.removePrefix(path, "/"));
    }

    /** Decrypts an ftpkg package file's content with the core's key (SubpackageManager.getDecryptKey). */
    public static byte[] decrypt(byte[] data, String key) {
        return getFileStat.makeDecrypt(data, key);
    }

    public static String readFsJson(long flagValue, String flag) {
        String trimmed = StringsKt.removePrefix(flag, "/");
        return getFileStat.makeGetFsJson(flagValue, trimmed);
    }
}
