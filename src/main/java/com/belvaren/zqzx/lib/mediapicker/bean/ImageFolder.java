package com.belvaren.zqzx.lib.mediapicker.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A folder of pictures in the media picker; the same folder has the same path and name.
 */
public class ImageFolder {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    public String getName() {
        return name;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        return TextUtils.equals(path, other.path) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
