/*
 * Subclasses g so that every chained option call returns ImageRequestOptions instead of the base
 * type. Most static factories build a fresh instance and apply one option. Six no-argument presets
 * instead build an instance once, end the chain with k() and cache it in a public static field
 * that later calls return. Each instance method calls the same method on g and casts the result,
 * so a chain such as new ImageRequestOptions().n().k() keeps this type throughout.
 */
package imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b5.a_2;
import b5.g;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import i4.b_2;
import i4.d_2;
import i4.h;

import k4.j;

/**
 * Final, and the overrides add no fields, so an instance carries only the state held by g.
 */
public final class ImageRequestOptions extends g implements Cloneable {

    /**
     * The six static fields are lazy caches, each filled by its matching factory on first call.
     * They are public and not final, so any code can replace or null them, and the factory then
     * returns or rebuilds accordingly.
     */
    public static ImageRequestOptions fitCenterOptions;

    /**
     * Filled by centerCropTransform.
     */
    public static ImageRequestOptions centerCropOptions;

    /**
     * Filled by circleCropTransform.
     */
    public static ImageRequestOptions circleCropOptions;

    /**
     * Filled by centerInsideTransform.
     */
    public static ImageRequestOptions centerInsideOptions;

    /**
     * Filled by noTransformation.
     */
    public static ImageRequestOptions noTransformOptions;

    /**
     * Filled by noAnimation.
     */
    public static ImageRequestOptions noAnimationOptions;

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerCropTransform() {
        // The first call builds and stores the instance, and every later call returns that same
        // object, so all callers share it.
        if (centerCropOptions == null) {
            centerCropOptions = new ImageRequestOptions().n().k();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions signatureOf(@NonNull b_2 key) {
        // Non-cached factories start from new ImageRequestOptions() on every call, so each caller
        // gets its own instance.
        return new ImageRequestOptions().H0(key);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new ImageRequestOptions().o().k();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // The 0.0 to 1.0 range is an annotation checked by lint; nothing here checks it at run
        // time.
        return new ImageRequestOptions().I0(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new ImageRequestOptions().J0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new ImageRequestOptions().q(clazz);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions timeoutOf(@IntRange(from = 0L) int value) {
        // Negative values are outside the annotated range, but only lint flags them.
        return new ImageRequestOptions().L0(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull j strategy) {
        return new ImageRequestOptions().s(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new ImageRequestOptions().v(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageRequestOptions().w(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0L, to = 100L) int value) {
        // The annotation limits quality to 0 through 100 at lint time only.
        return new ImageRequestOptions().x(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorOf(@DrawableRes int id) {
        // The int overload takes a drawable resource id and calls y; the Drawable overload below
        // accepts null and calls z.
        return new ImageRequestOptions().y(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions errorOf(@Nullable Drawable drawable) {
        return new ImageRequestOptions().z(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageRequestOptions().C().k();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions bitmapDecodeFormatOf(@NonNull DecodeFormat format) {
        return new ImageRequestOptions().D(format);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions frameTimeMicrosOf(@IntRange(from = 0L) long value) {
        return new ImageRequestOptions().E(value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new ImageRequestOptions().t().k();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions noTransformation() {
        if (noTransformOptions == null) {
            noTransformOptions = new ImageRequestOptions().u().k();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static <T> ImageRequestOptions option(@NonNull d_2<T> option, @NonNull T value) {
        // T ties the value to the option key's type, so the compiler rejects a value of the wrong
        // type for d_2<T>.
        return new ImageRequestOptions().G0(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int size) {
        // One size here versus separate width and height in the overload below, which calls x0
        // instead of w0.
        return new ImageRequestOptions().w0(size);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions overrideOf(int width, int height) {
        return new ImageRequestOptions().x0(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions placeholderOf(@DrawableRes int id) {
        // Mirrors errorOf: a resource id goes to y0, and a nullable Drawable goes to z0 in the
        // next overload.
        return new ImageRequestOptions().y0(id);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new ImageRequestOptions().z0(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions bitmapTransform(@NonNull h<Bitmap> transformation) {
        // Takes a single h<Bitmap>; R0 and S0 take several as varargs.
        return new ImageRequestOptions().N0(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
        return new ImageRequestOptions().A0(priority);
    }

    @CheckResult
    @NonNull
    public static ImageRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageRequestOptions().l().k();
        }
        return circleCropOptions;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions n() {
        // Each override keeps the parent method's arguments and only narrows the return type with
        // a cast, which throws ClassCastException if g returns an object of another class.
        return (ImageRequestOptions) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions H0(@NonNull b_2 key) {
        return (ImageRequestOptions) super.H0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions o() {
        return (ImageRequestOptions) super.o();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions I0(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (ImageRequestOptions) super.I0(value);
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // Copies keep this class through the cast, and @CheckResult lets lint flag a call whose
        // copy is ignored.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions J0(boolean skip) {
        return (ImageRequestOptions) super.J0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions q(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.q(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions K0(@Nullable Resources.Theme theme) {
        return (ImageRequestOptions) super.K0(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions r() {
        return (ImageRequestOptions) super.r();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions L0(@IntRange(from = 0L) int value) {
        return (ImageRequestOptions) super.L0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions s(@NonNull j strategy) {
        return (ImageRequestOptions) super.s(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions N0(@NonNull h<Bitmap> transformation) {
        return (ImageRequestOptions) super.N0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions t() {
        return (ImageRequestOptions) super.t();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions P0(@NonNull Class<Y> clazz, @NonNull h<Y> transformation) {
        // Y links the Class to the transformation's type, so a transformation for one type cannot
        // be paired with another class.
        return (ImageRequestOptions) super.P0(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions u() {
        return (ImageRequestOptions) super.u();
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions R0(@NonNull h<Bitmap>... transformations) {
        // @SafeVarargs is only allowed on final, static or private methods, which is why R0 and S0
        // are final while the other overrides are not.
        return (ImageRequestOptions) super.R0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions v(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.v(strategy);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageRequestOptions S0(@NonNull h<Bitmap>... transformations) {
        // Carries @Deprecated and takes the same h<Bitmap> varargs as R0.
        return (ImageRequestOptions) super.S0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions T0(boolean flag) {
        return (ImageRequestOptions) super.T0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions w(@NonNull Bitmap.CompressFormat format) {
        return (ImageRequestOptions) super.w(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions U0(boolean flag) {
        return (ImageRequestOptions) super.U0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions x(@IntRange(from = 0L, to = 100L) int value) {
        return (ImageRequestOptions) super.x(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions y(@DrawableRes int id) {
        return (ImageRequestOptions) super.y(id);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions z(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.z(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions A(@DrawableRes int id) {
        return (ImageRequestOptions) super.A(id);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions B(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.B(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions C() {
        return (ImageRequestOptions) super.C();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions D(@NonNull DecodeFormat format) {
        return (ImageRequestOptions) super.D(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions E(@IntRange(from = 0L) long value) {
        return (ImageRequestOptions) super.E(value);
    }

    @Override
    @NonNull
    public ImageRequestOptions m0() {
        // m0 and k are the only overrides without @CheckResult, so lint does not flag calls that
        // drop their return value.
        return (ImageRequestOptions) super.m0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions n0(boolean flag) {
        return (ImageRequestOptions) super.n0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions o0() {
        return (ImageRequestOptions) super.o0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions p0() {
        return (ImageRequestOptions) super.p0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions q0() {
        return (ImageRequestOptions) super.q0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions r0() {
        return (ImageRequestOptions) super.r0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions u0(@NonNull h<Bitmap> transformation) {
        return (ImageRequestOptions) super.u0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions v0(@NonNull Class<Y> clazz, @NonNull h<Y> transformation) {
        // As with P0, Y keeps the Class and the transformation on the same type.
        return (ImageRequestOptions) super.v0(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions w0(int size) {
        return (ImageRequestOptions) super.w0(size);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions x0(int width, int height) {
        return (ImageRequestOptions) super.x0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions y0(@DrawableRes int id) {
        return (ImageRequestOptions) super.y0(id);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions z0(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.z0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions j(@NonNull a_2<?> options) {
        // Accepts options of any type argument, since the parameter is a_2<?>.
        return (ImageRequestOptions) super.j(options);
    }

    @Override
    @NonNull
    public ImageRequestOptions k() {
        // Every cached preset ends its chain with this call before being stored in its static
        // field.
        return (ImageRequestOptions) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions A0(@NonNull Priority priority) {
        return (ImageRequestOptions) super.A0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestOptions G0(@NonNull d_2<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.G0(option, value);
    }
}
