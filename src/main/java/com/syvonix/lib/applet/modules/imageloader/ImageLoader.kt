package com.syvonix.lib.applet.modules.imageloader

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.utils.AppInfoUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MainHandler
import java.io.File

/**
 * Loads the applet runtime's images (icons, posters, canvas images) through Glide: as bitmaps, or
 * as files kept under the cache folder, where getDiskCacheFile finds them again.
 */
class ImageLoader private constructor(private val context: Context) {

    fun load(url: String, callback: BitmapCallback) = load(url, true, callback)

    /** Without useCache the image is fetched again and not kept. */
    fun load(url: String, useCache: Boolean, callback: BitmapCallback) = onMain {
        var request = Glide.with(context).asBitmap().load(url)
        if (!useCache) request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        request.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onLoadSuccess(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoadFailure()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun load(url: String, callback: FileCallback) = onMain {
        Glide.with(context).downloadOnly().load(url).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = deliverCopy(url, resource, callback)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoadFailure()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** As [load], with the applet's Referer on a network url. */
    fun loadWithReferer(url: String, finAppInfo: FinAppInfo?, callback: BitmapCallback) = onMain {
        Glide.with(context).asBitmap().load(withReferer(url, finAppInfo)).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback.onLoadSuccess(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoadFailure()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun loadWithReferer(url: String, finAppInfo: FinAppInfo?, callback: FileCallback) = onMain {
        Glide.with(context).downloadOnly().load(withReferer(url, finAppInfo)).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = deliverCopy(url, resource, callback)
            override fun onLoadFailed(errorDrawable: Drawable?) = callback.onLoadFailure()
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Copies the downloaded file into the cache folder and hands on the copy. */
    private fun deliverCopy(url: String, resource: File, callback: FileCallback) {
        val file = getDiskCacheFile(url)
        val copied = try {
            file.parentFile?.mkdirs()
            resource.copyTo(file, overwrite = true)
        } catch (e: Exception) {
            null
        }
        if (copied != null) callback.onLoadSuccess(copied) else callback.onLoadFailure()
    }

    private fun withReferer(url: String, finAppInfo: FinAppInfo?): Any {
        val referer = AppInfoUtils.getReferer(finAppInfo)
        if (!url.startsWith("http") || referer.isEmpty()) return url
        return GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", referer).build())
    }

    /** Where a file load of url is kept; the file exists once such a load succeeded. */
    fun getDiskCacheFile(url: String): File = File(context.cacheDir, "$CACHE_DIR/${MD5Utils.getMD5String(url)}")

    /** Glide keys its memory cache by request, not by url: the whole memory cache goes. */
    fun removeMemoryCache(url: String?) = onMain { Glide.get(context).clearMemory() }

    private fun onMain(block: () -> Unit) {
        MainHandler.post(block)
    }

    companion object {
        private const val CACHE_DIR = "fin_image_cache"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ImageLoader? = null

        @JvmStatic
        fun get(context: Context): ImageLoader = instance ?: synchronized(this) {
            instance ?: ImageLoader(context.applicationContext).also { instance = it }
        }
    }
}

/** Shows the image at url in imageView. */
fun loadImage(context: Context, imageView: ImageView, url: String?) {
    Glide.with(context).load(url).into(imageView)
}
