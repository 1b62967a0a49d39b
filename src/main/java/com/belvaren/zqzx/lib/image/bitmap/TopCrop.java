/*
 * Draws the source into a pooled bitmap of the target size through a scale-then-shift matrix.
 * Every instance compares equal and adds the same fixed ID to the disk cache key, so Glide treats
 * all of them as one transformation when matching cached results.
 */
package com.belvaren.zqzx.lib.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the image to fill the target size, as a centre crop does, but keeps its top edge: only the
 * bottom (and, for wide images, both sides equally) is cut off.
 */
public class TopCrop extends BitmapTransformation {
    private static final String ID = "com.belvaren.zqzx.lib.image.bitmap.TopCrop";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // An image already at the target size is returned as is, with no new bitmap.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes both sides cover the target: 100x200 into 200x200 gives max(2, 1)
        // = 2, a 200x400 image whose lower 200 rows are cut.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Only x is shifted, so the top stays at 0; for 400x100 into 200x200 the scale is 2 and x
        // is (int)((200 - 800) * 0.5 + 0.5) = -299, trimming the sides nearly evenly.
        matrix.postTranslate((int) ((outWidth - toTransform.getWidth() * scale) * 0.5f + 0.5f), 0);
        Bitmap result = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        TransformationUtils.setAlpha(toTransform, result);
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Changing ID changes this key, so images cached under the old key are no longer found.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
