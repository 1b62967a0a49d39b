package cn.bratetia.android.library.banner2.transformer

import android.view.View

/**
 * 透明度切换动画
 *
 */
class AlphaPageTransformer @JvmOverloads constructor(
        @JvmField
    var alpha: Float = DEFAULT_ALPHA
) : BasePageTransformer() {

    override fun transformPage(view: View, position: Float) {
        view.scaleX = 0.999f
        when {
            // Pages more than one page width away keep the minimum alpha.
            position < -1 -> { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = alpha
            }
            position <= 1 -> { // [-1,1]
                when {
                    position < 0 -> { // [-1,0)
                        // Alpha rises linearly to 1 at position 0. With alpha 0.5, position -0.5
                        // gives 0.5 + 0.5 * 0.5 = 0.75.
                        view.alpha = alpha + (1 - alpha) * (1 + position)
                    }
                    else -> { // [0,1]
                        // Fade the page out.
                        view.alpha = alpha + (1 - alpha) * (1 - position)
                    }
                }
            }
            else -> { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = alpha
            }
        }
    }

    companion object {
        const val DEFAULT_ALPHA = 0.5f // default alpha
    }
}
