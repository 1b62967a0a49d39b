/*
 * Overlay drawn over a picture during upload that switches between waiting, progress and failed
 * states or hides itself. Each show method sets the overlay visibility, the text, the icon, the
 * bar and its value together, so any state can follow any other.
 */
package com.belvaren.zqzx.ui.publish.view.grouppicture

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvaren.zqzx.databinding.PublishUploadStateMaskViewBinding

class UploadStateMaskView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private var binding: PublishUploadStateMaskViewBinding? = null

    init {
        // The context must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        val layoutInflater = (context as AppCompatActivity).layoutInflater
        binding = PublishUploadStateMaskViewBinding.inflate(layoutInflater, this)
    }

    fun showFailed() {
        visibility = VISIBLE
        // The failed state shows the retry icon and hides and zeroes the bar, so a retry starts
        // from 0%.
        binding?.content?.text = "上传失败\n点击重试"
        binding?.loadImage?.visibility = VISIBLE
        binding?.progress?.visibility = GONE
        binding?.progress?.progress = 0
    }

    fun hide() {
        binding?.content?.text = ""
        visibility = GONE
    }

    fun showProgress(progress: Int) {
        visibility = VISIBLE
        binding?.content?.text = "正在上传\n$progress%"
        binding?.loadImage?.visibility = GONE
        binding?.progress?.visibility = VISIBLE
        binding?.progress?.progress = progress
    }

    fun showWaiting() {
        visibility = VISIBLE
        binding?.content?.text = "等待上传"
        binding?.loadImage?.visibility = GONE
        binding?.progress?.visibility = GONE
        binding?.progress?.progress = 0
    }

    companion object {
        const val TAG = "UploadStateMaskView"
    }
}
