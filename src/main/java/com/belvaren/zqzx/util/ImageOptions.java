/*
 * Extends Glide's RequestOptions with setters a request chain can call in any order. Each setter
 * changes the inherited options at once, so when two setters touch the same option the later call
 * wins. The error and fallback ids are also kept in fields so they can be read back.
 */
package com.belvaren.zqzx.util;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.imageloader.ImageRequest;

/**
 * Glide request options with the app's switches (caching, animation, error and fallback images,
 * circle crop); each setter also applies itself to the options, and returns the ImageRequest it
 * belongs to so that chains keep going.
 */
public class ImageOptions extends RequestOptions {

    /**
     * These copy the ids passed to error() and fallback() so the getters can return them; both are
     * 0 until their setter runs.
     */
    private int errorResId;
    private int fallbackResId;

    /**
     * Only true has an effect: false leaves an earlier dontAnimate() in force, because nothing
     * here turns animation back on.
     */
    public ImageRequest setDontAnimate(boolean dontAnimate) {
        if (dontAnimate) {
            dontAnimate();
        }
        // The cast holds only when this object is an ImageRequest; on a plain ImageOptions it
        // throws ClassCastException.
        return (ImageRequest) this;
    }

    /**
     * This is the inverse flag of setDontAnimate. Likewise, true cannot undo an earlier
     * dontAnimate().
     */
    public ImageRequest setAnimate(boolean animate) {
        if (!animate) {
            dontAnimate();
        }
        return (ImageRequest) this;
    }

    public ImageRequest setDiskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return (ImageRequest) this;
    }

    public ImageRequest setCacheInMemory(boolean cacheInMemory) {
        skipMemoryCache(!cacheInMemory);
        return (ImageRequest) this;
    }

    public ImageRequest setCacheOnDisk(boolean cacheOnDisk) {
        // This overwrites whatever setDiskCacheStrategy set, and vice versa: true picks AUTOMATIC,
        // false picks NONE.
        diskCacheStrategy(cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        return (ImageRequest) this;
    }

    public ImageRequest setErrorResId(@DrawableRes int errorResId) {
        this.errorResId = errorResId;
        error(errorResId);
        return (ImageRequest) this;
    }

    public ImageRequest setFallbackResId(@DrawableRes int fallbackResId) {
        this.fallbackResId = fallbackResId;
        fallback(fallbackResId);
        return (ImageRequest) this;
    }

    /**
     * false does not undo an earlier circleCrop().
     */
    public ImageRequest setCircleCrop(boolean circleCrop) {
        if (circleCrop) {
            circleCrop();
        }
        return (ImageRequest) this;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }
}
