package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.util.ImageOptions;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 扩展了ImageOptions， 封装不同的绘制显示的数据与展现.
 */
public class ImageRequest extends ImageOptions {

    /** 显示的宽度. */
    public int overrideWidth;

    /** 显示的高度. */
    public int overrideHeight;

    /** 是否为.9图. */
    public boolean dot9Png;

    /** 是否强制显示. */
    public boolean forceShow;

    /** 是否隐藏. */
    public boolean hidden;

    /** 点击显示事件. */
    public android.view.View.OnClickListener clickListener;

    /** 占位图资源. */
    public int placeholderResId;

    /** 展现方式. */
    public ImageView.ScaleType scaleType;

    /** 不使用. */
    public int reserved;

    /** 完成显示的监听. */
    public CompleteListener completeListener;

    /** 显示失败的监听. */
    public FailureListener failureListener;

    /** 是否不自动下载. */
    public boolean canClickToLoad;


    /**
     * 完成显示的监听器.
     */
    public interface CompleteListener {

        /**
         * 回调.
         */
        void onComplete();
    }

    /**
     * 构造方法.
     */
    public ImageRequest() {
        // Only these fields get explicit defaults; overrideWidth, overrideHeight, dot9Png and
        // reserved keep Java's 0/false.
        this.scaleType = ImageView.ScaleType.FIT_CENTER;
        this.clickListener = null;
        this.forceShow = false;
        this.hidden = false;
        this.placeholderResId = 0;
        this.completeListener = null;
        this.failureListener = null;
        this.canClickToLoad = false;
    }

    /**
     * 设置是否不自动下载.
     * @param canClickToLoad 是否不自动下载
     * @return ImageRequest
     */
    public ImageRequest setCanClickToLoad(final boolean canClickToLoad) {
        // Setters return this so calls can be chained on one request.
        this.canClickToLoad = canClickToLoad;
        return this;
    }

    /**
     * 是否不自动下载.
     * @return boolean是否不自动下载
     */
    public boolean getCanClickToLoad() {
        return canClickToLoad;
    }

    /**
     * 设置完成的监听.
     * @param completeListener 完成的监听
     * @return ImageRequest
     */
    public ImageRequest setCompleteListener(final CompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    /**
     * 设置无资源时的默认图片.
     * @param placeholderResId 默认显示图片的资源
     * @return ImageRequest
     */
    @Override
    public ImageRequest placeholder(@DrawableRes final int placeholderResId) {
        // The placeholder goes to the superclass and does not set placeholderResId, so
        // getPlaceholderResId will not return it. The cast holds only while super returns this
        // same object; anything else throws ClassCastException.
        return (ImageRequest) super.placeholder(placeholderResId);
    }

    @Override
    public ImageRequest placeholder(@Nullable final android.graphics.drawable.Drawable placeholder) {
        return (ImageRequest) super.placeholder(placeholder);
    }

    /**
     * 设置失败的监听.
     * @param failureListener 失败的监听
     * @return ImageRequest
     */
    public ImageRequest setFailureListener(final FailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    /**
     * 设置是否强制显示.
     * @param forceShow 是否强制显示
     * @return ImageRequest
     */
    public ImageRequest setForceShow(final boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    /**
     * 获取完成的监听.
     * @return CompleteListener
     */
    public CompleteListener getCompleteListener() {
        return completeListener;
    }

    /**
     * 获取失败的监听.
     * @return FailureListener
     */
    public FailureListener getFailureListener() {
        return failureListener;
    }

    /**
     * 获取点击监听.
     * @return 点击监听
     */
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

    /**
     * 获取默认图片resId.
     * @return 默认图片resId
     */
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /**
     * 获取展现方式.
     * @return 展现方式
     */
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 获取显示高度.
     * @return 显示高度
     */
    public int getDisplayHeight() {
        return overrideHeight;
    }

    /**
     * 获取显示宽度.
     * @return 显示宽度
     */
    public int getDisplayWidth() {
        return overrideWidth;
    }

    /**
     * 设置是否为.9图.
     * @return ImageRequest
     * @param dot9Png 设置是否为.9图，默认为false
     */
    public ImageRequest setDot9Png(final boolean dot9Png) {
        this.dot9Png = dot9Png;
        return this;
    }

    /**
     * 获取是否为.9图.
     * @return 是否为.9图
     */
    public boolean isDot9Png() {
        return dot9Png;
    }

    /**
     * 获取是否强制显示.
     * @return 是否强制显示
     */
    public boolean isForceShow() {
        return forceShow;
    }

    /**
     * 设置是否隐藏，默认为false.
     * @param isHide 是否隐藏
     * @return ImageRequest
     */
    public ImageRequest setHidden(final boolean isHide) {
        this.hidden = isHide;
        return this;
    }

    /**
     * 获取是否隐藏.
     * @return 是否隐藏
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * 设置点击事件监听.
     * @param clickListener 点击的监听
     * @return ImageRequest
     */
	public ImageRequest setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

    /**
     * 设置不进行任何转换.
     * @return ImageRequest
     */
    @Override
    public ImageRequest dontTransform() {
        // Same cast rule as placeholder: super must return this instance.
        return (ImageRequest) super.dontTransform();
    }

    /**
     * 设置加载时不显示动画.
     * @return ImageRequest
     */
    @Override
    @NonNull
    public ImageRequest dontAnimate() {
        return (ImageRequest) super.dontAnimate();
    }

    /**
     * 重置显示的宽高.
     * @param width 显示的宽
     * @param height 显示的高
     * @return ImageRequest
     */
    @Override
    public ImageRequest override(int width, int height) {
        // Sizing set here stays in the superclass and is separate from
        // overrideWidth/overrideHeight, which only setOverrideSize changes.
        return (ImageRequest) super.override(width, height);
    }

    /**
     * 设置占位图资源.
     * @param placeHolderNoPicture 占位图资源
     * @return ImageRequest
     */
    public ImageRequest setPlaceholderResId(int placeHolderNoPicture) {
        // Every branch stores the argument unchanged, so the two named drawables are kept exactly
        // like any other id, 0 included.
        if (placeHolderNoPicture == R.drawable.placeholder_no_picture) {
            this.placeholderResId = placeHolderNoPicture;
        } else if (placeHolderNoPicture == R.drawable.placeholder_no_picture_alt) {
            this.placeholderResId = placeHolderNoPicture;
        } else {
            this.placeholderResId = placeHolderNoPicture;
        }
        return this;
    }

    /**
     * Ends a chain of setters; the request is complete as it stands.
     * @return ImageRequest
     */
    public ImageRequest build() {
        return this;
    }

    /**
     * 设置出错时的图片资.
     * @param resourceId 出错时的图片资源
     * @return ImageRequest
     */
    @Override
    public ImageRequest error(@DrawableRes int resourceId) {
        // The error image passes to the superclass; no field of this class records it.
        return (ImageRequest) super.error(resourceId);
    }

    /**
     * 设置出错时显示的Drawble.
     * @param drawable 出错时显示的Drawble
     * @return ImageRequest
     */
    @Override
    public ImageRequest error(@Nullable Drawable drawable) {
        return (ImageRequest) super.error(drawable);
    }

    /**
     * 设置角圆.
     * @param px 角圆像素值
     * @return ImageRequest
     */
    public ImageRequest roundedCorners(int px) {
        // Goes through transform so the result keeps the ImageRequest type for further chaining.
        return transform(new RoundedCorners(px));
    }

    /**
     * 设置展现方案.
     * @param scaleType 展现方案
     * @return ImageRequest
     */
    public ImageRequest setScaleType(ImageView.ScaleType scaleType) {
        // Null is stored as given; the constructor's FIT_CENTER is then lost.
        this.scaleType = scaleType;
        return this;
    }

    /**
     *  自定义 Transfromation 转换.
     * @param transformation Transformation
     * @return ImageRequest
     */
    @Override
    @NonNull
    public ImageRequest transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequest) super.transform(transformation);
    }

    /**
     * 显示的图片大小.
     * @param width 显示的宽
     * @param height 显示的高
     * @return ImageRequest
     */
    public ImageRequest setOverrideSize(final int width, final int height) {
        // Only the local fields change; override is not called, so the superclass size is untouched.
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /**
     * Dims the image in night mode. The app has no night mode, so the request stays as it is.
     */
    public ImageRequest maskNight() {
        return this;
    }

    /**
     * 出错的监听器.
     */
    public interface FailureListener {

        /**
         * 回调.
         */
        void onFailure();
    }

}
