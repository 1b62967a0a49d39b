/*
 * Styles a single status label from an integer code, setting its text, text colour and solid
 * background together. Each handled code sets all three properties, so moving from one code to
 * another fully replaces the previous look.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.MyLiveStatusViewBinding

class MyLiveStatusView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout.
     */
    private var binding = MyLiveStatusViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only codes 1 to 6 are handled. Any other value, including 0 or a negative number, leaves the
     * label exactly as it was.
     */
    fun setStatus(it: Int) {
        when (it) {
            1 -> {
                binding.status.setText(R.string.N9)
                binding.status.setTextColor(resources.getColor(R.color.k0))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.o0))
                    .apply()
            }

            2 -> {
                binding.status.setText(R.string.d0)
                binding.status.setTextColor(resources.getColor(R.color.N))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.f0))
                    .apply()
            }

            3 -> {
                binding.status.setText(R.string.A8)
                binding.status.setTextColor(resources.getColor(R.color.K))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.N))
                    .apply()
            }

            4 -> {
                binding.status.setText(R.string.T4)
                binding.status.setTextColor(resources.getColor(R.color.K))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.G))
                    .apply()
            }

            5 -> {
                binding.status.setText(R.string.O9)
                binding.status.setTextColor(resources.getColor(R.color.G))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.m0))
                    .apply()
            }

            6 -> {
                binding.status.setText(R.string.W4)
                binding.status.setTextColor(resources.getColor(R.color.p))
                binding.status.getShapeDrawableBuilder()
                    .setSolidColor(resources.getColor(R.color.z1))
                    .apply()
            }
        }
    }
}
