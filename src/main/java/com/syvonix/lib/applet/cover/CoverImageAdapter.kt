/*
 * Shows a cover image, animated or still, inside the cover container and reports its displayed
 * size back to the container. onAttach must run first so that the GifImageView is in the layout
 * before any size is written to it. On each params update the URL is resolved and fetched as a
 * file. GIF bytes go to the animating view, and anything else is fetched again as a bitmap, shrunk
 * and shown still. Every outcome, failure included, ends on the UI thread with notifySizeChanged,
 * giving the real image size or 0 by 0.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import android.webkit.URLUtil
import com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library.GifImageView
import com.syvonix.lib.applet.modules.ext.compressToTargetSize
import com.syvonix.lib.applet.modules.ext.runOnUiThread
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.FileCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.UrlUtils
import java.io.File

class CoverImageAdapter(
    context: Context,
    private val coverImage: CoverContainerView
) : BaseCover(context, coverImage, coverImage) {

    /**
     * Created lazily on first use; FIT_XY stretches the image to the view bounds and ignores its
     * aspect ratio.
     */
    private val imageView by lazy {
        GifImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun onAttach(contentView: FrameLayout) {
        // A size of -1 by -1 is MATCH_PARENT on both sides; adding the view also gives it the
        // layout params that applyImageSize later writes into.
        contentView.addView(imageView, -1, -1)
    }

    override fun onCoverParamsUpdate(coverParams: CoverParams) {
        // Reads the URL from the host's current params, not from the argument; a null URL leaves
        // the view as it was.
        coverHost.coverParams.url?.let {
            var url = it
            val host = coverImage.host
            // Only a relative path with a known host is rewritten to a local absolute file path;
            // network URLs and absolute paths pass through unchanged.
            if (host != null && !URLUtil.isNetworkUrl(url) && !UrlUtils.isAbsolutePath(url)) {
                url = host.appConfig.getLocalFileAbsolutePath(context, url)
            }
            ImageLoader.get(context).loadWithReferer(url, host?.finAppInfo, object : FileCallback {
                override fun onLoadSuccess(r: File) {
                    if (FileUtils.isGif(r.absolutePath)) {
                        FLog.d(TAG, "onLoadSuccess $url")
                        context.runOnUiThread {
                            applyImageSize(-1, -1)
                            // Clears any still image left from an earlier non-GIF load before the
                            // GIF is set.
                            imageView.setImageBitmap(null)
                            imageView.setGif(FileUtils.getBytes(r))
                            imageView.startAnimation()
                            coverImage.notifySizeChanged(
                                imageView.getGifWidth(),
                                imageView.getGifHeight()
                            )
                        }
                    } else {
                        // The file is not a GIF, so the same URL is loaded a second time, now
                        // decoded as a bitmap.
                        ImageLoader.get(context).loadWithReferer(url, host?.finAppInfo,
                            object : BitmapCallback {
                                override fun onLoadSuccess(r: Bitmap) {
                                    FLog.d(TAG, "onLoadSuccess $url")
                                    try {
                                        // Scaled against a 25 * 1024 * 1024 = 26,214,400 byte
                                        // target. Any error here is printed and then shown as a
                                        // load failure.
                                        val bitmap =
                                            r.compressToTargetSize(25 * 1024 * 1024)
                                        context.runOnUiThread {
                                            applyImageSize(-1, -1)
                                            // Stops any GIF that an earlier load left running
                                            // before the still image replaces it.
                                            imageView.stopAnimation()
                                            imageView.setImageBitmap(bitmap)
                                            coverImage.notifySizeChanged(
                                                bitmap.width, bitmap.height
                                            )
                                        }
                                    } catch (t: Throwable) {
                                        t.printStackTrace()
                                        showFailure(url)
                                    }
                                }

                                override fun onLoadFailure() {
                                    showFailure(url)
                                }
                            })
                    }
                }

                override fun onLoadFailure() {
                    showFailure(url)
                }
            })
        }
    }

    /**
     * Shared end of both load failures and of a compression error: collapses the view to 0 by 0
     * and reports that size.
     */
    private fun showFailure(url: String?) {
        FLog.d(TAG, "onLoadFailure $url")
        context.runOnUiThread {
            applyImageSize(0, 0)
            imageView.setImageBitmap(null)
            imageView.stopAnimation()
            coverImage.notifySizeChanged(0, 0)
        }
    }

    /**
     * Writes width and height straight into the existing layout params, so it depends on onAttach
     * having added the view first.
     */
    private fun applyImageSize(w: Int, h: Int) {
        imageView.layoutParams.apply {
            width = w
            height = h
        }
    }

    companion object {
        private const val TAG = "CoverImageAdapter"
    }
}
