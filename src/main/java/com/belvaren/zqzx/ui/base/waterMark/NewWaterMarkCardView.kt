/*
 * Card overlay that shows at most one badge, chosen by the numeric type of a WaterMarkBody. For
 * two video types, it swaps the badge text to a video size while on mobile data. setWaterMark
 * hides every badge, then reveals the one matching the type, or hides the whole view for null or
 * unlisted types. While attached, types 2 and 3 register with the app's network listeners, so
 * Wi-Fi and mobile connect callbacks rerun refreshVideoSize. Detaching always unregisters.
 */
package com.belvaren.zqzx.ui.base.waterMark

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.belvaren.zqzx.App
import com.belvaren.zqzx.body.WaterMarkBody
import com.belvaren.zqzx.databinding.NewCardWaterMarkBigLayoutBinding
import com.belvaren.zqzx.lib.network.NetUtils
import app.network.NetworkStateListener

class NewWaterMarkCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), NetworkStateListener {
    /**
     * Inflated and attached to this view at construction, so the child views exist before
     * setWaterMark runs.
     */
    val binding =
        NewCardWaterMarkBigLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var waterMark: WaterMarkBody? = null

    fun setWaterMark(waterMark: WaterMarkBody?) {
        this.waterMark = waterMark
        // A null body hides the view and returns before the child resets below, so the children
        // keep their previous visibility.
        if (waterMark == null) {
            visibility = GONE
            return
        }
        binding.picsMark.visibility = GONE
        binding.videoMark.visibility = GONE
        binding.videosMark.visibility = GONE
        binding.grayCircleMark.visibility = GONE
        binding.redCircleMark.visibility = GONE

        binding.llSubject.visibility = GONE
        binding.llAct.visibility = GONE
        binding.llPreviewVideo.visibility = GONE
        binding.llLiveEnd.visibility = GONE
        binding.llLivePause.visibility = GONE
        visibility = VISIBLE
        // Only one branch runs. For example, type 4 shows the red circle badge with value as its
        // text. Type 9, and any number not listed, hides the whole view.
        when (waterMark.type) {
            1 -> {
                binding.picsMark.visibility = VISIBLE
                binding.picsTxt.text = waterMark.value
            }

            2 -> {
                binding.videosMark.visibility = VISIBLE
                binding.videosTxt.text = waterMark.value
            }

            3 -> {
                binding.videoMark.visibility = VISIBLE
                binding.videoTxt.text = waterMark.value
            }

            4 -> {
                binding.redCircleMark.visibility = VISIBLE
                binding.redCircleTxt.text = waterMark.value
            }

            5 -> {
                binding.grayCircleMark.visibility = VISIBLE
                binding.grayCircleTxt.text = waterMark.value
            }

            6 -> {
                binding.llSubject.visibility = VISIBLE
                binding.tvSubjectName.text = waterMark.value
            }

            7 -> {
                // stays visible with all marks hidden
            }

            8 -> {
                binding.llPreviewVideo.visibility = VISIBLE
                binding.tvPreviewVideo.text = waterMark.value
            }

            10 -> {
                binding.llLiveEnd.visibility = VISIBLE
                binding.tvLiveEnd.text = waterMark.value
            }

            11 -> {
                binding.llLivePause.visibility = VISIBLE
                binding.tvLivePause.text = waterMark.value
            }

            else -> {
                visibility = GONE
            }
        }
    }

    fun refreshVideoSize() {
        // Runs only for type 2 or 3 with a non-empty videoSize. When NetUtils reports a mobile
        // network it shows videoSize, otherwise value or an empty string. Type 2 writes to
        // videosTxt and type 3 to videoTxt. For example, type 3 with videoSize "12MB" shows "12MB"
        // on mobile and value on Wi-Fi.
        if (shouldListenNet() && waterMark != null && !TextUtils.isEmpty(waterMark?.videoSize)) {
            val t = if (NetUtils.isMobileNetwork()) waterMark!!.videoSize!! else waterMark!!.value ?: ""
            if (waterMark?.type == 2) binding.videosTxt.text = t else binding.videoTxt.text = t
        }
    }


    fun shouldListenNet(): Boolean {
        // True only for a non-null body whose type is 2 or 3.
        return waterMark != null && waterMark?.type == 3 || waterMark != null && waterMark?.type == 2
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration uses the type at attach time; removal on detach does not depend on the
        // type.
        if (shouldListenNet()) {
            App.addNetChangeListener(this)
        }
        refreshVideoSize()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        App.removeNetChangeListener(this)
    }

    override fun onMobileConnect() {
        refreshVideoSize()
    }

    override fun onWifiConnect() {
        refreshVideoSize()
    }

    /**
     * A full disconnect leaves the current badge text unchanged.
     */
    override fun onNetAllDisconnect() {

    }

    fun setBackgroundDrawableRes(@DrawableRes res: Int) {
        // Changes the background of the inner container from the binding, not of this FrameLayout
        // itself.
        binding.contentContainer.setBackgroundResource(res)
    }
}
