/*
 * Keeps one process-wide flag that says whether a downloaded dist bundle is in the cache, and
 * keeps that flag in step with the URL in the saved WelcomeInfo. The constructor sets the flag
 * from disk. checkUpdate then deletes the local copy when no URL is set, starts a download when
 * the archive for the URL is missing, or marks the bundle ready when the archive is there.
 * DownloadCallback finishes each download and reports its result through setDistReady.
 */
package app.dist;

import android.text.TextUtils;

import api.config.RetrofitUtil2;

import app.prefs.AppPrefs;
import app.util2.ByteEncoder;
import app.util2.FileUtils;

import com.belvaren.zqzx.bean.WelcomeInfo;
import com.belvaren.zqzx.network.PaperService;

import crash.CacheDirs;

import java.io.File;

import offline.OfflinePackageManager;

public class DistUpdater {
    private static final String TAG = "d";
    private static final String DIST_DIR = "dist";
    private static volatile DistUpdater instance;

    private boolean distReady;

    /**
     * Ready only when the "dist" subfolder of the dist root exists and lists at least one name; a
     * null or empty listing counts as not ready.
     */
    public DistUpdater() {
        File distDir = new File(getDistDir(), DIST_DIR);
        boolean distReady = false;
        if (distDir.exists()) {
            String[] list = distDir.list();
            if (list != null && list.length != 0) {
                distReady = true;
            }
        }
        this.distReady = distReady;
    }

    static String getTag() {
        return TAG;
    }

    void setDistReady(boolean distReady) {
        this.distReady = distReady;
    }

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static DistUpdater getInstance() {
        if (instance == null) {
            synchronized (DistUpdater.class) {
                if (instance == null) {
                    instance = new DistUpdater();
                }
            }
        }
        return instance;
    }

    public void checkUpdate() {
        WelcomeInfo welcomeInfo = AppPrefs.getWelcomeInfo();
        if (welcomeInfo == null) {
            return;
        }

        String distUrl = welcomeInfo.getDistUrlAndroid();
        // Remote dist not registered.
        if (TextUtils.isEmpty(distUrl)) {
            if (distReady) {
                // Clean local dist.
                distReady = false;
                OfflinePackageManager.getInstance().refresh();
                FileUtils.deleteDir(getDistDir());
            }
            return;
        }

        // The archive's file name is derived from the URL, so an archive already on disk for this
        // exact URL counts as current and no download starts.
        String distName = ByteEncoder.encode(distUrl);
        File parentFile = getDistDir();
        File webFile = new File(parentFile, distName);
        if (!webFile.exists()) {
            downloadDist(distUrl, webFile);
        } else {
            distReady = true;
        }
    }

    private void downloadDist(String url, File webFile) {
        File parentFile = webFile.getParentFile();

        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .downloadFile(url)
                .enqueue(new DownloadCallback(this, parentFile, webFile));
    }

    public boolean isDistReady() {
        return distReady;
    }

    public File getDistDir() {
        return CacheDirs.getDistRootDir();
    }

}
