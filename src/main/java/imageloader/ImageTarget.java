package imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Loads a drawable into an ImageView and shows its own placeholder while loading, and its error
 * image (or the fallback one when no error image is set) when the load fails.
 */
public class ImageTarget extends ImageViewTarget<Drawable> {

    private int placeholderResId;
    private int errorResId;
    private int fallbackResId;

    public ImageTarget(ImageView view) {
        super(view);
    }

    public void setPlaceholderResId(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setErrorResId(@DrawableRes int errorResId) {
        this.errorResId = errorResId;
    }

    public void setFallbackResId(@DrawableRes int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (placeholder == null && placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        int resId = errorResId != 0 ? errorResId : fallbackResId;
        if (errorDrawable == null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
    }
}
