/*
 * Saves the body of a media download started by JsBridge.downloadMedia as a file in the movies
 * directory. A failed request only shows a failure toast. Otherwise the write runs in an
 * observable from RxUtils.callToObservable, and its boolean result picks the success or failure
 * toast. The subscription joins the bridge's disposables, so JsBridge.unSubscribe clears it.
 */
package ui;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import crash.RxUtils;
import crash.StoragePaths;
import crash.MediaScanner;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.util.ClipboardUtils;

import app.util2.FileUtils;

import app.lifecycle.ToastUtils;

import app.util2.ActivityUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody> {

    /**
     * Gives the context for media scanning and the composite that holds the save subscription.
     */
    private final JsBridge jsBridge;

    /**
     * Its last path segment names the saved file.
     */
    private final String url;


    public DownloadCallback(final JsBridge jsBridge, final String url) {
        this.jsBridge = jsBridge;
        this.url = url;
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        ClipboardUtils.runOnUiThread(() -> ToastUtils.show(R.string.P3));
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        Disposable disposable = RxUtils.callToObservable(() -> {
            // getLastPathSegment decodes escapes, so a%2F..%2Fclip.mp4 comes back as
            // a/../clip.mp4; the next line keeps only clip.mp4, so the file stays in the movies
            // directory.
            String lastPathSegment = Uri.parse(url).getLastPathSegment();
            if (lastPathSegment != null) {
                lastPathSegment = lastPathSegment.substring(Math.max(lastPathSegment.lastIndexOf('/'), lastPathSegment.lastIndexOf('\\')) + 1);
                // Empty, "." and ".." names are refused, and false shows the failure toast.
                if (lastPathSegment.isEmpty() || lastPathSegment.equals(".") || lastPathSegment.equals("..")) {
                    return false;
                }
            }
            boolean isSaved = false;
            if (response.body() != null) {
                // Below Android 10 the file is written and scanned by path; from Android 10 a
                // media Uri is created, then written and scanned instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // API 29之前

                    File mediaFile = new File(StoragePaths.getMoviesDir(), lastPathSegment);
                    isSaved = FileUtils.writeFileFromStream(mediaFile, response.body().byteStream());

                    if (isSaved) {
                        MediaScanner.scanFile(JsBridge.getContext(DownloadCallback.this.jsBridge), mediaFile);
                    }

                } else {
                    Uri mediaOutputFileUri = FileUtils.createMediaUri(ActivityUtils.getApp(), lastPathSegment, StoragePaths.getMoviesDir());
                    isSaved = FileUtils.copyStreamToUri(response.body().byteStream(), mediaOutputFileUri);
                    if (isSaved) {
                        MediaScanner.scanUri(JsBridge.getContext(DownloadCallback.this.jsBridge), mediaOutputFileUri);
                    }
                }
            }
            return isSaved;
        }).compose(RxUtils.ioToMainThreadScheduler()).subscribe(isSaved -> {
            if (isSaved) {
                ToastUtils.show(R.string.z2);
            } else {
                ToastUtils.show(R.string.u2);
            }
        }, throwable -> ToastUtils.show(R.string.u2));
        JsBridge.getDisposables(DownloadCallback.this.jsBridge).add(disposable);
    }
}
