/*
 * Pager adapter that turns each ImageItem into a zoomable PhotoView page, loading local images
 * from uri at a computed override size and network images from picUrl. Pages taken down by
 * destroyItem are reset and kept in recycledViews, and instantiateItem reuses the oldest one
 * before inflating a new one; activeViews lists the pages handed out so refreshZoom can reset
 * their zoom. A Boolean tag on each PhotoView marks whether its scale and tap listeners are set
 * for its current image. Taps on or outside a photo post a PhotoTapEvent on the default EventBus
 * for the hosting screen.
 */
package com.belvaren.zqzx.ui.mine.leaknews.preview.adapter;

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
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.util.ui.ImageLoadUtils;

import org.greenrobot.eventbus.EventBus;

import app.ui.GlTextureUtils;

import app.device.DisplayUtils;

import app.image.ImageLoader;

import app.imageloader.ImageRequest;

import java.util.ArrayList;

import event.PhotoTapEvent;

public class ImagePreviewPagerAdapter extends PagerAdapter
{
    public final LayoutInflater       inflater;
    public final ArrayList<ImageItem> imageItems;
    public final ArrayList<View>      recycledViews;
    public final ArrayList<View>      activeViews;

    public ImagePreviewPagerAdapter(Context context, ArrayList<ImageItem> imageItems)
    {
        this.inflater = LayoutInflater.from(context);
        this.imageItems = imageItems;

        this.recycledViews = new ArrayList<>();
        this.activeViews = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        View view = (View) object;
        container.removeView(view);

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Restores the scale captured when the view was inflated and clears the setup tag, so
        // setupPhotoScale recomputes both for the next image this view shows.
        viewHolder.photoView.setMaximumScale(viewHolder.defaultMaximumScale);
        viewHolder.photoView.setTag(false);

        recycledViews.add(view);
        activeViews.remove(object);
    }

    public void setupPhotoScale(ImageItem imageItem, ViewHolder viewHolder) {

        // Stays visible until the load's complete listener hides it.
        viewHolder.loadingView.setVisibility(View.VISIBLE);



        PhotoView photoView = viewHolder.photoView;
        // Scale setup and tap listeners run only while the tag is false. Destroying a page resets
        // the tag and the maximum scale, so a reused view is set up again for its new image.
        if (!(Boolean) photoView.getTag()) {
            setupTapListeners(photoView);

            // With an unknown side no maximum scale is computed; returning here also skips setting
            // the tag, so the next bind of this view repeats the setup.
            if (imageItem.width == 0 || imageItem.height == 0) {
                return;
            }

            int screenWidth = DisplayUtils.getScreenWidth(photoView.getContext());
            int screenHeight = DisplayUtils.getScreenHeight(photoView.getContext());
            float widthRatio = screenWidth * 1f / imageItem.width;
            float heightRatio = screenHeight * 1f / imageItem.height;

            float maximumScale = photoView.getMaximumScale();
            float scale ;
            // Example: a 1080x1920 screen and a 2160x3000 image give ratios 0.5 and 0.64, so scale
            // = 1920 / (3000 * 0.5) * 2 = 2.56, enough to zoom the fitted image to screen height,
            // doubled.
            if(widthRatio<1&&heightRatio<1){//图片宽高都超出屏幕时,按较小的缩放比例计算最大缩放倍数
                if (widthRatio < heightRatio) {
                    scale = (screenHeight) / (imageItem.height * widthRatio) * 2;
                } else {
                    scale = (screenWidth) / (imageItem.width * heightRatio) * 2;
                }
            }else {
                // Example: a 1080x1920 screen and a 2160x500 image give ratios 0.5 and 3.84, so
                // scale = 1920 / (500 * 0.5) * 2 = 15.36, letting the thin fitted strip be zoomed
                // to fill the height.
                if (widthRatio <  1) {
                    scale = (screenHeight) / (imageItem.height * widthRatio) * 2;
                } else if(heightRatio <  1) {
                    scale = (screenWidth) / (imageItem.width * heightRatio) * 2;
                }else {
                    // An image that fits both ways asks for scale 1, which leaves the current
                    // maximum in place whenever that maximum is at least 1.
                    scale = 1 ;
                }
            }
            // Math.max only ever raises the maximum scale, never lowers it below the current
            // value.
            photoView.setMaximumScale(Math.max(scale, maximumScale));
        }

        photoView.setTag(true);
    }

    public void refreshZoom()
    {
        for (View activeView : activeViews)
        {
            if (activeView != null)
            {
                ViewHolder viewHolder = (ViewHolder) activeView.getTag();
                // Turning zoom off and on again makes each page PhotoView re-apply its base
                // matrix, dropping any zoom left from before the swipe.
                viewHolder.photoView.setZoomable(false);
                viewHolder.photoView.setZoomable(true);
            }
        }
    }

    public void setupTapListeners(PhotoView photoView)
    {
        photoView.setOnPhotoTapListener((view, x, y) -> {
            EventBus.getDefault().post(new PhotoTapEvent());
        });

        photoView.setOnOutsidePhotoTapListener(view -> {
            EventBus.getDefault().post(new PhotoTapEvent());
        });
    }

    @Override
    public int getCount()
    {
        return imageItems.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // Reporting POSITION_NONE for every page while the list is non-empty makes
        // notifyDataSetChanged destroy and re-create all pages, so items shifted by a delete show
        // their new content.
        if (imageItems != null && imageItems.size() != 0)
        {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        ImageItem imageItem = imageItems.get(position);
        // Reuses the oldest destroyed page first; an empty pool means a fresh inflate.
        View view = recycledViews.isEmpty() ? null : recycledViews.remove(0);

        ViewHolder viewHolder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.item_image_preview, container, false);
            viewHolder = new ViewHolder(view);
            // The false tag is required because setupPhotoScale unboxes it as a Boolean, and a
            // null tag would throw there.
            viewHolder.photoView.setTag(false);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        setupPhotoScale(imageItem, viewHolder);


        // destroyItem already removes reused views from activeViews, but the check still keeps the
        // list free of duplicates.
        if (!activeViews.contains(view))
        {
            activeViews.add(view);
        }
        final View finalView = view;

        // A non-empty picUrl picks the network path; otherwise the local uri is loaded.
        boolean isFromNet = !TextUtils.isEmpty(imageItem.picUrl);
        int width = 0;
        int height = 0;
        boolean needScale = imageItem.width ==0||imageItem.height==0;
        // 按原图比例计算加载尺寸,限制在屏幕尺寸的4倍、最大纹理尺寸和1600以内
        if(!isFromNet||needScale) {
            // Unknown sides fall back to a 16:9 shape so a load size can still be derived; a local
            // image with no size therefore takes the landscape branch below.
            int srcWidth = imageItem.width==0?16:imageItem.width;
            int srcHeight = imageItem.height==0?9:imageItem.height;
            // The longer source side goes to calcSampleSize, capped at four times the matching
            // screen extent or the maximum GL texture size, whichever is smaller, and
            // calcScaledSize derives the other side from the source shape.
            if(srcHeight>=srcWidth) {
                height = ImageLoadUtils.calcSampleSize(srcHeight,Math.min(DisplayUtils.getScreenHeight(container.getContext())*4, GlTextureUtils.getMaxTextureSize()));
                width = ImageLoadUtils.calcScaledSize(srcWidth,srcHeight,height);
            }else {
                width = ImageLoadUtils.calcSampleSize(srcWidth,Math.min(DisplayUtils.getScreenWidth(container.getContext())*4, GlTextureUtils.getMaxTextureSize()));
                height = ImageLoadUtils.calcScaledSize(srcHeight,srcWidth,width);
            }
            // When both results still exceed 1600, the shorter side is recomputed against 1600 and
            // the longer side derived from it.
            if(height>1600&&width>1600) {
                if(height>=width){
                    width = ImageLoadUtils.calcSampleSize(srcWidth,1600);
                    height = ImageLoadUtils.calcScaledSize(srcHeight,srcWidth,width);
                }else {
                    height = ImageLoadUtils.calcSampleSize(srcHeight,1600);
                    width = ImageLoadUtils.calcScaledSize(srcWidth,srcHeight,height);
                }
            }
        }
        // Only this branch passes the computed size as an override; network loads use no override
        // size.
        if(!isFromNet) {
            ImageRequest request = new ImageRequest()
                    .setCompleteListener(( ) -> {
                        // 完成回调
                        ((ViewHolder) finalView.getTag()).loadingView.setVisibility(View.INVISIBLE);

                    }).setForceShow(true)
                    .setOverrideSize(width,height)
                    .build();

            ImageLoader.getInstance().displayImage(imageItem.uri, ((ViewHolder) finalView.getTag()).photoView, request);
        }else {
            ImageRequest request = new ImageRequest()
                    .setCompleteListener(( ) -> {
                        // 完成回调
                        ((ViewHolder) finalView.getTag()).loadingView.setVisibility(View.INVISIBLE);

                    }).setForceShow(true)
                    .build();


            ImageLoader.getInstance().displayImage(imageItem.picUrl, ((ViewHolder) finalView.getTag()).photoView, request);

        }

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    /**
     * Stored as each page view's tag; destroyItem, refreshZoom and the load listeners all read it
     * back from there.
     */
    public class ViewHolder
    {
        public PhotoView      photoView;
        public RelativeLayout loadingView;
        public float          defaultMaximumScale;

        public ViewHolder(View itemView)
        {
            bindViews(itemView);
        }

        public void bindViews(View itemView)
        {
            photoView = itemView.findViewById(R.id.photo_view);
            // Captured before setupPhotoScale changes anything, so destroyItem can restore the
            // inflated default.
            defaultMaximumScale = photoView.getMaximumScale();
            loadingView = itemView.findViewById(R.id.rl_loading);
        }
    }
}
