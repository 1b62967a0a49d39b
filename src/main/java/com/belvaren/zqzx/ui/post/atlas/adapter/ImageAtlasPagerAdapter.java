/*
 * Reuses the image preview pager for an atlas and changes only how taps on a page's PhotoView are
 * handled. A confirmed single tap on the photo, or a tap outside it, posts a PhotoTapEvent on the
 * default EventBus for a subscriber elsewhere. Both double-tap callbacks return false, so this
 * listener does not consume double taps.
 */
package com.belvaren.zqzx.ui.post.atlas.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.ui.post.preview.adapter.ImagePreviewPagerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import event.PhotoTapEvent;

public class ImageAtlasPagerAdapter extends ImagePreviewPagerAdapter {

    public ImageAtlasPagerAdapter(Context context, ArrayList<ImageObject> imageList) {
        super(context, imageList);
    }

    @Override
    public void setTapListeners(PhotoView photoView) {
        try {
            photoView.setOnOutsidePhotoTapListener(view -> {
                EventBus.getDefault().post(new PhotoTapEvent());
            });
            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    EventBus.getDefault().post(new PhotoTapEvent());
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
