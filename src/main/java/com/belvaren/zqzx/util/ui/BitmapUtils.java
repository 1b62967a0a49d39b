package com.belvaren.zqzx.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/** Drawables made from image files, in the shape a view shows them. */
public final class BitmapUtils {

    /** The outline of a drawable made by {@link #createDrawableFromPath}. */
    public enum DrawableShape {
        RECTANGLE, ROUNDED, CIRCLE
    }

    private BitmapUtils() {
    }

    /**
     * Decodes the file at path, scaled down to about width x height (when both are positive), and
     * shapes it: CIRCLE crops to a circle, ROUNDED rounds the corners by cornerRadius. Null when
     * the file cannot be decoded.
     */
    public static Drawable createDrawableFromPath(Context context, String path, DrawableShape shape,
                                                  int width, int height, float cornerRadius) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (shape == DrawableShape.RECTANGLE) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        if (shape == DrawableShape.CIRCLE) {
            drawable.setCircular(true);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    /**
     * Scales bitmap so that it covers width x height and crops the middle to exactly that size.
     */
    public static Bitmap scaleCenterCrop(Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1 x 1 when it has none). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
