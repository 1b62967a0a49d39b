package com.syvonix.lib.applet.media.video;

/** A player's setup: the folder the image loader caches covers in. */
public class ImageLoaderOptions implements PlayerEnv {

    private final String imageLoaderPath;

    public ImageLoaderOptions(String imageLoaderPath) {
        this.imageLoaderPath = imageLoaderPath;
    }

    public String getImageLoaderPath() {
        return imageLoaderPath;
    }
}
