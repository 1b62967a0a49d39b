/*
 * Adapts the ImageEngine calls onto ImageLoaders, covering memory trimming, display into
 * ImageViews, blocking downloads and saving a downloaded image to shared storage. loadUrl and
 * loadUri adjust the ImageRequest and the view before a request is built, and loadImage does the
 * actual display, wiring the request's failure, completion and click listeners.
 * applyDisplayOptions can instead show only a placeholder and keep the URL and options as view
 * tags, which clickListener reads back to start loadImage on tap. saveImage runs downloadOnly on
 * an IO thread and reports the outcome on the main thread.
 */
package imageloader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.imageloader.ImageRequest;
import app.util2.ActivityUtils;
import app.util2.FileUtils;
import utils.MediaStoreUtils;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;

import crash.MediaScanner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.belvaren.zqzx.util.ui.ImageLoadUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import imageengine.ImageEngine;
import callback.LoadCallback;

/**
 * ImageEngine that sends every trim, load and download through ImageLoaders, using the app context
 * from ActivityUtils.getApp() where no view is available.
 */
public class GlideImageLoader implements ImageEngine {

    @Override
    public void trimMemory(int level) {
        // Called with the application context, so no view or activity is needed; the level is
        // forwarded unchanged.
        ImageLoaders.getGlide(ActivityUtils.getApp()).trimMemory(level);
    }

    @Override
    public void clearMemory() {
        ImageLoaders.getGlide(ActivityUtils.getApp()).clearMemory();
    }

    @Override
    public Disposable saveImage(@NonNull String path, @NonNull String imageUrl, @NonNull LoadCallback loadCallback) {
        // onStart runs synchronously on the calling thread before the download begins. onResult
        // and then onComplete arrive once each on the main thread, unless the returned Disposable is
        // disposed first, in which case neither is called.
        loadCallback.onStart();
        return Observable.create((ObservableOnSubscribe<Uri>) emitter -> {
            // downloadOnly blocks until the file is ready, so this must stay on the IO scheduler
            // set below; the saved file name is the URL's last path segment.
            File sourceFile = downloadOnly(imageUrl);

            Uri uri = null;
            String name = Uri.parse(imageUrl).getLastPathSegment();
            // From Android Q the copy goes to a MediaStore uri created from name and path; on
            // older versions it is a plain file copy into the path folder, creating the target
            // file first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri outUri = MediaStoreUtils.createImageUri(ActivityUtils.getApp(), name, path);
                if (MediaStoreUtils.copyToUri(sourceFile.getAbsolutePath(), outUri)) {
                    uri = outUri;
                }
                emitter.onNext(uri);
            } else {
                File outputFile = new File(path, name);
                boolean copied = false;
                // downloadOnly returns null when the download failed; the copy is then skipped and
                // uri stays null.
                if (sourceFile != null) {
                    FileUtils.createFile(outputFile);
                    copied = FileUtils.copyFile(sourceFile.getPath(), outputFile.getPath(), () -> true);
                }
                if (copied) {
                    uri = Uri.fromFile(outputFile);
                }
                emitter.onNext(uri);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((uri) -> {
            // Only a non-null uri counts as success and is passed to MediaScanner before the
            // callbacks run.
            boolean isOk = uri != null ? true : false;
            if (isOk) {
                MediaScanner.scanUri(ActivityUtils.getApp(), uri);
            }
            loadCallback.onResult(isOk);
            loadCallback.onComplete();
        }, throwable -> {
            // 下载或保存失败时同样回调结果
            loadCallback.onResult(false);
            loadCallback.onComplete();
        });
    }

    @Override
    public void loadResource(@DrawableRes int resourceId, ImageView imageView, ImageRequest display) {
        //检查context
        if (utils.ActivityUtils.isValidContext(imageView.getContext())) {
            // The resource id goes through the same ImageRequest options as URL loads but without
            // listeners, a custom target or click handling.
            ImageLoaders.withView(imageView)
                    .asDrawable()
                    .load(resourceId)
                    .apply(display)
                    .into(imageView);
        }
    }

    @Override
    public void loadUri(Uri uri, ImageView imageView, ImageRequest displayOptions) {
        // The view is made visible even when the context check below fails and nothing is loaded,
        // which undoes a GONE set by applyDisplayOptions.
        imageView.setVisibility(View.VISIBLE);
        //检查context
        if (utils.ActivityUtils.isValidContext(imageView.getContext())) {
            if (uri == null) {
                // A null uri still starts a request so the placeholder shows; the Xb placeholder
                // is written into the caller's ImageRequest and stays on it for later loads.
                displayOptions.placeholder(com.belvaren.zqzx.R.drawable.Xb);
            }
            ImageLoaders.withView(imageView)
                    .asDrawable()
                    .load(uri)
                    .apply(displayOptions)
                    //监听加载状态
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets the target still handle the failure, for example
                        // showing an error drawable from the options, after the request's own
                        // failure listener has run.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (displayOptions.getFailureListener() != null) {
                                displayOptions.getFailureListener().onFailure();
                            }
                            return false;
                        }

                        // Returning false leaves delivery to the target, which ends in setResource
                        // below.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new ImageViewTarget<Drawable>(imageView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            view.setImageDrawable(resource);
                            //缺省图加载后，若为点九图设置 ScaleType
                            if (null != resource && displayOptions.isDot9Png()) {
                                // For nine-patch images loadUrl set the view to FIT_XY; once a
                                // drawable arrives the scale type from the options replaces it.
                                view.setScaleType(displayOptions.getScaleType());
                            }
                            if (null != resource && displayOptions.getCompleteListener() != null) {
                                displayOptions.getCompleteListener().onComplete();
                            }
                        }
                    });
            // The click listener is set only when the options carry one, so an existing listener
            // such as clickListener is otherwise left in place.
            if (null != displayOptions.getClickListener()) {
                imageView.setOnClickListener(displayOptions.getClickListener());
            }
        }
    }

    @Override
    public void loadUrl(String imageUrl, ImageView imageView, ImageRequest displayOptions) {
        // FIT_CENTER is treated as not chosen: a view laid out with CENTER_CROP and options left
        // at FIT_CENTER copies CENTER_CROP into the options, while options set to CENTER_INSIDE
        // push that onto the view.
        if (displayOptions.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            displayOptions.setScaleType(imageView.getScaleType());
        } else {
            imageView.setScaleType(displayOptions.getScaleType());
        }
        if (displayOptions.isDot9Png()) {
            // Nine-patch requests show FIT_XY until the loaded drawable restores the options'
            // scale type in setResource.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        //自动配置镇默认图片
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or null URL still goes through loadImage, which then shows the Xb
            // placeholder set on these options.
            displayOptions.placeholder(com.belvaren.zqzx.R.drawable.Xb);
        }

        loadImage(imageUrl, imageView, displayOptions);
    }

    /**
     * Tap handler for click-to-load images; it reads the Bl and Al tags stored by
     * applyDisplayOptions, so it must only be set on views that went through that method.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView imageView = (ImageView) view;
            // Clickability is turned off first so further taps do not start another load; setting
            // the request's own click listener in loadImage makes the view clickable again.
            imageView.setClickable(false);
            String imageUrl = (String) view.getTag(com.belvaren.zqzx.R.id.Bl);
            ImageRequest displayOptions = (ImageRequest) view.getTag(com.belvaren.zqzx.R.id.Al);
            // A non-zero display height replaces the placeholder's height before the real image
            // loads.
            if (displayOptions.getDisplayHeight() != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = displayOptions.getDisplayHeight();
                imageView.setLayoutParams(params);
            }
            loadImage(imageUrl, imageView, displayOptions);
            // The tracking call comes after the load has been started.
            CdpAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    @WorkerThread
    public File downloadOnly(@NonNull String url) {
        // submit() returns a future for the downloaded file; get() blocks the calling thread,
        // hence the worker-thread requirement.
        FutureTarget<File> future = ImageLoaders.withContext(ActivityUtils.getApp()).downloadOnly().load(url).submit();
        File target = null;
        try {
            // Any failure or interruption is printed and leaves target null, which callers must
            // check.
            target = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The future is cleared whether or not get() succeeded, releasing the request it holds.
        ImageLoaders.withContext(ActivityUtils.getApp()).clear(future);
        return target;
    }

    /**
     * Prepares a view for a deferred load without fetching anything: a hidden request makes the
     * view GONE, otherwise it shows the placeholder and stores the URL and options as tags for
     * clickListener.
     */
    public void applyDisplayOptions(String imageUrl, ImageView imageView, ImageRequest displayOptions) {
        if (!displayOptions.isHidden()) {
            if (displayOptions.getDisplayWidth() != 0) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // getDisplayWidth only switches this on; the height itself is computed from the
                // layout's current width with the arguments 16 and 9.
                params.height = ImageLoadUtils.calcScaledHeight(params.width, 16, 9);
                imageView.setLayoutParams(params);
            }
            imageView.setImageResource(displayOptions.getPlaceholderResId());
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(com.belvaren.zqzx.R.id.Bl, imageUrl);
            imageView.setTag(com.belvaren.zqzx.R.id.Al, displayOptions);
            // clickListener is attached only for click-to-load options; the tags are stored either
            // way.
            if (displayOptions.getCanClickToLoad()) {
                imageView.setOnClickListener(clickListener);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void loadImage(String imageUrl, ImageView imageView, ImageRequest displayOptions) {
        // Visibility is forced on before the context check, as in loadUri; the request below
        // matches loadUri except that it loads a string.
        imageView.setVisibility(View.VISIBLE);
        //检查context
        if (utils.ActivityUtils.isValidContext(imageView.getContext())) {
            ImageLoaders.withView(imageView)
                    .asDrawable()
                    .load(imageUrl)
                    .apply(displayOptions)
                    //监听加载状态
                    .listener(new RequestListener<Drawable>() {
                        // Returning false still lets the target show any error drawable after the
                        // options' failure listener runs.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (displayOptions.getFailureListener() != null) {
                                displayOptions.getFailureListener().onFailure();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new ImageViewTarget<Drawable>(imageView) {
                        // Null resources come from start, failure or clear, so only a real
                        // drawable restores the nine-patch scale type or fires the completion
                        // listener.
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            view.setImageDrawable(resource);
                            //缺省图加载后，若为点九图设置 ScaleType
                            if (null != resource && displayOptions.isDot9Png()) {
                                view.setScaleType(displayOptions.getScaleType());
                            }

                            if (null != resource && displayOptions.getCompleteListener() != null) {
                                displayOptions.getCompleteListener().onComplete();
                            }
                        }
                    });
            // Only a listener carried by the options replaces the current one, so clickListener
            // from applyDisplayOptions otherwise stays attached.
            if (null != displayOptions.getClickListener()) {
                imageView.setOnClickListener(displayOptions.getClickListener());
            }
        }
    }

}
