package util2;

import android.graphics.Bitmap;

/** Bitmap helpers of the video transition. */
public class ImageUtils {

    /** The part of the bitmap at (x, y) of the given size, as a new bitmap. */
    public static Bitmap clip(Bitmap src, int x, int y, int width, int height) {
        return Bitmap.createBitmap(src, x, y, width, height);
    }
}
