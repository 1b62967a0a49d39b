package memory;

import android.database.sqlite.SQLiteDatabase;

/**
 * Frees memory the process can do without when the system runs low (the Application's
 * onLowMemory and onTrimMemory call it beside clearing the image cache).
 */
public final class ResourceReleaser {

    private static final ResourceReleaser INSTANCE = new ResourceReleaser();

    private ResourceReleaser() {
    }

    public static ResourceReleaser getInstance() {
        return INSTANCE;
    }

    /** Lets SQLite give back the page caches of the app's open databases. */
    public void release() {
        SQLiteDatabase.releaseMemory();
    }
}
