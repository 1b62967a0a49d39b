/*
 * Runs a barcode scan screen around the DecoratedBarcodeView in the layout, with a
 * CaptureController driving the live camera scan. The activity forwards its lifecycle, permission
 * and saved-state callbacks to the controller. It also adds pinch and double-tap zoom, a torch
 * toggle and an optional gallery picker. A picked image goes to ImageDecodeTask with a decoder
 * built from the view's own factory, and the outcome comes back as a message on resultHandler. A
 * decoded Result is written as the activity result through setScanResult before the screen
 * finishes.
 */
package com.syvonix.lib.applet.modules.barcode

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.base.AppletBaseActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.barcode.camera.FlashlightSupport
import com.syvonix.lib.applet.modules.ext.enableDisplayCutout
import com.syvonix.lib.applet.modules.ext.isVisible
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.Decoder as BarcodeDecoder
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import java.util.EnumMap

class CaptureActivity : AppletBaseActivity() {

    companion object {

        /**
         * Packs the decoded text under "result" and the format's enum name under "scanType" into
         * an empty Intent, and marks it RESULT_OK on the given activity; the caller still has to
         * finish it.
         */
        fun setScanResult(
            activity: Activity,
            result: Result
        ) {
            val intent = Intent()
            intent.putExtra("result", result.text)
            intent.putExtra("scanType", result.barcodeFormat.toString())
            activity.setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Local record of the torch state; it starts off and is flipped on each tap rather than read
     * back from the camera.
     */
    private var flashOn = false

    /**
     * Set only at the end of onCreate, which is why every lifecycle forward uses a null-safe call.
     */
    private var captureController: CaptureController? = null

    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(
            this@CaptureActivity,
            object : ScaleGestureDetector.OnScaleGestureListener {

                // Exaggerates the raw per-event factor so zoom reacts faster, for example 1.1
                // becomes 1.98 and 0.9 becomes 0.5; exactly 1 maps to 1.0.
                private fun ScaleGestureDetector.toScaleRatio(): Double {
                    return when {
                        scaleFactor > 1f -> {
                            scaleFactor * 1.8
                        }
                        scaleFactor < 1f -> {
                            scaleFactor / 1.8
                        }
                        else -> {
                            1.0
                        }
                    }
                }

                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    val scaleRatio = detector.toScaleRatio()
                    // The true flag marks the start of a zoom gesture; onScale and onScaleEnd pass
                    // false for the same view.
                    findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView.setRealtimeZooming(
                        scaleRatio,
                        true
                    )
                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    val scaleRatio = detector.toScaleRatio()
                    findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView.setRealtimeZooming(
                        scaleRatio,
                        false
                    )
                }

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleRatio = detector.toScaleRatio()
                    findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView.setRealtimeZooming(
                        scaleRatio,
                        false
                    )
                    // Returning false leaves the event unhandled, so the detector keeps measuring
                    // scaleFactor against the span of the last handled event instead of the
                    // previous one.
                    return false
                }

            })
    }

    private val gestureDetector by lazy {
        GestureDetector(this@CaptureActivity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // A double tap toggles the zoom state in the barcode view, separate from the pinch
                // path.
                findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).barcodeView.toggleCameraZoom()
                return true
            }
        })
    }

    private val resultHandler by lazy {
        Handler(Handler.Callback {
            // A result that arrives after the screen has started closing is dropped.
            if (isFinishing) {
                return@Callback true
            }
            // 1004: image decoded, 1003: image could not be decoded
            if (it.what == 1004) {
                try {
                    // The result is stored before finish so the caller receives it; any exception
                    // here, for example a non-Result obj, is only printed.
                    setScanResult(this@CaptureActivity, it.obj as Result)
                    finish()
                    captureController?.callback?.onResult()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (it.what == 1003) {
                Toast.makeText(
                    this@CaptureActivity,
                    R.string.fin_applet_scan_image_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
            return@Callback true
        })
    }

    private fun launchImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // The request code 30030 is the one onActivityResult checks before decoding the picked
        // image.
        startActivityForResult(intent, 30030)
    }

    override fun initStatusBarStyle(): BaseActivity.StatusBarStyle {
        return BaseActivity.StatusBarStyle.TRANSPARENT_FRONT_LIGHT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored; data?.data may still be null and is
        // passed on as is.
        if (resultCode == Activity.RESULT_OK && requestCode == 30030) {
            // A new decoder is built for every picked image, and the outcome arrives as a message
            // on resultHandler.
            ImageDecodeTask(
                this@CaptureActivity,
                data?.data,
                createDecoder(),
                resultHandler
            ).decode()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableDisplayCutout()
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val targetSdkVersion = applicationInfo.targetSdkVersion
            if (targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Only when both the device and the app's target SDK are at least
                // VANILLA_ICE_CREAM is the system contrast scrim behind the navigation bar turned
                // off.
                window.isNavigationBarContrastEnforced = false
            }
        }
        setContentView(R.layout.fin_applet_activity_barcode_capture)
        val ivFlashlight = findViewById<ImageView>(R.id.flashlightIv)
        val ivFlashlightMlp = ivFlashlight.layoutParams as? ViewGroup.MarginLayoutParams
        // The layout's bottom margins are captured once so that each inset pass adds to the
        // original value and does not stack. For example, 24 plus an inset of 48 stays 72 on every
        // dispatch.
        val flashlightOriginBottomPadding = (ivFlashlightMlp?.bottomMargin).withDefaultZero().toInt()
        val ivSelectImage = findViewById<ImageView>(R.id.selectImageIv)
        val ivSelectImageMlp = ivSelectImage.layoutParams as? ViewGroup.MarginLayoutParams
        val selectImageOriginBottomPadding = (ivSelectImageMlp?.bottomMargin).withDefaultZero().toInt()
        val ivBack = findViewById<ImageView>(R.id.backIv)
        // The back icon's listener moves all three controls: it pads the back icon by the top
        // inset and lifts both bottom icons by the bottom inset. The same params object is
        // reassigned so the view lays out again, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(ivBack) { view, insets ->
            view.setPadding(view.paddingLeft, insets.systemWindowInsetTop, view.paddingRight, view.paddingBottom)
            val bottomInset = insets.systemWindowInsetBottom
            ivFlashlightMlp?.let { mlp ->
                mlp.bottomMargin = flashlightOriginBottomPadding + bottomInset
                findViewById<ImageView>(R.id.flashlightIv).layoutParams = mlp
            }
            ivSelectImageMlp?.let { mlp ->
                mlp.bottomMargin = selectImageOriginBottomPadding + bottomInset
                findViewById<ImageView>(R.id.selectImageIv).layoutParams = mlp
            }
            return@setOnApplyWindowInsetsListener insets
        }
        ivBack.setOnClickListener {
            onBackPressed()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // 实时手势缩放
        findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).let {
            // Both detectors see every event, but only the scale detector's return value is
            // reported to the view as the consumed flag.
            it.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                scaleGestureDetector.onTouchEvent(event)
            }
        }

        // The torch icon is shown and wired only when FlashlightSupport reports support; otherwise
        // it keeps the layout's visibility.
        if (FlashlightSupport.isSupported(this)) {
            ivFlashlight.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.flashlightIv).let { light ->
                light.setOnClickListener {
                    flashOn = !flashOn
                    if (flashOn) {
                        findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).setTorchOn()
                    } else {
                        findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).setTorchOff()
                    }
                    CdpAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
        // The gallery icon appears unless the caller passes onlyFromCamera = true; a missing extra
        // counts as false.
        if (!intent.getBooleanExtra("onlyFromCamera", false)) {
            ivSelectImage.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.selectImageIv).let { selectImage ->
                selectImage.setOnClickListener {
                    launchImagePicker()
                    CdpAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
        // This has to run after both visibility decisions above, because it lays the icons out by
        // whether they are visible.
        updateControlLayout()

        // The controller is created last, after the views and listeners exist; init reads the
        // launch intent and saved state before start is called.
        captureController =
            CaptureController(this, findViewById(R.id.barcodeScannerView)).also {
                it.init(intent, savedInstanceState)
                it.start()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        captureController?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the first chance at key events, and the activity's default
        // handling runs only if it declines.
        return findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        captureController?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results go only to the controller.
        captureController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        captureController?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureController?.onSaveInstanceState(outState)
    }

    private fun createDecoder(): BarcodeDecoder {
        val decoderFactory = findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView).decoderFactory
        // The collector is handed to the decoder through the NEED_RESULT_POINT_CALLBACK hint. Its
        // decoder reference is set only after creation, since the decoder does not exist before
        // createDecoder returns.
        val callback = ResultPointCollector<Any>()
        val dh = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        dh[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = callback
        return decoderFactory.createDecoder(dh).also { decoder ->
            callback.decoder = decoder
        }
    }

    /**
     * Re-anchors the bottom icons when only one of them is visible. If both are visible the layout
     * is left as is, and if neither is visible nothing changes. The cast requires both icons to
     * sit in a RelativeLayout.
     */
    private fun updateControlLayout() {
        if (findViewById<ImageView>(R.id.flashlightIv).isVisible() &&
            findViewById<ImageView>(R.id.selectImageIv).isVisible()
        ) {
            // 组合控制图标
        } else {
            if (findViewById<ImageView>(R.id.flashlightIv).isVisible()) {
                // 居中
                findViewById<ImageView>(R.id.flashlightIv).also { light ->
                    light.layoutParams = (light.layoutParams as RelativeLayout.LayoutParams).also { lp ->
                        lp.removeRule(RelativeLayout.START_OF)
                        // The rule tying the torch to the start of its sibling is dropped so it
                        // can center by itself.
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }
            }
            if (findViewById<ImageView>(R.id.selectImageIv).isVisible()) {
                // 居中
                findViewById<ImageView>(R.id.selectImageIv).also { selectImage ->
                    selectImage.layoutParams = (selectImage.layoutParams as RelativeLayout.LayoutParams).also { lp ->
                        lp.removeRule(RelativeLayout.END_OF)
                        // The mirror case: the END_OF rule is removed and the gallery icon is
                        // centered.
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }
            }
        }
    }
}
