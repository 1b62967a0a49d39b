/*
 * Shows an image from a file path, lets the user crop and rotate it, saves the result as a JPEG in
 * a cache directory and returns the path and size to the caller through setResult. Two flows
 * exist: fixed-crop mode opens straight into the clip editor with a set aspect ratio, and any
 * other mode opens a preview first, where a confirmed crop replaces the previewed image. initView
 * must run before initData because the listeners in initData use the lateinit views. Every exit
 * goes through either saveAndSendBitmap with RESULT_OK or cancelEdite with RESULT_CANCELED.
 */
package com.syvonix.lib.applet.modules.mediaviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.enableDisplayCutout
import com.syvonix.lib.applet.modules.ext.hideStatusBar
import com.syvonix.lib.applet.modules.ext.showStatusBar
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.widget.PictureClipPreview
import com.syvonix.lib.applet.widget.PictureClipView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import java.io.File

class ImageEditeActivity : BaseActivity() {

    companion object {
        private const val TAG = "ImageEditeActivity"
        const val EXTRA_FILE_PATH = "filePath"
        const val EXTRA_FILE_ABSOLUTE_PATH = "absolutePath"
        const val EXTRA_TEMP_FILE_PATH = "tempFilePath"
        const val EXTRA_IMAGE_WITH = "imageWith"
        const val EXTRA_IMAGE_HEIGHT = "imageHeight"
        const val EXTRA_IMG_FILE_CACHE_DIR = "imgFileCacheDir" // 图片缓存目录
        const val EXTRA_IMG_EDITE_MODE = "imgEditeMode" // unFixedCrop: 非固定裁剪 fixedCrop: 固定尺寸裁剪
        const val EXTRA_IMG_CROP_SCALE = "imgCropScale" // 裁剪尺寸 EDITE_FIXED_SIZE_1X1、EDITE_FIXED_SIZE_3X4..
        const val EDITE_FIXED_SIZE_16X9 = "16:9"
        const val EDITE_FIXED_SIZE_9X16 = "9:16"
        const val EDITE_FIXED_SIZE_4X3 = "4:3"
        const val EDITE_FIXED_SIZE_3X4 = "3:4"
        const val EDITE_FIXED_SIZE_5X4 = "5:4"
        const val EDITE_FIXED_SIZE_4X5 = "4:5"
        const val EDITE_FIXED_SIZE_1X1 = "1:1"
        /**
         * The seven ratio strings that initData maps to width and height pairs for the clip view.
         */
        val supportFixedSize = listOf(
            EDITE_FIXED_SIZE_16X9,
            EDITE_FIXED_SIZE_9X16,
            EDITE_FIXED_SIZE_4X3,
            EDITE_FIXED_SIZE_3X4,
            EDITE_FIXED_SIZE_5X4,
            EDITE_FIXED_SIZE_4X5,
            EDITE_FIXED_SIZE_1X1
        )
        const val EDITE_MODE_UNFIXED_CROP = "unFixedCrop"
        const val EDITE_MODE_FIXED_CROP = "fixedCrop"

    }

    /**
     * Set only in unfixed mode once a crop is confirmed. While true, ivEdit does not reload the
     * original into the clip view, and tvDone returns the crop instead of the original.
     */
    private var isClipEdited = false
    /**
     * The latest confirmed crop. It is written only when clip() returns non-null, so a null clip
     * keeps the previous value.
     */
    private var clippedBitmap: Bitmap? = null
    private lateinit var llImageShow: View
    private lateinit var ivImageShow: PictureClipPreview
    private lateinit var tvCancel: View
    private lateinit var ivEdit: View
    private lateinit var tvDone: View
    private lateinit var llImageEdit: View
    private lateinit var imageClip: PictureClipView
    private lateinit var ivReset: ImageView
    private lateinit var ivRotate: View
    private lateinit var ivCancel: View
    private lateinit var ivDone: View

    /**
     * Called before super.onCreate so that the cutout and translucent status flags are set before
     * the layout is inflated.
     */
    private fun configStatusBar() {
        enableDisplayCutout()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.hideStatusBar()
    }

    /**
     * The status bar is restored before leaving because configStatusBar hid it. If the fragment
     * manager is already destroyed, super is skipped and nothing else happens.
     */
    override fun onBackPressed() {
        this.showStatusBar()
        if (supportFragmentManager.isDestroyed)
            return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        configStatusBar()
        super.onCreate(savedInstanceState)
        // 配置底部导航栏对比度
        if (applicationInfo.targetSdkVersion >= 35 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
           window.isNavigationBarContrastEnforced = false
        }
        setContentView(R.layout.fin_applet_activity_image_edite)
        // The views must be bound first, since initData reads every lateinit field.
        initView()
        initData()
    }

    override fun initStatusBarStyle(): BaseActivity.StatusBarStyle {
        return BaseActivity.StatusBarStyle.DEFAULT
    }

    /**
     * If the path, appId or cache directory is empty, or the file does not decode, this returns
     * early. The screen stays open and none of the edit, done or cancel handlers below are
     * attached.
     */
    private fun initData() {
        val filePath = intent.getStringExtra(EXTRA_FILE_PATH).emptyIfNull()
        val imgFileCacheDir = intent.getStringExtra(EXTRA_IMG_FILE_CACHE_DIR).emptyIfNull()
        val appId = getAppId(intent).emptyIfNull()
        // Fixed crop is chosen only for the exact string "fixedCrop". A missing or any other mode
        // value falls through to the preview flow.
        val fixedCrop = intent.getStringExtra(EXTRA_IMG_EDITE_MODE).emptyIfNull() == EDITE_MODE_FIXED_CROP
        val imgCropScale = intent.getStringExtra(EXTRA_IMG_CROP_SCALE).emptyIfNull()
        if (filePath.isEmpty()) return
        if (appId.isEmpty()) return
        if (imgFileCacheDir.isEmpty()) return
        val orgBitmap = BitmapFactory.decodeFile(filePath)
        if (orgBitmap != null) {
            if (fixedCrop) {
                llImageShow.isVisible = false
                llImageEdit.isVisible = true

                imageClip.setBitmapResource(orgBitmap)
                // The ratio string is matched exactly, so "3:4" gives setFixedScale(3, 4). An
                // empty or unlisted string matches no branch and leaves the clip view's own
                // default scale.
                when (imgCropScale) {
                    EDITE_FIXED_SIZE_16X9 -> {
                        imageClip.setFixedScale(16, 9)
                    }
                    EDITE_FIXED_SIZE_9X16 -> {
                        imageClip.setFixedScale(9, 16)
                    }
                    EDITE_FIXED_SIZE_4X3 -> {
                        imageClip.setFixedScale(4, 3)
                    }
                    EDITE_FIXED_SIZE_3X4 -> {
                        imageClip.setFixedScale(3, 4)
                    }
                    EDITE_FIXED_SIZE_5X4 -> {
                        imageClip.setFixedScale(5, 4)
                    }
                    EDITE_FIXED_SIZE_4X5 -> {
                        imageClip.setFixedScale(4, 5)
                    }
                    EDITE_FIXED_SIZE_1X1 -> {
                        imageClip.setFixedScale(1, 1)
                    }
                }
            } else {
                ivImageShow.setBitmapResource(orgBitmap)
            }

            // Switches from the preview to the editor. The original is loaded only before the
            // first confirmed crop, so later visits keep the clip view's current state.
            ivEdit.setOnClickListener { view ->
                llImageShow.isVisible = false
                llImageEdit.isVisible = true
                if (!isClipEdited) {
                    imageClip.setBitmapResource(orgBitmap)
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            tvCancel.setOnClickListener { view ->
               cancelEdite()
               CdpAutoTrackHelper.trackViewOnClick(view)
            }
            // In fixed mode there is no preview to go back to, so cancelling the edit cancels the
            // whole screen. Otherwise the preview returns, the clip view is reset and the reset
            // button loses its highlight.
            ivCancel.setOnClickListener { view ->
                ivImageShow.applyBitmap()
                if (fixedCrop) {
                    cancelEdite()
                } else {
                    llImageShow.isVisible = true
                    llImageEdit.isVisible = false
                    ivReset.setSelected(false)
                    imageClip.reset()
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            // In fixed mode a confirmed crop is the final result and is saved at once. In unfixed
            // mode it only replaces the preview and is kept for tvDone.
            ivDone.setOnClickListener { view ->
                val bitmap: Bitmap? = imageClip.clip()
                if (fixedCrop) {
                    saveAndSendBitmap(bitmap, imgFileCacheDir)
                } else {
                    llImageShow.isVisible = true
                    llImageEdit.isVisible = false
                    bitmap?.let { ivImageShow.setBitmapResource(it); clippedBitmap = it }
                    isClipEdited = true
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            // After a confirmed crop, the last confirmed crop result is returned.
            // Otherwise the untouched original is returned.
            tvDone.setOnClickListener { view ->
                if (isClipEdited) {
                    // Falls back to the original if no clip was ever stored, for example when
                    // clip() returned null.
                    val bitmap = clippedBitmap ?: orgBitmap
                    saveAndSendBitmap(bitmap, imgFileCacheDir)
                } else {
                    saveAndSendBitmap(orgBitmap, imgFileCacheDir)
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

        }
    }

    /**
     * Returns an empty Intent with RESULT_CANCELED and closes the screen.
     */
    private fun cancelEdite() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun saveAndSendBitmap(bitmap: Bitmap?, imgFileCacheDir: String) {
        try {
            val intent = Intent()
            val fileName = getFileName()
            val file =
                File(imgFileCacheDir, fileName)
            FileUtils.saveBitmap(file, bitmap,
                Bitmap.CompressFormat.JPEG, 100)
            intent.putExtra(EXTRA_TEMP_FILE_PATH, "finfile://${fileName}")
            intent.putExtra(EXTRA_FILE_ABSOLUTE_PATH, file.absolutePath)
            intent.putExtra(EXTRA_IMAGE_WITH, bitmap?.width ?: 0)
            intent.putExtra(EXTRA_IMAGE_HEIGHT, bitmap?.height ?: 0)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            FLog.e(
                TAG,
                "saveBitmap error",
                e
            )
            tvCancel.performClick()
        }
    }

    /**
     * The name is an MD5 of "editImage" plus the current milliseconds. Two saves in the same
     * millisecond would produce the same name.
     */
    private fun getFileName(): String {
        return "tmp_${MD5Utils.md5("editImage${System.currentTimeMillis()}")}.jpg"
    }

    private fun initView() {
        val cancelLayoutParams =
            findViewById<TextView>(R.id.tv_cancel).layoutParams as? ViewGroup.MarginLayoutParams
        // The cancel button's layout start margin is read once here, so each insets pass adds the
        // inset to this base value instead of stacking it onto the previous result.
        val llControlMarginStartRtl = cancelLayoutParams?.marginStart.withDefaultZero().toInt()
        // Pads the control bar and the editor by the left, right and bottom system insets so their
        // controls stay clear of system bars and cutouts. The insets are returned without being
        // consumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<RelativeLayout>(R.id.rl_control)) { v, windowInsets ->
            val leftInset = windowInsets.systemWindowInsetLeft
            val rightInset = windowInsets.systemWindowInsetRight
            val bottomInset = windowInsets.systemWindowInsetBottom
            v.setPadding(leftInset, v.paddingTop, rightInset, bottomInset)

            cancelLayoutParams?.let {
                // Uses the start margin as the left margin. With a 16 px base margin and a 40 px
                // left inset, the margin becomes 56 px.
                it.leftMargin = llControlMarginStartRtl + leftInset
                findViewById<TextView>(R.id.tv_cancel).layoutParams = it
            }
            findViewById<RelativeLayout>(R.id.ll_image_edit).setPadding(
                leftInset,
                findViewById<RelativeLayout>(R.id.ll_image_edit).paddingTop,
                rightInset,
                bottomInset
            )
            windowInsets
        }
        llImageShow = findViewById(R.id.ll_image_show)
        ivImageShow = findViewById(R.id.iv_image_show)
        tvCancel = findViewById(R.id.tv_cancel)
        ivEdit = findViewById(R.id.iv_edit)
        tvDone = findViewById(R.id.tv_done)

        llImageEdit = findViewById(R.id.ll_image_edit)
        imageClip = findViewById(R.id.image_clip)
        ivReset = findViewById(R.id.iv_reset)
        ivRotate = findViewById(R.id.iv_rotate)
        ivCancel = findViewById(R.id.iv_cancel)
        ivDone = findViewById(R.id.iv_done)

        // Clears the crop and rotation and turns off the reset highlight. Rotating or touching the
        // clip view turns it back on.
        ivReset.setOnClickListener { view ->
            imageClip.reset()
            ivReset.setSelected(false)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        ivRotate.setOnClickListener { view ->
            imageClip.rotate()
            ivReset.setSelected(true)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        // Returning false lets the clip view still handle the gesture. Any touch marks the image
        // as changed by selecting the reset button.
        imageClip.setOnTouchListener { _, _ ->
            ivReset.setSelected(true)
            false
        }

    }

}
