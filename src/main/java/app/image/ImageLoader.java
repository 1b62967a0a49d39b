/*
 * Serves as a lazily created shared entry point that passes image loading, saving, memory trimming
 * and cache clearing to one GlideImageLoader engine. It also offers static factories for preset
 * ImageRequest option sets. Display overloads called without options fall back to listOptions().
 * loadInto does not use the engine: it copies the option resources onto the target and starts an
 * ImageLoaders request bound to the view. Each factory builds a new ImageRequest on every call, so
 * changing one result never alters another. getCachedFile has to run off the main thread.
 */
package app.image;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.imageloader.ImageRequest;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.lib.image.bitmap.TopCrop;

import com.bumptech.glide.util.Util;

import callback.LoadCallback;

import imageengine.ImageEngine;

import imageloader.GlideImageLoader;
import imageloader.ImageLoaders;
import imageloader.ImageTarget;

import io.reactivex.disposables.Disposable;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    /**
     * Marked volatile so that the double-checked lock in getInstance gives other threads a fully
     * constructed object.
     */
    public static volatile ImageLoader instance;
    /**
     * This one engine is shared by every instance method, so trimming or clearing through it
     * affects all loads that go through this class.
     */
    public final ImageEngine engine = new GlideImageLoader();

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static ImageRequest fitOptions() {
        return new ImageRequest()
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                ;
    }

    public static ImageRequest adOptions(AdInfo info) {
        return new ImageRequest().setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public static ImageRequest basicOptions() {
        return new ImageRequest()
                .setDontAnimate(true)
                ;

    }

    public static ImageRequest cardOptions() {
        return new ImageRequest()
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li);
    }

    /**
     * Caches in memory only, with disk caching off. This is the default for the displayImage
     * overloads that take no options.
     */
    public static ImageRequest listOptions() {
        return new ImageRequest()
                .setCacheInMemory(true)
                .setCacheOnDisk(false)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li)
                ;
    }

    public static ImageRequest placeholderOptions() {
        return new ImageRequest().
                setDontAnimate(true)
                .setPlaceholderResId(R.drawable.ni)
                ;
    }

    public static ImageRequest gridOptions() {
        return new ImageRequest()
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li);
    }

    public static ImageRequest plainFitOptions() {
        return new ImageRequest()
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * With cropTop true the TopCrop transform is applied. Otherwise centerCrop is used.
     */
    public static ImageRequest bigCardOptions(boolean isBigCard,boolean cropTop) {
        ImageRequest request= new ImageRequest()
                .setCacheOnDisk(true)
                .setCacheInMemory(true)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li);
        if (cropTop) {
            request = request.transform(new TopCrop());
        } else {
            // The result of centerCrop is cast back to ImageRequest so that the method can return
            // the request type.
            request = (ImageRequest) request.centerCrop();
        }
        return request;
    }

    public static ImageRequest headerOptions() {
        return new ImageRequest()
                .setCacheOnDisk(false)
                .setCacheInMemory(true)
                .setCircleCrop(true)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li)
                ;
    }

    public static ImageRequest centerCropOptions() {
        return new ImageRequest()
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li);
    }

    public static ImageRequest centerInsideOptions() {
        return new ImageRequest()
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setDontAnimate(true)
                .setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setPlaceholderResId(R.drawable.Xb)
                .setErrorResId(R.drawable.li)
                .setFallbackResId(R.drawable.li);
    }

    public static ImageRequest circleOptions() {
        // Turns off disk caching through the inherited diskCacheStrategy call. The cast restores
        // the ImageRequest type after that call.
        return (ImageRequest) new ImageRequest()
                .setDontAnimate(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static ImageRequest roundOptions() {
        return (ImageRequest) new ImageRequest()
                .setDontAnimate(true)
                .circleCrop();
    }

    public static ImageRequest errorOptions() {
        return new ImageRequest()
                .setDontAnimate(true)
                .setCacheInMemory(true)
                .setErrorResId(R.drawable.oi)
                .setFallbackResId(R.drawable.oi)
                .setPlaceholderResId(R.drawable.oi);
    }

    /**
     * Passes the level unchanged to engine.trimMemory, so valid values are whatever the engine
     * accepts.
     */
    public void setCacheLevel(int level) {
        engine.trimMemory(level);
    }

    /**
     * Returns the engine's RxJava Disposable, which the caller can dispose to drop the pending
     * save.
     */
    public Disposable downloadImage(@NonNull String savePath, @NonNull String url, @NonNull LoadCallback callback) {
        return engine.saveImage(savePath, url, callback);
    }

    public void clearCache() {
        engine.clearMemory();
    }

    public void displayImage(@DrawableRes int resId, ImageView imageView) {
        engine.loadResource(resId, imageView, listOptions());
    }
    public void displayImage(@DrawableRes int resId, ImageView imageView, ImageRequest options) {
        engine.loadResource(resId, imageView, options);
    }

    public void displayImage(Uri uri, ImageView imageView) {
        engine.loadUri(uri, imageView, listOptions());
    }

    public void displayImage(Uri uri, ImageView imageView, ImageRequest options) {
        engine.loadUri(uri, imageView, options);
    }

    public void displayImage(String url, ImageView imageView) {
        engine.loadUrl(url, imageView, listOptions());
    }

    /**
     * Returns early when the view is null. The request it builds carries only the given
     * placeholder, with none of the caching or animation flags of the presets.
     */
    public void displayPlaceholder(String url, ImageView imageView,int res){
        if(imageView == null) return;
        ImageRequest options=new ImageRequest().setPlaceholderResId(res);
        displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, ImageRequest options) {
        engine.loadUrl(url, imageView, options);
    }

    public void loadInto(String url, ImageView img, ImageRequest options, ImageTarget target) {
        if (img == null) return;
        // When options is null, the target keeps whatever error, placeholder and fallback
        // resources it already had.
        if (options != null) {
            target.setErrorResId(options.getErrorResId());
            target.setPlaceholderResId(options.getPlaceholderResId());
            target.setFallbackResId(options.getFallbackResId());
        }
        // Ties the request to the given view through ImageLoaders instead of the shared engine, so
        // the result goes to the target rather than straight into the view.
        ImageLoaders
                .withView(img)
                .load(url)
                .into(target);
    }

    public File getCachedFile(String imageUrl) {
        // Glide's check throws when it is called on the main thread, so callers must invoke this
        // from a worker thread.
        Util.assertBackgroundThread();
        return engine.downloadOnly(imageUrl);
    }

}
