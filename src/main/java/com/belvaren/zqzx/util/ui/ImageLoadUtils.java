/*
 * Puts already-cached images into ImageViews and does the proportional size arithmetic used to lay
 * images out. loadImageWithCrop reads only from ImageLoader's cache and optionally builds a
 * circular drawable sized to the view. The calc methods scale one side by the ratio of the other,
 * and calcSampleSize shrinks a size by powers of two below a limit.
 */
package com.belvaren.zqzx.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.image.ImageLoader;

import java.io.File;

/**
 * 图片加载与尺寸计算
 */

public class ImageLoadUtils {

    public static void loadImage(ImageView imgView, String imgUrl) {
        loadImageWithCrop(imgView, imgUrl, false);
    }

    /**
     * 从缓存文件加载图片，没有缓存文件时不做处理
     *
     * @param enableCircle 是否裁剪为圆形，按ImageView的测量尺寸裁剪
     */
    public static void loadImageWithCrop(ImageView imgView, String imgUrl, boolean enableCircle) {
        // A null cache file leaves the view untouched; nothing is fetched.
        File file = ImageLoader.getInstance().getCachedFile(imgUrl);
        if (file != null) {
            if (enableCircle) {
                Context context = imgView.getContext();
                String filePath = file.getPath();
                // Uses the measured size, which is 0 until the view has been through a measure
                // pass.
                Drawable drawable = BitmapUtils.createDrawableFromPath(context, filePath, BitmapUtils.DrawableShape.CIRCLE,
                        imgView.getMeasuredWidth(), imgView.getMeasuredHeight(), 0.0f);
                imgView.setImageDrawable(drawable);
            } else {
                imgView.setImageURI(Uri.fromFile(file));
            }
        }
    }

    /**
     * 根据图片宽高计算缩放到指定宽度后的高度
     *
     * @param viewWidth 目标宽度
     * @param imgWidth  原图宽
     * @param imgHeight 原图高
     */
    public static int calcScaledHeight(int viewWidth, int imgWidth, int imgHeight) {
        // The int product viewWidth*imgHeight is formed before the float conversion; e.g. 360,
        // 1080x720 gives 360*720/1080 = 240.
        return (int) (viewWidth * imgHeight * 1.0f / imgWidth);
    }

    /**
     * 根据图片宽高计算缩放到指定宽度后的高度，宽高以字符串给出
     *
     * @param viewWidth 目标宽度
     * @param imgWidth  原图宽
     * @param imgHeight 原图高
     */
    public static int calcScaledHeightFromStrings(int viewWidth, String imgWidth, String imgHeight) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric strings.
        return calcScaledHeight(viewWidth, Integer.valueOf(imgWidth), Integer.valueOf(imgHeight));
    }

    /**
     * 根据图片宽/高计算等比缩放的另一边尺寸
     *
     * @param imgOtherSize 图片另一边的尺寸
     * @param imgSize      已知尺寸
     * @param overrideSize 覆盖imgSize的尺寸
     * @return 经过等比缩放后另一边的尺寸
     */
    public static int calcScaledSize(int imgOtherSize, int imgSize, int overrideSize) {
        // E.g. 800, 400, 200 gives 800*200/400 = 400.
        return (int) (imgOtherSize * overrideSize * 1.0f / imgSize);
    }

    /**
     * 按2的幂次缩小尺寸，直到小于最大尺寸
     *
     * @param imgSize 原图宽/高
     * @param maxSize 最大尺寸
     * @return 缩小后的尺寸
     */
    // 求2的n次幂
    public static int calcSampleSize(int imgSize, int maxSize) {
        // Sizes below maxSize are returned unchanged. Otherwise sampleSize doubles while the
        // quotient is still at least maxSize; e.g. 1000 with max 300 goes 1, 2, 4 and returns 250.
        if (imgSize >= maxSize) {
            int sampleSize = 1;
            while (imgSize / sampleSize >= maxSize) {
                sampleSize *= 2;
            }
            // Doubles once more when a truncated quotient would round up to maxSize; e.g. 599 with
            // max 300 stops at 2 (299, remainder 1), and 299+1 >= 300 gives 4 and returns 149.
            if (imgSize % sampleSize != 0 && imgSize / sampleSize + 1 >= maxSize) {
                sampleSize *= 2;
            }
            imgSize /= sampleSize;
        }
        return imgSize;
    }

}
