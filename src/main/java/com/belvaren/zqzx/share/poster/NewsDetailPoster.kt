/*
 * Builds news share-poster images on the IO dispatcher. Each builder inflates a layout with no
 * parent and fills it with the title, the date fields, a cover image and a QR code of the share
 * URL. It captures the layout at width 750, writes a PNG, and registers the PNG with the CacheDirs
 * cache manager under a key made from the poster kind, title, image URL and share URL. A cached
 * file for that key is returned at once, and any exception is returned as DownloadError instead of
 * being thrown. The big poster also passes the measured bottom panel to cropToView, then blurs the
 * resulting cutout of the cover to use as that panel's background.
 */
package com.belvaren.zqzx.share.poster

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.image.ImageLoader
import app.model2.DownloadResult
import app.ui.ViewBitmapCapture
import app.util2.ActivityUtils
import app.util2.QrCodes
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.databinding.BigCoverShareViewBinding
import com.belvaren.zqzx.databinding.ShareNormalNewsDetailPosterNewBinding
import com.belvaren.zqzx.util.TimeFormatHelper
import com.belvaren.zqzx.util.ui.BitmapUtils
import com.bumptech.glide.Glide
import crash.CacheDirs
import blur.BlurUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

/**
 * The canvas translation is concatenated with the matrix, so the source point drawn at the
 * result's origin is ((bitmapWidth - finalWidth) / 2 + view.left, bitmapHeight - finalHeight +
 * view.top). For example, a 750x1000 bitmap and a 690x400 view at left 0 and top 0 give a 690x400
 * result, centred horizontally and taken from the bottom of the bitmap. Areas that fall outside
 * the bitmap stay transparent.
 */
fun cropToView(bitmap: Bitmap, view: View): Bitmap {
    // The measured sizes are 0 until the view has been measured, and Bitmap.createBitmap throws
    // when either size is 0, so callers must measure the view first.
    val targetHeight = view.measuredHeight
    val targetWidth = view.measuredWidth
    val bitmapHeight = bitmap.height
    val bitmapWidth = bitmap.width

    // 最终输出的宽和高 = 两者中较小的
    val finalWidth = min(bitmapWidth, targetWidth)
    val finalHeight = min(bitmapHeight, targetHeight)

    val result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)

    // 1. 先让 canvas 按照 view 的位置偏移
    canvas.translate(-view.left.toFloat(), -view.top.toFloat())

    // 2. 再从 bitmap 中裁剪一块区域画到 result
    // 起始坐标 = ((bitmapWidth - finalWidth)/2, bitmapHeight - finalHeight)
    val dx = -(bitmapWidth - finalWidth) / 2f
    // The offset is negated because the matrix moves the bitmap, not the window onto it.
    val dy = -(bitmapHeight - finalHeight).toFloat()

    val matrix = Matrix()
    matrix.setTranslate(dx, dy)

    canvas.drawBitmap(bitmap, matrix, null)

    return result
}

/**
 * Returns the big-cover poster as a cached PNG file. The steps run in order: cache lookup,
 * inflate, load the cover, measure, crop and blur the bottom panel, fill the text and the QR code,
 * then capture.
 */
@SuppressLint("SetTextI18n")
suspend fun getShareBigNormNewsDetailPoster(
    shareBody: ShareBody
): DownloadResult = withContext(Dispatchers.IO) {
    var fos: FileOutputStream? = null
    try {
        val group = "big"
        // Null fields are rendered as the text "null" in the key, and the "big" prefix keeps these
        // keys apart from those of the normal poster.
        val key = "${group}${shareBody.title}${shareBody.bigSharePic}${shareBody.qrCodeShareUrl}"

        val store = CacheDirs.getCacheManager()
        val cacheFile = store.getFile(key, ".png")
        // The early return exits the withContext block, so a cached poster skips all inflating and
        // image loading.
        if (cacheFile.exists()) return@withContext DownloadResult.DownloadSuccess(cacheFile)

        val inflater = ActivityUtils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.big_cover_share_view, null)
        val binding = BigCoverShareViewBinding.bind(root)

        binding.tvTitle.text = shareBody.title
        // get() blocks until Glide delivers the bitmap, which is acceptable only because this runs
        // on Dispatchers.IO. A failed load throws here and ends up as a DownloadError.
        val bitmap =
            Glide.with(ActivityUtils.getApp())
                .asBitmap()
                .load(shareBody.bigSharePic)
                .submit().get()

        // The cover is cropped to the width and height in the ImageView's layout params, so the
        // layout must give it fixed pixel sizes rather than match_parent or wrap_content.
        val layoutParams = binding.ivCover.layoutParams
        val coverBitmap = BitmapUtils.scaleCenterCrop(
            bitmap,
            layoutParams.width,
            layoutParams.height
        )
        binding.ivCover.setImageBitmap(coverBitmap)
        // The measure call must come before cropToView, which reads the measured size of
        // clBottomContent.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1336, View.MeasureSpec.EXACTLY)
        )
        var destBottomBitmap = cropToView(coverBitmap, binding.clBottomContent)
        destBottomBitmap = BlurUtils.blur(destBottomBitmap, 40, false)
        val drawable2 = RoundedBitmapDrawableFactory.create(
            ActivityUtils.getApp().resources,
            destBottomBitmap
        )
        // The corner radius is 32 px, applied to the blurred cover cutout that becomes the bottom
        // panel's background.
        drawable2.cornerRadius = 32f
        binding.clBottomContent.background = drawable2
        // A missing dateInfo leaves the year empty and makes the date read just "/".
        val year = shareBody.dateInfo?.year?.toString()
        val builder = SpannableStringBuilder()
        builder.append("${shareBody.dateInfo?.month ?: ""}")
        builder.append("/")
        builder.append("${shareBody.dateInfo?.day ?: ""}")
        binding.tvYear.text = year
        binding.tvDate.text = builder
        binding.tvWeek.text = shareBody.dateInfo?.week
        binding.tvTime.text = "${shareBody.dateInfo?.hour}:${shareBody.dateInfo?.minute}"
        val layoutParams2 = binding.ivQrCode.layoutParams
        val qrBitmap = QrCodes.encodeQrBitmap(
            shareBody.qrCodeShareUrl, layoutParams2.width, layoutParams2.height,
            "UTF-8",
            "H",
            "0",
            Color.WHITE, 0
        )
        binding.ivQrCode.setImageBitmap(qrBitmap)

        // Rendering goes through a temporary file named after the key's hash. The returned path is
        // then read back from the cache manager after putFile, rather than taken from the
        // temporary file.
        val bitmap2 = ViewBitmapCapture.capture(binding.root, 750)
        val file = File(CacheDirs.getCacheDir(), "${key.hashCode()}.png")
        fos = FileOutputStream(file)
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos)
        // The stream is closed here on success. The catch block closes it only when an exception
        // interrupted the write.
        fos.flush()
        fos.close()
        store.putFile(key, ".png", file)
        val cacheFilePath = store.getFile(key, ".png")

        DownloadResult.DownloadSuccess(cacheFilePath)
    } catch (e: Exception) {
        e.printStackTrace()

        try {
            fos?.close()
        } catch (e: Exception) {
        }


        // Every failure, including a missing image or a capture error, becomes a DownloadError
        // that carries the exception.
        DownloadResult.DownloadError(e)
    }
}

/**
 * Builds the standard poster. A coverHeight of 0 keeps the layout's own cover height, and any
 * other value overrides it.
 */
@SuppressLint("SetTextI18n")
suspend fun getShareNormNewsDetailPoster(
    shareBody: ShareBody,
    coverHeight: Int = 0
): DownloadResult = withContext(Dispatchers.IO) {
    var fos: FileOutputStream? = null
    try {

        val startTime = System.currentTimeMillis()
        val group = "normal"
        // The "normal" prefix and the use of coverPic keep these keys separate from those of the
        // big poster.
        val key = "${group}${shareBody.title}${shareBody.coverPic}${shareBody.qrCodeShareUrl}"

        val store = CacheDirs.getCacheManager()
        val cacheFile = store.getFile(key, ".png")
        if (cacheFile.exists()) return@withContext DownloadResult.DownloadSuccess(cacheFile)
        val binding = ShareNormalNewsDetailPosterNewBinding.inflate(
            LayoutInflater.from(ActivityUtils.getTopContext())
        )

        val hasCover: Boolean
        // Only null skips the cover branch. The summary choice further down treats an empty
        // coverPic like a null one.
        if (shareBody.coverPic != null) {
            // The content area is 710x1038 px with 40 px side padding, leaving 630 px for the
            // cover image.
            val layoutParams = ConstraintLayout.LayoutParams(710, 1038)
            binding.content.layoutParams = layoutParams
            binding.content.setPadding(40, 0, 40, 40)

            binding.imgPic.visibility = View.VISIBLE
            Log.d("startTime", "coveTime:${System.currentTimeMillis() - startTime}")
            if (coverHeight != 0) {
                binding.imgPic.layoutParams = binding.imgPic.layoutParams.apply {
                    this.height = coverHeight
                }
            }
            // The cover must already be in ImageLoader's cache. Otherwise this throws, and the
            // caller gets a DownloadError with that message.
            val imageFile = ImageLoader.getInstance().getCachedFile(
                shareBody.coverPic
            )
                ?: throw Exception(ActivityUtils.getApp().getString(R.string.poster_cover_missing))
            // decodeFile returns null for an unreadable file. The !! on the next call then throws,
            // and the poster comes back as a DownloadError.
            val sourceBitmap = BitmapFactory.decodeFile(
                imageFile.absolutePath
            )
            // The cover is always cropped to 630x360, matching the padded content width, even when
            // coverHeight changes the ImageView's height.
            val coverBitmap = BitmapUtils.scaleCenterCrop(
                sourceBitmap!!,
                630,
                360
            )
            val roundedDrawable = RoundedBitmapDrawableFactory.create(
                ActivityUtils.getApp().resources,
                coverBitmap
            )
            roundedDrawable.isCircular = false
            roundedDrawable.cornerRadius = 4f
            roundedDrawable.setAntiAlias(true)
            binding.imgPic.setImageDrawable(roundedDrawable)
            binding.tvValue.visibility = View.GONE
            binding.tvTitle.maxLines = 4
            binding.tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                40f
            )
            hasCover = true
        } else {
            binding.imgPic.visibility = View.GONE
            binding.tvValue.visibility = View.VISIBLE
            hasCover = false
        }
        // Setting the line height and creating a typeface with a numeric weight (500) both need
        // API 28. Older versions fall back to NORMAL or BOLD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.tvTitle.lineHeight = if (hasCover) 56 else 84
            binding.tvTitle.typeface =
                Typeface.create(
                    binding.tvTitle.typeface,
                    500, false
                )
        } else {
            binding.tvTitle.setTypeface(
                Typeface.create(
                    binding.tvTitle.typeface, if (hasCover) Typeface.NORMAL else Typeface.BOLD
                )
            )
        }
        binding.tvTitle.text = shareBody.title
        // When dateInfo is null, the date views keep the text from the layout.
        shareBody.dateInfo?.let { it ->
            binding.tvYear.text = it.year.toString()
            binding.tMonthDay.text = "${it.month}/${it.day}"
            // The numbers are not zero-padded, so hour 9 and minute 5 give "9:5 " followed by the
            // TimeFormatHelper text, "·" and the week.
            binding.tvTime.text = "${it.hour}:${it.minute} ${
                TimeFormatHelper.amPmFromText(
                    it.hour, it.minute
                )
            }·${it.week}"
        }
        // tvValue is hidden when there is a cover but still gets text. It shows postSummary when
        // there is no cover and summary otherwise.
        binding.tvValue.text = if (shareBody.coverPic.isNullOrEmpty())
            shareBody.postSummary else shareBody.summary
        val layoutParams = binding.ivQrCode.layoutParams
        val ivQrCode = QrCodes.encodeQrBitmap(
            shareBody.qrCodeShareUrl, layoutParams.width,
            layoutParams.height, "UTF-8", "H", "0", Color.BLACK, 0
        )
        binding.ivQrCode.setImageBitmap(ivQrCode)
        // The capture, file write and cache registration follow the same order as in the big
        // poster.
        val bitmap2 = ViewBitmapCapture.capture(binding.root, 750)
        val file = File(CacheDirs.getCacheDir(), "${key.hashCode()}.png")
        fos = FileOutputStream(file)
        bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        store.putFile(key, ".png", file)
        val cacheFilePath = store.getFile(key, ".png")
        val endTime = System.currentTimeMillis()
        // Logs the total build time for an uncached poster.
        Log.d("startTime", "endTime:${endTime - startTime}")
        DownloadResult.DownloadSuccess(cacheFilePath)
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            fos?.close()
        } catch (e: Exception) {
        }


        DownloadResult.DownloadError(e)
    }
}
