package com.belvaren.zqzx.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
}
