/*
 * Shows a single watermark image chosen by WaterMarkBody.type: drawable c5 for type 1 and r5 for
 * type 2. It hides both itself and the inflated root for a null body or any other type, and starts
 * hidden until bind is called.
 */
package com.belvaren.zqzx.ui.base.waterMark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.WaterMarkBody
import com.belvaren.zqzx.databinding.LayoutBigWaterMarkCardBinding

class BigWaterMarkCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    val binding =
        LayoutBigWaterMarkCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = GONE
    }

    fun bind(waterMark: WaterMarkBody?) {
        if (waterMark == null) {
            visibility = GONE
            binding.root.visibility = GONE
            return
        }
        visibility = VISIBLE
        binding.root.visibility = VISIBLE
        when (waterMark.type) {
            1 -> {
                binding.ivWatermark.setImageResource(R.drawable.c5)
            }

            2 -> {
                binding.ivWatermark.setImageResource(R.drawable.r5)
            }

            else -> {
                // Any other type hides the view instead of keeping the previous image.
                visibility = GONE
                binding.root.visibility = GONE
            }
        }
    }
}
