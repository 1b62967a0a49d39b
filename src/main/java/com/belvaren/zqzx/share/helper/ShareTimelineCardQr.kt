/*
 * Builds a poster image for a news timeline and opens a share dialog that gets the image once it
 * exists. share runs on the main dispatcher and shows the dialog at once. It then suspends on
 * generateSharePic, which works on the IO dispatcher and either returns a cached PNG or renders
 * the card layout into a new one. Only after a successful render does the dialog receive the
 * builder, whose save body and image list then carry the PNG path.
 */
package com.belvaren.zqzx.share.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.BetterRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.SharePosterCardDialogFragment
import com.belvaren.zqzx.share.adapter.TimeLineAdapter
import api.config.ApiBaseUrlProvider
import crash.CacheDirs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.DownloadResult
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.ui.ViewBitmapCapture
import app.util2.ActivityUtils
import app.util2.QrCodes
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList

class ShareTimelineCardQr {
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope for later shares. The
     * Main dispatcher lets share show the dialog directly.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    // Renders the timeline card with its QR code into a PNG, reusing a cached one if present.
    private suspend fun generateSharePic(newsTimeline: NewsTimeline): DownloadResult {
        return withContext(Dispatchers.IO) {
            try {
                // The cache key changes whenever either the timeline's hash code or its share URL
                // changes. share returns early when shareInfo is null, so this access is reached
                // only with a non-null value.
                val key = "${newsTimeline.hashCode()}${newsTimeline.shareInfo.shareUrl}"
                val cacheManager = CacheDirs.getCacheManager()
                val cached = cacheManager.cacheFile(key, ".png")
                // A hit returns the File, while a fresh render returns an absolutePath String.
                // share reads both through toString(), which yields a path in either case.
                if (cached.exists()) {
                    DownloadResult.DownloadSuccess(cached)
                } else {
                    val inflater =
                        ActivityUtils.getTopContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                    // Inflating with a null parent creates a detached view that is never shown. It
                    // exists only to be drawn into a bitmap.
                    val view = inflater.inflate(R.layout.share_timeline_card, null)

                    val pg = view.findViewById<TextView>(R.id.pg)
                    val rv = view.findViewById<BetterRecyclerView>(R.id.rv)
                    val qr = view.findViewById<ImageView>(R.id.qr)

                    pg.text = newsTimeline.name
                    rv.layoutManager = LinearLayoutManager(ActivityUtils.getTopContext())
                    rv.adapter = TimeLineAdapter(newsTimeline, "share")

                    // The QR bitmap takes its pixel size from the ImageView's layout params, so
                    // the layout must give qr fixed dimensions.
                    val layoutParams = qr.layoutParams
                    qr.setImageBitmap(
                        QrCodes.encodeQrBitmap(
                            newsTimeline.shareInfo.qrCodeShareUrl,
                            layoutParams.width,
                            layoutParams.height,
                            "UTF-8",
                            "H",
                            "0",
                            Color.BLACK,
                            Color.TRANSPARENT
                        )
                    )

                    val bitmap = ViewBitmapCapture.capture(view, 750)

                    // The PNG is first written under the key's hash code in the cache dir. putFile
                    // then registers it under the key, so the next call with the same timeline
                    // hits the cache.
                    val resultFile =
                        File(CacheDirs.getCacheDir(), "${key.hashCode()}.png")
                    FileOutputStream(resultFile).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                    }

                    cacheManager.putFile(
                        key,
                        ".png",
                        resultFile
                    )
                    // The returned path is read back from the cache manager, not from resultFile.
                    DownloadResult.DownloadSuccess(
                        cacheManager.cacheFile(
                            key,
                            ".png"
                        ).absolutePath
                    )
                }
            } catch (e: Exception) {
                // Any failure, from inflation to file I/O, becomes a DownloadError. share then
                // leaves the dialog without a builder.
                Logger.d("error:$e")
                DownloadResult.DownloadError(e)
            }
        }
    }

    fun share(fm: FragmentManager, newsTimeline: NewsTimeline?) {
        if (newsTimeline == null) {
            return
        }
        val shareInfo = newsTimeline.shareInfo ?: return
        scope.launch {
            val sina = TextTriple().apply {
                first = ActivityUtils.getApp().getString(
                    R.string.share_sina_content, shareInfo.title,
                    shareInfo.shareUrl, ApiBaseUrlProvider.getDownloadUrl()
                )
                second = shareInfo.shareUrl
            }
            val save = SummaryHolder()
            val builder = ShareBuilder()
            builder.withSaveBody(save)
            builder.withSinaBody(sina)
                .withLikeBody(TitleHolder().apply {
                    title = shareInfo.shareUrl
                })
            val dialogFragment = builder.createFragment(4) as SharePosterCardDialogFragment
            // The dialog is shown before the image is generated, so the user sees it while
            // rendering runs.
            dialogFragment.show(fm, "share")
            // This list is handed to the builder while still empty and is filled only after
            // rendering succeeds.
            val imageUrls = CopyOnWriteArrayList<String>()
            builder.withImageUrls(imageUrls)
            val result = generateSharePic(newsTimeline)
            if (result is DownloadResult.DownloadSuccess) {
                save.summary = result.value.toString()
                imageUrls.add(result.value.toString())
                dialogFragment.setShareBuilder(builder)
            }
        }
    }

}
