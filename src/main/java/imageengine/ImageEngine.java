package imageengine;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.File;

import app.imageloader.ImageRequest;
import callback.LoadCallback;
import io.reactivex.disposables.Disposable;

/** The image library behind ImageLoader (GlideImageLoader). */
public interface ImageEngine {

    void trimMemory(int level);

    void clearMemory();

    Disposable saveImage(@NonNull String path, @NonNull String imageUrl, @NonNull LoadCallback loadCallback);

    void loadResource(@DrawableRes int resourceId, ImageView imageView, ImageRequest display);

    void loadUri(Uri uri, ImageView imageView, ImageRequest displayOptions);

    void loadUrl(String imageUrl, ImageView imageView, ImageRequest displayOptions);

    /** Blocks until the image is in the disk cache; null when the download fails. */
    File downloadOnly(@NonNull String url);
}
