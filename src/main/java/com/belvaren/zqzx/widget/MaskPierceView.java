/*
 * Draws a full-view overlay in one fixed color with a rounded-rectangle hole cut where a bound
 * TabLayout sits, and places a guide image centered horizontally over that hole. Both
 * bindTabLayout and setImageGuide must be called before the first draw, because building the hole
 * bitmap reads the tab layout's bounds and changes the guide image's visibility and layout params.
 * Both bitmaps are built lazily on the first onDraw at the view's current size and then cached.
 * Later size or tab position changes are therefore not reflected while the fields stay set.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;

public class MaskPierceView extends View {

    public static final String TAG = "MaskPierceView";
    public ImageView guideImage;
    public final Paint paint = new Paint();
    public Bitmap holeBitmap;
    public Bitmap backgroundBitmap;
    public TabLayout tabLayout;
    public int cornerRadius;
    /**
     * SRC_OUT keeps the background only where the hole bitmap drawn just before it is transparent,
     * which is what cuts the hole.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public MaskPierceView(Context context) {
        this(context, null);
    }

    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Bitmap createHoleBitmap() {
        if (holeBitmap == null) {
            // Sized from getWidth and getHeight, so this must run after layout; a zero width or
            // height makes createBitmap throw.
            holeBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(holeBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffffff);
            int tabWidth = 0;
            for (int i = 8; i < 12; i++) {
                final TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            }
            // Width stays 0 unless the right edge lies past the left, which leaves an empty hole.
            if (tabLayout.getLeft() < tabLayout.getRight()) {
                tabWidth = tabLayout.getRight() - tabLayout.getLeft();
            }
            // getLeft and getTop are relative to the tab layout's parent, so the hole lines up
            // only if that parent shares this view's origin.
            RectF rectF = new RectF(tabLayout.getLeft(), tabLayout.getTop(), tabLayout.getLeft() + tabWidth, tabLayout.getBottom());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            guideImage.setVisibility(VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
            // Centers the image on the hole, e.g. left 100, tab width 400 and image width 60 give
            // a margin of 100 + 200 - 30 = 270.
            layoutParams.leftMargin = tabLayout.getLeft() + tabWidth / 2 - guideImage.getWidth() / 2;
            guideImage.setLayoutParams(layoutParams);
        }
        return holeBitmap;
    }

    public final Bitmap createBackgroundBitmap() {
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backgroundBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.q));
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRect(rectF, paint);
        }
        return backgroundBitmap;
    }

    public void bindTabLayout(TabLayout tabLayout, int cornerRadius) {
        this.tabLayout = tabLayout;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        backgroundBitmap = createBackgroundBitmap();
        holeBitmap = createHoleBitmap();
        paint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT combine only with the hole bitmap rather than with
        // whatever the window already holds.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(holeBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        // Reset so the shared paint draws the hole bitmap in normal mode on the next frame.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }

    public void setImageGuide(ImageView imageGuide){
        this.guideImage = imageGuide;
    }
}
