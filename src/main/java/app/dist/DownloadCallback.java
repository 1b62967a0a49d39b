/*
 * Receives the downloaded dist archive and installs it off the main thread. When the response has
 * a body, work on the io scheduler wipes the dist root, writes the archive into it, checks every
 * zip entry and unzips next to the archive. The boolean result becomes DistUpdater's ready flag,
 * the offline package manager is refreshed, and a false result wipes the folder again. A thrown
 * error, or a failed call, deletes only the archive file.
 */
package app.dist;

import android.util.Log;

import androidx.annotation.NonNull;

import app.util2.FileUtils;

import crash.RxUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import offline.OfflinePackageManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {
    private final DistUpdater distUpdater;
    private final File parentFile;
    private final File webFile;

    public DownloadCallback(DistUpdater distUpdater, File parentFile, File webFile) {
        this.distUpdater = distUpdater;
        this.parentFile = parentFile;
        this.webFile = webFile;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        RxUtils.callToObservable(() -> {
            if (response.body() != null) {
                // Clearing the folder first drops any earlier archive and unpacked files. The new
                // archive stays after unzipping, and that is how DistUpdater.checkUpdate finds it
                // next time.
                FileUtils.deleteDir(parentFile);
                FileUtils.createFile(webFile);
                boolean succeeded = FileUtils.writeFileFromStream(webFile, response.body().byteStream());
                if (succeeded) {
                    try {
                        // Runs before unzipping, so an archive that fails the check throws here
                        // and nothing is extracted.
                        checkEntries(webFile, parentFile);
                        FileUtils.unzipFile(webFile, parentFile);
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(succeeded -> {
                    distUpdater.setDistReady(succeeded);
                    OfflinePackageManager.getInstance().refresh();
                    if (!succeeded) {
                        FileUtils.deleteDir(parentFile);
                    }
                }, throwable -> FileUtils.deleteFile(webFile));

        // Logged as soon as the work is scheduled, before the background step finishes.
        Log.d(DistUpdater.getTag(), response.toString());
    }

    private static void checkEntries(File zip, File destDir) throws IOException {
        String basePath = destDir.getCanonicalPath();
        String base = basePath + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = new File(destDir, entry.getName()).getCanonicalPath();
                // Example: with destDir /c/root, the entry "../x" resolves to /c/x and throws.
                // Testing against the trailing separator also rejects /c/root2/y, which a bare
                // prefix test on /c/root would accept.
                if (!path.equals(basePath) && !path.startsWith(base)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        FileUtils.deleteFile(webFile);
        Log.d(DistUpdater.getTag(), t.toString());
    }
}
