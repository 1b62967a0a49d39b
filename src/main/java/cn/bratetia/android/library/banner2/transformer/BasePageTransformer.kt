/*
 * Common base for banner page transformers, sharing a 0.5f default value.
 */
package cn.bratetia.android.library.banner2.transformer

import androidx.viewpager2.widget.ViewPager2

abstract class BasePageTransformer : ViewPager2.PageTransformer {
    companion object {
        const val DEFAULT_VALUE = 0.5f
    }
}
