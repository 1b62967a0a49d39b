/*
 * getCache builds the SimpleCache on its first call and returns that same instance afterwards. It
 * is synchronized so that two threads calling at once cannot each build a cache over the same
 * folder.
 */
package cache;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache of played video, 200 MB under the app's cache folder.
 */
public class VideoCache {

    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes, the size past which the evictor drops the least
     * recently used content.
     */
    private static final long MAX_BYTES = 200L * 1024 * 1024;
    private static SimpleCache cache;

    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            // Only the application context is used, so the static cache keeps no activity alive.
            Context app = context.getApplicationContext();
            cache = new SimpleCache(new File(app.getCacheDir(), "video"),
                new LeastRecentlyUsedCacheEvictor(MAX_BYTES), new StandaloneDatabaseProvider(app));
        }
        return cache;
    }
}
