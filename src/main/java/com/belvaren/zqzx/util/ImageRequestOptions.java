/*
 * Extends the image request options class g with named crop shortcuts. Each shortcut applies a
 * single bitmap transformation through N0, whose override narrows the return type so calls chain
 * as ImageRequestOptions. createPlaceholderOptions separately builds a solid-colour placeholder
 * from a colour resource.
 */
package com.belvaren.zqzx.util;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import b5.g;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.image.bitmap.BottomCrop;
import com.belvaren.zqzx.lib.image.bitmap.CenterCrop;
import com.belvaren.zqzx.lib.image.bitmap.TopCrop;

import i4.h;

import placeholder.ColorPlaceholder;

import s4.p_2;

/**
 * 图片加载的请求配置，提供常用的裁剪方式
 */
public class ImageRequestOptions extends g {

    public static ColorPlaceholder createPlaceholderOptions() {
        return new ColorPlaceholder(
                ContextCompat.getColor(h2.a_2.y(), R.color.o)
        );
    }

    //直接使用原图，不做裁剪
    @CheckResult
    public ImageRequestOptions noTransform() {
        // Adds no transformation and hands back the same options object, so the image keeps
        // whatever transformations were already set.
        return this;
    }

    //top
    @CheckResult
    public ImageRequestOptions topCrop() {
        return N0(new TopCrop());
    }

    @CheckResult
    public ImageRequestOptions topCropDefault() {
        // Applies the same TopCrop transformation as topCrop.
        return N0(new TopCrop());
    }

    @NonNull
    @Override
    public ImageRequestOptions N0(@NonNull h<Bitmap> transformation) {
        // Casts the parent's result so that chained calls keep this subclass type. S0 does the
        // same when several transformations are applied at once.
        return (ImageRequestOptions) super.N0(transformation);
    }

    @NonNull
    @Override
    public ImageRequestOptions S0(@NonNull h<Bitmap>... transformations) {
        return (ImageRequestOptions) super.S0(transformations);
    }

    //bottom
    @CheckResult
    public ImageRequestOptions bottomCrop() {
        return N0(new BottomCrop());
    }

    @CheckResult
    public ImageRequestOptions bottomCropDefault() {
        // Applies the same BottomCrop transformation as bottomCrop.
        return N0(new BottomCrop());
    }

    @Override
    public ImageRequestOptions o() {
        // Applies the same p_2 transformation as defaultTransform, so the inherited method and the
        // named shortcut agree.
        return N0(new p_2());
    }

    //center
    @Override
    public ImageRequestOptions l() {
        // Same as centerCrop: overriding l routes the inherited method through this class's
        // CenterCrop.
        return N0(new CenterCrop());
    }

    @CheckResult
    public ImageRequestOptions centerCrop() {
        return N0(new CenterCrop());
    }

    @CheckResult
    public ImageRequestOptions defaultTransform() {
        return N0(new p_2());
    }
}
