package imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points only; every method forwards to a static call on Glide and this class keeps no
 * state of its own.
 */
public final class ImageLoaders {

    /**
     * The five hooks below are for tests only, as their annotations mark; the lint warning is
     * suppressed on each one.
     */
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void clearGlide() {
        Glide.tearDown();
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Deprecated test hook; init, which takes a GlideBuilder, is the undeprecated alternative.
     */
    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void resetGlide() {
        Glide.tearDown();
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * 获取默认 Glide 对象
     *
     * @param context
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * 获取默认图片缓存目录
     *
     * @param context
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * 获取指定名称的缓存目录
     *
     * @param context
     * @param cacheName 缓存名称
     */
    @Nullable
    public static File getNamedCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * 获取 request 对象
     *
     * @param activity
     */
    @Deprecated
    @NonNull
    public static NodeRepository withActivity(@NonNull Activity activity) {
        // Each with* method casts the Glide result to NodeRepository, so a result of any other type
        // fails here with ClassCastException, not at the caller.
        return (NodeRepository) Glide.with(activity);
    }

    /**
     * @param fragment
     */
    @Deprecated
    @NonNull
    public static NodeRepository withFragment(@NonNull Fragment fragment) {
        return (NodeRepository) Glide.with(fragment);
    }

    /**
     * 获取 request 对象
     *
     * @param context
     */
    @NonNull
    public static NodeRepository withContext(@NonNull Context context) {
        return (NodeRepository) Glide.with(context);
    }

    /**
     * 获取 request 对象
     *
     * @param view
     */
    @NonNull
    public static NodeRepository withView(@NonNull View view) {
        return (NodeRepository) Glide.with(view);
    }

    /**
     * @param fragment
     */
    @NonNull
    public static NodeRepository withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (NodeRepository) Glide.with(fragment);
    }

    /**
     * 获取 request 对象
     *
     * @param activity
     */
    @NonNull
    public static NodeRepository withFragmentActivity(@NonNull FragmentActivity activity) {
        return (NodeRepository) Glide.with(activity);
    }
}
