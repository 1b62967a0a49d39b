/*
 * Reads a text asset into one string on a background thread, turns it into a list with the
 * caller's parser, and hands that list to the listener on the main thread. An asset that cannot be
 * read, or that is empty, yields an empty list without calling the parser.
 */
package app.address;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loader.AddressLoader;
import loader.AddressParser;
import loader.VideoPlayer;

public class AssetAddressLoader implements AddressLoader {

    public final Context context;
    public final String assetPath;

    public AssetAddressLoader(@NonNull Context context, @NonNull String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull final VideoPlayer dataListener, @NonNull final AddressParser parser) {
        // A new single-thread executor is created on each call, so overlapping loads each run on
        // their own thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String json = readAssetText();
                List data;
                // An empty string covers both an empty asset and a failed read, so the parser only
                // ever receives non-empty text.
                if (TextUtils.isEmpty(json)) {
                    data = new ArrayList<>();
                } else {
                    data = parser.parse(json);
                }
                // The result is posted to the main looper so that onDataLoaded runs on the UI
                // thread, after parsing has finished off it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onDataLoaded(data);
                    }
                });
            }
        });
        // shutdown lets the task already submitted run to completion and then ends the thread,
        // while rejecting any later submissions.
        executor.shutdown();
    }

    @WorkerThread
    public final String readAssetText() {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(assetPath)))) {
            String line;
            // readLine strips line terminators, so the lines are joined with no separator: the
            // lines "a" and "b" become "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }
}
