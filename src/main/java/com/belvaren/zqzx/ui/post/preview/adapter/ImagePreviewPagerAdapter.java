/*
 * Supplies the pages of a full-screen image preview pager, each an inflated layout with a
 * PhotoView and a loading overlay, described by one ImageObject. instantiateItem takes a pooled
 * view or inflates one, resets it, and lets configurePhoto set tap listeners and a zoom limit. It
 * then works out a decode size and starts the image load, whose completion hides the overlay;
 * destroyItem puts the view back into the pool. The pager's setPrimaryItem call sets primaryItem,
 * which the show, hide and zoom helpers act on, while contentHidden carries the hidden state over
 * to pages created later.
 */
package com.belvaren.zqzx.ui.post.preview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.util.ui.ImageLoadUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import app.device.DisplayUtils;
import event.PhotoTapEvent;
import app.ui.GlTextureUtils;
import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;
import app.util.DurationUtil;

import java.util.ArrayList;

public class ImagePreviewPagerAdapter extends PagerAdapter {

    /**
     * When both decode dimensions exceed this, the shorter side is resampled against it and the
     * other side is scaled to match.
     */
    private static final int MAX_WH = 1600;

    public final LayoutInflater inflater;
    public final ArrayList<ImageObject> imageObjects;
    /**
     * recycledViews holds views detached by destroyItem, taken from the front by instantiateItem;
     * activeViews holds the views currently attached to the pager.
     */
    public final ArrayList<View> recycledViews;
    public final ArrayList<View> activeViews;

    /**
     * Holds the last object passed to setPrimaryItem; until then it is null, so the primary
     * helpers return null or false or only update contentHidden.
     */
    public Object primaryItem;

    public boolean contentHidden;

    public ImagePreviewPagerAdapter(Context context, ArrayList<ImageObject> imageObjects) {
        inflater = LayoutInflater.from(context);
        this.imageObjects = imageObjects;
        this.recycledViews = new ArrayList<>();
        this.activeViews = new ArrayList<>();
    }



    /**
     * Returns null until the pager has set a primary item.
     */
    public PhotoView getPrimaryPhotoView() {
        if (primaryItem instanceof View) {
            ViewHolder holder = (ViewHolder) ((View) primaryItem).getTag();
            return holder.photoView;
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view keeps its ViewHolder when pooled; instantiateItem resets the holder's state on
        // reuse.
        recycledViews.add(view);
        activeViews.remove(object);
    }

    public void hidePrimaryContent() {
        if (primaryItem instanceof View) {
            ViewHolder holder = (ViewHolder) ((View) primaryItem).getTag();
            // Only VISIBLE and INVISIBLE are swapped here, so an overlay already set to GONE by a
            // finished load is never brought back.
            if (holder.container.getVisibility() == View.VISIBLE) {
                holder.container.setVisibility(View.INVISIBLE);
            }
        }
        contentHidden = true;
    }

    public void configurePhoto(ImageObject imageObject, ViewHolder holder) {
        RelativeLayout container = holder.container;
        PhotoView photoView = holder.photoView;
        int visibility = contentHidden ? View.INVISIBLE : View.VISIBLE;
        container.setVisibility(visibility);
        // The tag is false from inflation and becomes true once listeners and maximum scale are
        // set. instantiateItem resets the tag and maximum scale, so a reused view is set up again.
        boolean configured = (boolean) photoView.getTag();
        if (!configured) {
            setTapListeners(photoView);
            // Returning here skips setTag(true), so the tag stays false and the maximum scale
            // keeps its inflated value, though the tap listeners are already set.
            if (TextUtils.isEmpty(imageObject.getWidth()) || TextUtils.isEmpty(imageObject.getHeight())) {
                return;
            }
            //最大放大倍数
            float maximumScale = 1f;
            int imageWidth = Integer.valueOf(imageObject.getWidth());
            int imageHeight = Integer.valueOf(imageObject.getHeight());
            int screenWidth = DisplayUtils.getScreenWidth(photoView.getContext());
            int screenHeight = DisplayUtils.getScreenHeight(photoView.getContext());
            //计算状态(图片大小与屏幕大小关系)
            float ratioW = 1f * screenWidth / imageWidth;
            float ratioH = 1f * screenHeight / imageHeight;
            // If both ratios are at least 1 the image fits the screen and maximumScale stays 1.
            if (ratioW < 1 && ratioH < 1) {
                if (ratioW < ratioH) {
                    //图片按屏幕宽高等比例缩小后宽高 img大:
                    maximumScale = 2f * screenHeight / (imageHeight * ratioW);
                } else {
                    maximumScale = 2f * screenWidth / (imageWidth * ratioH);
                }
            } else if (ratioW < 1) {
                maximumScale = 2f * screenHeight / (imageHeight * ratioW);
            } else if (ratioH < 1) {
                maximumScale = 2f * screenWidth / (imageWidth * ratioH);
            }
            // Math.max keeps the limit from ever dropping below the PhotoView's current maximum.
            photoView.setMaximumScale(Math.max(maximumScale, photoView.getMaximumScale()));
        }

        photoView.setTag(true);
    }

    public boolean isPrimaryZoomed() {
        if (primaryItem instanceof View) {
            ViewHolder holder = (ViewHolder) ((View) primaryItem).getTag();
            // Any scale other than exactly 1 counts as zoomed.
            return holder.photoView.getScale() != 1f;
        }
        return false;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return imageObjects != null ? imageObjects.size() : 0;
    }

    /**
     * Re-applies the zoomable flag to each attached page; pooled views are skipped because
     * destroyItem removes them from activeViews.
     */
    public void refreshZoomable() {
        for (View active : activeViews) {
            if (active != null) {
                ViewHolder holder = (ViewHolder) active.getTag();
                holder.photoView.setZoomable(false);
                holder.photoView.setZoomable(true);
            }
        }
    }


    public void setTapListeners(PhotoView photoView) {
        // Taps on the photo and taps outside it post the same event, so listeners cannot tell them
        // apart.
        photoView.setOnPhotoTapListener((view, x, y) -> EventBus.getDefault().post(new PhotoTapEvent()));
        photoView.setOnOutsidePhotoTapListener(view -> EventBus.getDefault().post(new PhotoTapEvent()));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageObject imageObject = imageObjects.get(position);
        // An empty pool means a fresh inflation, whose PhotoView tag starts as false.
        View view = recycledViews.isEmpty() ? null : recycledViews.remove(0);
        if (view == null) {
            view = inflater.inflate(R.layout.item_image_preview, container, false);
            ViewHolder holder = new ViewHolder(view);
            (holder.photoView).setTag(false);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // Clearing the tag and restoring the inflated maximum scale makes configurePhoto recompute
        // the limit for this image; otherwise Math.max would keep a reused view's larger limit
        // from its previous image.
        holder.photoView.setTag(false);
        holder.photoView.setMaximumScale(holder.initialMaximumScale);
        configurePhoto(imageObject, holder);

        // A view is listed in activeViews at most once.
        if (!activeViews.contains(view)) {
            activeViews.add(view);
        }
        int imageWidth = DurationUtil.toInt(imageObject.getWidth());
        int imageHeight = DurationUtil.toInt(imageObject.getHeight());
        // In landscape the stored width and height are swapped before any fallback is applied.
        if (DisplayUtils.isLandscape(view.getContext())) {
            int temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
        }
        // Zero sizes fall back to the screen width, and to 9/16 of it for the height; on a
        // 1080-pixel-wide screen that height is 9720 / 16 = 607.
        if (imageWidth == 0) {
            imageWidth = DisplayUtils.getScreenWidth(view.getContext());
        }

        if (imageHeight == 0) {
            imageHeight = DisplayUtils.getScreenWidth(view.getContext()) * 9 / 16;
        }
        // swapped is true exactly when the dimensions were swapped an odd number of times:
        // portrait and not rotated (swapped once below), or landscape and rotated (swapped once
        // above). Landscape and not rotated swaps twice and ends in the original order.
        boolean swapped = DisplayUtils.isLandscape(view.getContext()) == ValueChecks.isImageRotated(imageObject);
        if (!ValueChecks.isImageRotated(imageObject)) {
            int temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
        }
        int width;
        int height;
        // The longer side is sampled against the smaller of four screen lengths and the GL maximum
        // texture size, and the shorter side is scaled from it to keep the aspect ratio.
        if (imageWidth >= imageHeight) {
            width = ImageLoadUtils.calcSampleSize(
                    imageWidth,
                    Math.min(DisplayUtils.getScreenHeight(container.getContext()) * 4, GlTextureUtils.getMaxTextureSize())
            );
            height = ImageLoadUtils.calcScaledSize(imageHeight, imageWidth, width);
        } else {
            height = ImageLoadUtils.calcSampleSize(
                    imageHeight,
                    Math.min(DisplayUtils.getScreenWidth(container.getContext()) * 4, GlTextureUtils.getMaxTextureSize())
            );
            width = ImageLoadUtils.calcScaledSize(imageWidth, imageHeight, height);
        }
        if (width > MAX_WH && height > MAX_WH) {
            if (width >= height) {
                height = ImageLoadUtils.calcSampleSize(imageHeight, MAX_WH);
                width = ImageLoadUtils.calcScaledSize(imageWidth, imageHeight, height);
            } else {
                width = ImageLoadUtils.calcSampleSize(imageWidth, MAX_WH);
                height = ImageLoadUtils.calcScaledSize(imageHeight, imageWidth, width);
            }
        }
        // The lambda needs an effectively final copy because view is reassigned above.
        View finalView = view;
        ImageRequest request = new ImageRequest()
                .setCompleteListener(() -> {
                    ViewHolder finalHolder = (ViewHolder) finalView.getTag();
                    // The load hides the overlay with GONE, which showPrimaryContent and
                    // hidePrimaryContent leave alone.
                    finalHolder.container.setVisibility(View.GONE);
                })
                .setForceShow(true)
                // After one of the two swaps above, width and height hold the image's height and width
                .override(swapped ? height : width, swapped ? width : height)
                .build();
        ImageLoader.getInstance().displayImage(imageObject.getUrl(), holder.photoView, request);
        // The page fills the pager in both directions.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is identified by its own root view, which is what instantiateItem returns.
        return view == object;
    }


    public void showPrimaryContent() {
        if (primaryItem instanceof View) {
            ViewHolder holder = (ViewHolder) ((View) primaryItem).getTag();
            if (holder.container.getVisibility() == View.INVISIBLE) {
                holder.container.setVisibility(View.VISIBLE);
            }
        }
        contentHidden = false;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Stored after the base call so the show, hide and zoom helpers act on the page now in
        // front.
        primaryItem = object;
    }

    public class ViewHolder {
        public PhotoView photoView;

        public RelativeLayout container;

        /**
         * Captured straight after inflation, before configurePhoto can raise it, so
         * instantiateItem can restore it when the view is reused.
         */
        public float initialMaximumScale;

        public ViewHolder(View view) {
            bindViews(view);
            initialMaximumScale = photoView.getMaximumScale();
        }

        public void bindViews(View view) {
            photoView = view.findViewById(R.id.photo_view);
            container = view.findViewById(R.id.loading_layout);
            // The overlay click is handled first and then reported to CdpAutoTrackHelper, which
            // runs even when the click is throttled.
            container.setOnClickListener(v -> {
                onContainerClick(v);
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onContainerClick(View v) {
            // Clicks that Throttle reports as too frequent are dropped without posting an event.
            if (Throttle.isThrottled(v)) {
                return;
            }
            EventBus.getDefault().post(new PhotoTapEvent());
        }


    }
}
