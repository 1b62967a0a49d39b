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

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.io.File;

/**
 * Static entry points only; every method forwards to a static call on c_2 and this class keeps no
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
        c_2.z();
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void init(@NonNull Context context, @NonNull d_2 builder) {
        c_2.q(context, builder);
    }

    /**
     * Deprecated test hook; init, which takes a d_2 builder, is the undeprecated alternative.
     */
    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(c_2 glide) {
        c_2.r(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void resetGlide() {
        c_2.u();
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        c_2.d();
    }

    /**
     * 获取默认 c_2 对象
     *
     * @param context
     */
    @NonNull
    public static c_2 getGlide(@NonNull Context context) {
        return c_2.e(context);
    }

    /**
     * 获取默认图片缓存目录
     *
     * @param context
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return c_2.l(context);
    }

    /**
     * 获取指定名称的缓存目录
     *
     * @param context
     * @param cacheName 缓存名称
     */
    @Nullable
    public static File getNamedCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return c_2.m(context, cacheName);
    }

    /**
     * 获取 request 对象
     *
     * @param activity
     */
    @Deprecated
    @NonNull
    public static NodeRepository withActivity(@NonNull Activity activity) {
        // Each with* method casts the c_2 result to NodeRepository, so a result of any other type
        // fails here with ClassCastException, not at the caller.
        return (NodeRepository) c_2.D(activity);
    }

    /**
     * @param fragment
     */
    @Deprecated
    @NonNull
    public static NodeRepository withFragment(@NonNull Fragment fragment) {
        return (NodeRepository) c_2.E(fragment);
    }

    /**
     * 获取 request 对象
     *
     * @param context
     */
    @NonNull
    public static NodeRepository withContext(@NonNull Context context) {
        return (NodeRepository) c_2.F(context);
    }

    /**
     * 获取 request 对象
     *
     * @param view
     */
    @NonNull
    public static NodeRepository withView(@NonNull View view) {
        return (NodeRepository) c_2.G(view);
    }

    /**
     * @param fragment
     */
    @NonNull
    public static NodeRepository withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (NodeRepository) c_2.H(fragment);
    }

    /**
     * 获取 request 对象
     *
     * @param activity
     */
    @NonNull
    public static NodeRepository withFragmentActivity(@NonNull FragmentActivity activity) {
        return (NodeRepository) c_2.I(activity);
    }
}
