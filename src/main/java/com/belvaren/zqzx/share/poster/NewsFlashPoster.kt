/*
 * Builds a shareable PNG poster for a news flash on the IO dispatcher and returns it as a
 * DownloadResult. It inflates a poster layout, fills in the date, picture, text, stock rows and QR
 * code from the body's share info, renders the root view to a bitmap 750 wide, writes it to a
 * cache file and registers that file with the cache manager. Stock entries are shown two per
 * inflated row, and bindNewsFlashStockPoster colors each percentage by its sign. Any exception is
 * caught and returned as DownloadError instead of being thrown.
 */
package com.belvaren.zqzx.share.poster

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model2.DownloadResult
import app.ui.FontHelper
import app.ui.ViewBitmapCapture
import app.util2.ActivityUtils
import app.util2.CacheManager
import app.util2.QrCodes
import com.belvaren.zqzx.body.NewsFlashStockBody
import com.belvaren.zqzx.body.NewsFlashTimeBody
import com.belvaren.zqzx.databinding.ShareNewsFlashCnstockPosterBinding
import com.belvaren.zqzx.databinding.ShareNewsFlashPosterBinding
import crash.CacheDirs
import imageloader.ImageLoaders
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getNewsFlashTimePointPoster(body: NewsFlashTimeBody): DownloadResult = withContext(Dispatchers.IO) {

    // A missing shareInfo ends the call with an error result before any file or view work is done.
    val shareBody = body.shareInfo ?: return@withContext DownloadResult.DownloadError(IllegalArgumentException("share body is null, bug can not null"))

    // The stream is declared outside the try so the catch block can close it if writing fails
    // after it was opened.
    var outputStream: FileOutputStream? = null
    try {
        // The key mixes the share body's hash with the QR URL's hash, using 0 when the URL is
        // null. The file name is the key's own hash, so the same content maps to the same name,
        // and any old file is deleted so the poster is always written fresh.
        val key = "newsflash" + shareBody.hashCode() + (shareBody.qrCodeShareUrl?.hashCode() ?: 0)
        val suffix = ".png"
        val manager: CacheManager = CacheDirs.getCacheManager()

        var file = File(CacheDirs.getCacheDir(), key.hashCode().toString() + suffix)
        if (file.exists()) {
            file.delete()
        }

        val binding = ShareNewsFlashPosterBinding.inflate(LayoutInflater.from(ActivityUtils.getApp()))
        // ================= >>>>>>>> 时间部分
        val dateInfoBody = shareBody.dateInfo
        if (dateInfoBody != null) {
            binding.parentTime.visibility = View.VISIBLE

            val time = StringBuffer()
            // A year of 0 counts as absent, and a null or empty month or day is skipped, so year 0
            // with month "05" and day "12" gives "05/12".
            if (dateInfoBody.year != 0) {
                time.append(dateInfoBody.year)
                time.append("/")
            }
            if (!dateInfoBody.month.isNullOrEmpty()) {
                time.append(dateInfoBody.month)
                time.append("/")
            }
            if (!dateInfoBody.day.isNullOrEmpty()) {
                time.append(dateInfoBody.day)
            }
            binding.year.text = time.toString()

            val t = dateInfoBody.hour.toString() + ":" + dateInfoBody.minute
            if (t.length == 1) {
                binding.time.visibility = View.GONE
            } else {
                binding.time.visibility = View.VISIBLE
                binding.time.text = t
            }

            if (dateInfoBody.week.isNullOrEmpty()) {
                binding.week.visibility = View.GONE
            } else {
                binding.week.visibility = View.VISIBLE
                binding.week.text = dateInfoBody.week
            }
        } else {
            // INVISIBLE still reserves the date block's space in the layout, unlike the GONE used
            // for the picture and stocks.
            binding.parentTime.visibility = View.INVISIBLE
        }
        binding.year.typeface = FontHelper.loadDinTypeface()
        binding.time.typeface = FontHelper.loadDinTypeface()
        binding.week.typeface = FontHelper.loadDinTypeface()

        // ================= >>>>>>>> 图片部分
        val quickPic = shareBody.quickPic
        if (!quickPic.isNullOrBlank()) {
            // The get call below blocks until the bitmap is loaded, which is acceptable because
            // this runs on Dispatchers.IO. A load failure throws into the catch and becomes a
            // DownloadError.
            val submit = ImageLoaders.withContext(ActivityUtils.getApp()).asBitmap().load(shareBody.quickPic).submit()
            binding.image.visibility = View.VISIBLE
            // 计算imageView高宽比
            val srcBitmap = submit.get()
            // The width is capped and the height scaled with it, so a 1000x500 image gives the
            // ratio "590:295".
            val width = srcBitmap.width.coerceAtMost(590)
            // Integer arithmetic truncates. An image narrower than the cap keeps its own size, so
            // 400x300 gives "400:300".
            val height = srcBitmap.height * width / srcBitmap.width
            val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = width.toString() + ":" + height
            binding.image.setImageBitmap(srcBitmap)
        } else {
            binding.image.visibility = View.GONE
        }

//        ================= >>>>>>>>>> 文本部分
        binding.txtTitle.text = shareBody.title
        // A null summary becomes empty text, so the layout's default text is never shown.
        binding.context.text = shareBody.summary ?: ""

//        ================= >>>>>>>>> 股票部分
        if (body.stockList.isNullOrEmpty()) {
            binding.cnsParent.visibility = View.GONE
        } else {
            binding.cnsParent.visibility = View.VISIBLE
            // Clears any children already in the inflated container before the stock rows are
            // added.
            binding.cnsParent.removeAllViews()
            val maxSize = body.stockList.size
            // Stocks are paired by index, so 5 stocks give rows (0,1), (2,3) and (4, none).
            for (i in 0 until maxSize step 2) {
                val stockBinding = ShareNewsFlashCnstockPosterBinding.inflate(LayoutInflater.from(ActivityUtils.getApp()))
                val stockInfo1 = body.stockList[i]
                val stockInfo2 = if (i + 1 >= maxSize) null else body.stockList[i + 1]
                // The flag is true only for the last row, where i+2 reaches the size. With 5
                // stocks, i=4 is true and i=0 and i=2 are false. With 4 stocks, only i=2 is true.
                val dummy = !(i + 1 < maxSize && i + 2 < maxSize)
                bindNewsFlashStockPoster(stockBinding, stockInfo1, stockInfo2, dummy)
                binding.cnsParent.addView(stockBinding.root)
            }
        }

//        ================= >>>>>>>>> 二维码部分
        val lp = binding.qrCode.layoutParams
        // The QR bitmap is encoded at the width and height set in the QR view's layout params.
        val qrBitmap = QrCodes.encodeQrBitmap(shareBody.qrCodeShareUrl,
                lp.width, lp.height, "UTF-8", "H", "0",
                -0x1, 0x0)
        binding.qrCode.setImageBitmap(qrBitmap)

//        ================= >>>>>>>>> 生成海报图片
        val bitmap: Bitmap = ViewBitmapCapture.capture(binding.root, 750)
        // PNG is lossless, so the quality value of 100 has no effect.
        outputStream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()

        // The result is the file the manager returns for this key and suffix, not necessarily the
        // one just written.
        manager.putFile(key, suffix, file)
        file = manager.getFile(key, suffix)
        return@withContext DownloadResult.DownloadSuccess(file)
    } catch (e: Exception) {
        e.printStackTrace()
        // Errors from close are printed and not rethrown, so the original exception is the one
        // returned.
        outputStream?.let { c ->
            try {
                c.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return@withContext DownloadResult.DownloadError(e)
    }
}

/**
 * Fills one row with up to two stocks. A null side is made INVISIBLE, so the other stock keeps its
 * position in the row.
 */
@SuppressLint("SetTextI18n")
suspend fun bindNewsFlashStockPoster(
    binding: ShareNewsFlashCnstockPosterBinding,
    left: NewsFlashStockBody?,
    right: NewsFlashStockBody?,
    dummy: Boolean // dummy, 虚假的
) {
    val flashRedColor = Color.parseColor("#ffe50012")
    val flashGreenColor = Color.parseColor("#ff30d158")
    val normalColor = Color.parseColor("#ff666666")

    if (left != null) {
        binding.prev.visibility = View.VISIBLE
        binding.name1.text = left.companyName
        // A null percentage counts as 0 and shows as "0.00%" in gray. String.format uses the
        // default locale, so 1.234 shows as "1.23%" or "1,23%" depending on the device. Positive
        // values are red and negative values green.
        val value = left.increasePercent ?: 0.0F
        binding.value1.text = String.format("%.2f", value) + "%"
        if (value > 0) {
            binding.value1.setTextColor(flashRedColor)
        } else if (value < 0) {
            binding.value1.setTextColor(flashGreenColor)
        } else {
            binding.value1.setTextColor(normalColor)
        }
    } else {
        binding.prev.visibility = View.INVISIBLE
    }

    if (right != null) {
        binding.next.visibility = View.VISIBLE
        binding.name2.text = right.companyName
        val value = right.increasePercent ?: 0.0F
        binding.value2.text = String.format("%.2f", value) + "%"
        if (value > 0) {
            binding.value2.setTextColor(flashRedColor)
        } else if (value < 0) {
            binding.value2.setTextColor(flashGreenColor)
        } else {
            binding.value2.setTextColor(normalColor)
        }
    } else {
        binding.next.visibility = View.INVISIBLE
    }

    // On the last row the placeholder is GONE, so its extra space is removed below the final
    // stocks.
    if (dummy) {
        binding.placeholder.visibility = View.GONE
    } else {
        binding.placeholder.visibility = View.VISIBLE
    }
}
