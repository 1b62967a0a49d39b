package com.syvonix.lib.applet.modules.imageloader

/** Told of one ImageLoader load: its result, or that it failed. */
interface ImageLoaderCallback<T> {
    fun onLoadSuccess(result: T)
    fun onLoadFailure()
}

interface BitmapCallback : ImageLoaderCallback<android.graphics.Bitmap>

interface FileCallback : ImageLoaderCallback<java.io.File>
