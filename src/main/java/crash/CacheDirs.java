package crash;

import android.content.Context;

import com.belvaren.zqzx.bean.parse.CacheInfo;

import java.io.File;

import app.util2.ActivityUtils;
import app.util2.CacheManager;

/**
 * The app's cache and data folders. Everything under the cache root counts toward the size shown
 * in the settings and goes when the cache is cleared.
 */
public final class CacheDirs {
    private static CacheManager cacheManager;

    private CacheDirs() {
    }

    private static Context app() {
        return ActivityUtils.getApp();
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File getCacheRoot() {
        return app().getCacheDir();
    }

    public static File getCacheDir() {
        return dir(getCacheRoot(), "data");
    }

    public static File getWebCacheDir() {
        return dir(getCacheRoot(), "web");
    }

    public static File getCrashDir() {
        return dir(getCacheRoot(), "crash");
    }

    /** Where the user's own profile reply is kept. */
    public static File getMineUsersCache() {
        return new File(getCacheDir(), "mine_users.json");
    }

    public static File getRootDir() {
        return app().getFilesDir();
    }

    /** The unpacked H5 pages (ContentHtmlBuilder reads them from the root's android_dist). */
    public static File getDistRootDir() {
        return dir(getRootDir(), "android_dist");
    }

    public static synchronized CacheManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new CacheManager(dir(getCacheRoot(), "files"));
        }
        return cacheManager;
    }

    /** Where ReadCache keeps the ids of the nodes read. */
    public static String readCachePath() {
        return new File(getCacheDir(), "read_cache.json").getPath();
    }

    /** Where NodeCache keeps the order of the named node list. */
    public static String nodeCachePath(String name) {
        return new File(getCacheDir(), "node_cache_" + name + ".json").getPath();
    }

    public static String currentCachePath() {
        return new File(getCacheDir(), "node_cache_current.json").getPath();
    }

    public static void saveObject(String path, Object value) {
        DiskCache.put(new File(path), value);
    }

    public static CacheInfo loadReadCache() {
        return DiskCache.get(new File(readCachePath()), CacheInfo.class);
    }

    public static CacheInfo loadNodeCache(String name) {
        return DiskCache.get(new File(nodeCachePath(name)), CacheInfo.class);
    }

    public static CacheInfo loadCurrentCache() {
        return DiskCache.get(new File(currentCachePath()), CacheInfo.class);
    }

    public static String getCacheSize() {
        return CacheCleaner.totalCacheSize(app());
    }

    public static void clearCache() {
        CacheCleaner.clearAll(app());
    }
}
