package offline;

import java.io.File;

import crash.CacheDirs;

/**
 * The offline web packages (the dist folder DistUpdater keeps under the cache root). refresh()
 * reads the folder again after DistUpdater added or removed a package.
 */
public final class OfflinePackageManager {
    private static final OfflinePackageManager INSTANCE = new OfflinePackageManager();

    private volatile String[] packages = new String[0];

    private OfflinePackageManager() {
    }

    public static OfflinePackageManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        File root = CacheDirs.getDistRootDir();
        String[] list = root.list();
        packages = list != null ? list : new String[0];
    }
}
