package com.belvaren.zqzx.util

import android.content.Context
import com.belvaren.zqzx.App
import app.device.DisplayUtils

/**
 * Pixel sizes for commonly used dp values, each converted on first use.
 */
class DimensionCache(context: Context) {

    /**
     * Each value is converted once per instance, on first read, and then kept; a later change in
     * display density is not picked up. One dp is density pixels, so 0.5 dp at density 3.0 is 1.5
     * px. How that fraction becomes an Int is up to DisplayUtils.dpToPx.
     */
    private val dp0Point5: Lazy<Int> = lazy { dp0Point5Px(context) }
    private val dp1: Lazy<Int> = lazy { dp1Px(context) }
    private val dp2: Lazy<Int> = lazy { dp2Px(context) }
    /**
     * 2.5, 5.5 and 7.5 dp also give fractional pixel counts on most densities (2.5 dp at density
     * 2.0 is 5 px, at 1.5 it is 3.75 px), so their Int result depends on DisplayUtils rounding.
     */
    private val dp2Point5: Lazy<Int> = lazy { dp2Point5Px(context) }
    private val dp3: Lazy<Int> = lazy { dp3Px(context) }
    private val dp4: Lazy<Int> = lazy { dp4Px(context) }
    private val dp5: Lazy<Int> = lazy { dp5Px(context) }
    private val dp5Point5: Lazy<Int> = lazy { dp5Point5Px(context) }
    private val dp6: Lazy<Int> = lazy { dp6Px(context) }
    private val dp7Point5: Lazy<Int> = lazy { dp7Point5Px(context) }
    private val dp8: Lazy<Int> = lazy { dp8Px(context) }
    private val dp9: Lazy<Int> = lazy { dp9Px(context) }
    private val dp10: Lazy<Int> = lazy { dp10Px(context) }
    private val dp11: Lazy<Int> = lazy { dp11Px(context) }
    private val dp12: Lazy<Int> = lazy { dp12Px(context) }
    private val dp15: Lazy<Int> = lazy { dp15Px(context) }
    private val dp16: Lazy<Int> = lazy { dp16Px(context) }
    private val dp17: Lazy<Int> = lazy { dp17Px(context) }
    private val dp18: Lazy<Int> = lazy { dp18Px(context) }
    private val dp20: Lazy<Int> = lazy { dp20Px(context) }
    private val dp22: Lazy<Int> = lazy { dp22Px(context) }
    private val dp24: Lazy<Int> = lazy { dp24Px(context) }
    private val dp25: Lazy<Int> = lazy { dp25Px(context) }
    private val dp28: Lazy<Int> = lazy { dp28Px(context) }
    private val dp29: Lazy<Int> = lazy { dp29Px(context) }
    private val dp30: Lazy<Int> = lazy { dp30Px(context) }
    private val dp32: Lazy<Int> = lazy { dp32Px(context) }
    private val dp39: Lazy<Int> = lazy { dp39Px(context) }
    private val dp40: Lazy<Int> = lazy { dp40Px(context) }
    private val dp44: Lazy<Int> = lazy { dp44Px(context) }
    private val dp45: Lazy<Int> = lazy { dp45Px(context) }
    private val dp47: Lazy<Int> = lazy { dp47Px(context) }
    private val dp48: Lazy<Int> = lazy { dp48Px(context) }
    private val dp52: Lazy<Int> = lazy { dp52Px(context) }
    private val dp53: Lazy<Int> = lazy { dp53Px(context) }
    private val dp60: Lazy<Int> = lazy { dp60Px(context) }
    private val dp65: Lazy<Int> = lazy { dp65Px(context) }
    private val dp67: Lazy<Int> = lazy { dp67Px(context) }
    private val dp70: Lazy<Int> = lazy { dp70Px(context) }
    private val dp72: Lazy<Int> = lazy { dp72Px(context) }
    private val dp80: Lazy<Int> = lazy { dp80Px(context) }
    private val dp86: Lazy<Int> = lazy { dp86Px(context) }
    private val dp88: Lazy<Int> = lazy { dp88Px(context) }
    private val dp90: Lazy<Int> = lazy { dp90Px(context) }
    private val dp92: Lazy<Int> = lazy { dp92Px(context) }
    private val dp94: Lazy<Int> = lazy { dp94Px(context) }
    private val dp96: Lazy<Int> = lazy { dp96Px(context) }
    private val dp100: Lazy<Int> = lazy { dp100Px(context) }
    private val dp104: Lazy<Int> = lazy { dp104Px(context) }
    private val dp105: Lazy<Int> = lazy { dp105Px(context) }
    private val dp108: Lazy<Int> = lazy { dp108Px(context) }
    private val dp109: Lazy<Int> = lazy { dp109Px(context) }
    private val dp110: Lazy<Int> = lazy { dp110Px(context) }
    private val dp118: Lazy<Int> = lazy { dp118Px(context) }
    private val dp119: Lazy<Int> = lazy { dp119Px(context) }
    /**
     * dp120a and dp120b both convert 120 dp and always yield equal values. They are separate
     * lazies, so each does its own conversion on first read.
     */
    private val dp120a: Lazy<Int> = lazy { dp120aPx(context) }
    private val dp120b: Lazy<Int> = lazy { dp120bPx(context) }
    private val dp129: Lazy<Int> = lazy { dp129Px(context) }
    private val dp148: Lazy<Int> = lazy { dp148Px(context) }
    private val dp150: Lazy<Int> = lazy { dp150Px(context) }
    private val dp156: Lazy<Int> = lazy { dp156Px(context) }
    private val dp170: Lazy<Int> = lazy { dp170Px(context) }
    private val dp196: Lazy<Int> = lazy { dp196Px(context) }
    private val dp260: Lazy<Int> = lazy { dp260Px(context) }
    private val dp264: Lazy<Int> = lazy { dp264Px(context) }
    private val dp265: Lazy<Int> = lazy { dp265Px(context) }
    private val dp285: Lazy<Int> = lazy { dp285Px(context) }
    private val dp295: Lazy<Int> = lazy { dp295Px(context) }
    private val dp300: Lazy<Int> = lazy { dp300Px(context) }
    private val dp320: Lazy<Int> = lazy { dp320Px(context) }
    private val dp330: Lazy<Int> = lazy { dp330Px(context) }
    private val dp345: Lazy<Int> = lazy { dp345Px(context) }
    private val dp346: Lazy<Int> = lazy { dp346Px(context) }
    private val dp375: Lazy<Int> = lazy { dp375Px(context) }
    private val dp400: Lazy<Int> = lazy { dp400Px(context) }
    private val dp434: Lazy<Int> = lazy { dp434Px(context) }
    private val dp471: Lazy<Int> = lazy { dp471Px(context) }

    /**
     * Reading a getter forces the matching lazy. Kotlin lazy defaults to synchronized mode, so
     * concurrent first reads still compute each value at most once and all callers see the same
     * Int.
     */
    val dp0Point5PxValue: Int
        get() = dp0Point5.value

    val dp1PxValue: Int
        get() = dp1.value

    val dp2PxValue: Int
        get() = dp2.value

    val dp2Point5PxValue: Int
        get() = dp2Point5.value

    val dp3PxValue: Int
        get() = dp3.value

    val dp4PxValue: Int
        get() = dp4.value

    val dp5PxValue: Int
        get() = dp5.value

    val dp5Point5PxValue: Int
        get() = dp5Point5.value

    val dp6PxValue: Int
        get() = dp6.value

    val dp7Point5PxValue: Int
        get() = dp7Point5.value

    val dp8PxValue: Int
        get() = dp8.value

    val dp9PxValue: Int
        get() = dp9.value

    val dp10PxValue: Int
        get() = dp10.value

    val dp11PxValue: Int
        get() = dp11.value

    val dp12PxValue: Int
        get() = dp12.value

    val dp15PxValue: Int
        get() = dp15.value

    val dp16PxValue: Int
        get() = dp16.value

    val dp17PxValue: Int
        get() = dp17.value

    val dp18PxValue: Int
        get() = dp18.value

    val dp20PxValue: Int
        get() = dp20.value

    val dp22PxValue: Int
        get() = dp22.value

    val dp24PxValue: Int
        get() = dp24.value

    val dp25PxValue: Int
        get() = dp25.value

    val dp28PxValue: Int
        get() = dp28.value

    val dp29PxValue: Int
        get() = dp29.value

    val dp30PxValue: Int
        get() = dp30.value

    val dp32PxValue: Int
        get() = dp32.value

    val dp39PxValue: Int
        get() = dp39.value

    val dp40PxValue: Int
        get() = dp40.value

    val dp44PxValue: Int
        get() = dp44.value

    val dp45PxValue: Int
        get() = dp45.value

    val dp47PxValue: Int
        get() = dp47.value

    val dp48PxValue: Int
        get() = dp48.value

    val dp52PxValue: Int
        get() = dp52.value

    val dp53PxValue: Int
        get() = dp53.value

    val dp60PxValue: Int
        get() = dp60.value

    val dp65PxValue: Int
        get() = dp65.value

    val dp67PxValue: Int
        get() = dp67.value

    val dp70PxValue: Int
        get() = dp70.value

    val dp72PxValue: Int
        get() = dp72.value

    val dp80PxValue: Int
        get() = dp80.value

    val dp86PxValue: Int
        get() = dp86.value

    val dp88PxValue: Int
        get() = dp88.value

    val dp90PxValue: Int
        get() = dp90.value

    val dp92PxValue: Int
        get() = dp92.value

    val dp94PxValue: Int
        get() = dp94.value

    val dp96PxValue: Int
        get() = dp96.value

    val dp100PxValue: Int
        get() = dp100.value

    val dp104PxValue: Int
        get() = dp104.value

    val dp105PxValue: Int
        get() = dp105.value

    val dp108PxValue: Int
        get() = dp108.value

    val dp109PxValue: Int
        get() = dp109.value

    val dp110PxValue: Int
        get() = dp110.value

    val dp118PxValue: Int
        get() = dp118.value

    val dp119PxValue: Int
        get() = dp119.value

    val dp120aPxValue: Int
        get() = dp120a.value

    val dp120bPxValue: Int
        get() = dp120b.value

    val dp129PxValue: Int
        get() = dp129.value

    val dp148PxValue: Int
        get() = dp148.value

    val dp150PxValue: Int
        get() = dp150.value

    val dp156PxValue: Int
        get() = dp156.value

    val dp170PxValue: Int
        get() = dp170.value

    val dp196PxValue: Int
        get() = dp196.value

    val dp260PxValue: Int
        get() = dp260.value

    val dp264PxValue: Int
        get() = dp264.value

    val dp265PxValue: Int
        get() = dp265.value

    val dp285PxValue: Int
        get() = dp285.value

    val dp295PxValue: Int
        get() = dp295.value

    val dp300PxValue: Int
        get() = dp300.value

    val dp320PxValue: Int
        get() = dp320.value

    val dp330PxValue: Int
        get() = dp330.value

    val dp345PxValue: Int
        get() = dp345.value

    val dp346PxValue: Int
        get() = dp346.value

    val dp375PxValue: Int
        get() = dp375.value

    val dp400PxValue: Int
        get() = dp400.value

    val dp434PxValue: Int
        get() = dp434.value

    val dp471PxValue: Int
        get() = dp471.value

    /**
     * These converters are called only from the lazy initializers above, so each runs at most once
     * per instance. Every initializer captures the constructor context, which the singleton
     * supplies as App.appContext.
     */
    private fun dp0Point5Px(context: Context): Int {
        return DisplayUtils.dpToPx(0.5f, context)
    }

    private fun dp1Px(context: Context): Int {
        return DisplayUtils.dpToPx(1f, context)
    }

    private fun dp2Px(context: Context): Int {
        return DisplayUtils.dpToPx(2f, context)
    }

    private fun dp2Point5Px(context: Context): Int {
        return DisplayUtils.dpToPx(2.5f, context)
    }

    private fun dp3Px(context: Context): Int {
        return DisplayUtils.dpToPx(3f, context)
    }

    private fun dp4Px(context: Context): Int {
        return DisplayUtils.dpToPx(4f, context)
    }

    private fun dp5Px(context: Context): Int {
        return DisplayUtils.dpToPx(5f, context)
    }

    private fun dp5Point5Px(context: Context): Int {
        return DisplayUtils.dpToPx(5.5f, context)
    }

    private fun dp6Px(context: Context): Int {
        return DisplayUtils.dpToPx(6f, context)
    }

    private fun dp7Point5Px(context: Context): Int {
        return DisplayUtils.dpToPx(7.5f, context)
    }

    private fun dp8Px(context: Context): Int {
        return DisplayUtils.dpToPx(8f, context)
    }

    private fun dp9Px(context: Context): Int {
        return DisplayUtils.dpToPx(9f, context)
    }

    private fun dp10Px(context: Context): Int {
        return DisplayUtils.dpToPx(10f, context)
    }

    private fun dp11Px(context: Context): Int {
        return DisplayUtils.dpToPx(11f, context)
    }

    private fun dp12Px(context: Context): Int {
        return DisplayUtils.dpToPx(12f, context)
    }

    private fun dp15Px(context: Context): Int {
        return DisplayUtils.dpToPx(15f, context)
    }

    private fun dp16Px(context: Context): Int {
        return DisplayUtils.dpToPx(16f, context)
    }

    private fun dp17Px(context: Context): Int {
        return DisplayUtils.dpToPx(17f, context)
    }

    private fun dp18Px(context: Context): Int {
        return DisplayUtils.dpToPx(18f, context)
    }

    private fun dp20Px(context: Context): Int {
        return DisplayUtils.dpToPx(20f, context)
    }

    private fun dp22Px(context: Context): Int {
        return DisplayUtils.dpToPx(22f, context)
    }

    private fun dp24Px(context: Context): Int {
        return DisplayUtils.dpToPx(24f, context)
    }

    private fun dp25Px(context: Context): Int {
        return DisplayUtils.dpToPx(25f, context)
    }

    private fun dp28Px(context: Context): Int {
        return DisplayUtils.dpToPx(28f, context)
    }

    private fun dp29Px(context: Context): Int {
        return DisplayUtils.dpToPx(29f, context)
    }

    private fun dp30Px(context: Context): Int {
        return DisplayUtils.dpToPx(30f, context)
    }

    private fun dp32Px(context: Context): Int {
        return DisplayUtils.dpToPx(32f, context)
    }

    private fun dp39Px(context: Context): Int {
        return DisplayUtils.dpToPx(39f, context)
    }

    private fun dp40Px(context: Context): Int {
        return DisplayUtils.dpToPx(40f, context)
    }

    private fun dp44Px(context: Context): Int {
        return DisplayUtils.dpToPx(44f, context)
    }

    private fun dp45Px(context: Context): Int {
        return DisplayUtils.dpToPx(45f, context)
    }

    private fun dp47Px(context: Context): Int {
        return DisplayUtils.dpToPx(47f, context)
    }

    private fun dp48Px(context: Context): Int {
        return DisplayUtils.dpToPx(48f, context)
    }

    private fun dp52Px(context: Context): Int {
        return DisplayUtils.dpToPx(52f, context)
    }

    private fun dp53Px(context: Context): Int {
        return DisplayUtils.dpToPx(53f, context)
    }

    private fun dp60Px(context: Context): Int {
        return DisplayUtils.dpToPx(60f, context)
    }

    private fun dp65Px(context: Context): Int {
        return DisplayUtils.dpToPx(65f, context)
    }

    private fun dp67Px(context: Context): Int {
        return DisplayUtils.dpToPx(67f, context)
    }

    private fun dp70Px(context: Context): Int {
        return DisplayUtils.dpToPx(70f, context)
    }

    private fun dp72Px(context: Context): Int {
        return DisplayUtils.dpToPx(72f, context)
    }

    private fun dp80Px(context: Context): Int {
        return DisplayUtils.dpToPx(80f, context)
    }

    private fun dp86Px(context: Context): Int {
        return DisplayUtils.dpToPx(86f, context)
    }

    private fun dp88Px(context: Context): Int {
        return DisplayUtils.dpToPx(88f, context)
    }

    private fun dp90Px(context: Context): Int {
        return DisplayUtils.dpToPx(90f, context)
    }

    private fun dp92Px(context: Context): Int {
        return DisplayUtils.dpToPx(92f, context)
    }

    private fun dp94Px(context: Context): Int {
        return DisplayUtils.dpToPx(94f, context)
    }

    private fun dp96Px(context: Context): Int {
        return DisplayUtils.dpToPx(96f, context)
    }

    private fun dp100Px(context: Context): Int {
        return DisplayUtils.dpToPx(100f, context)
    }

    private fun dp104Px(context: Context): Int {
        return DisplayUtils.dpToPx(104f, context)
    }

    private fun dp105Px(context: Context): Int {
        return DisplayUtils.dpToPx(105f, context)
    }

    private fun dp108Px(context: Context): Int {
        return DisplayUtils.dpToPx(108f, context)
    }

    private fun dp109Px(context: Context): Int {
        return DisplayUtils.dpToPx(109f, context)
    }

    private fun dp110Px(context: Context): Int {
        return DisplayUtils.dpToPx(110f, context)
    }

    private fun dp118Px(context: Context): Int {
        return DisplayUtils.dpToPx(118f, context)
    }

    private fun dp119Px(context: Context): Int {
        return DisplayUtils.dpToPx(119f, context)
    }

    /**
     * Same input as dp120bPx. Keep the two in step if one is changed, since callers may treat them
     * as interchangeable.
     */
    private fun dp120aPx(context: Context): Int {
        return DisplayUtils.dpToPx(120f, context)
    }

    private fun dp120bPx(context: Context): Int {
        return DisplayUtils.dpToPx(120f, context)
    }

    private fun dp129Px(context: Context): Int {
        return DisplayUtils.dpToPx(129f, context)
    }

    private fun dp148Px(context: Context): Int {
        return DisplayUtils.dpToPx(148f, context)
    }

    private fun dp150Px(context: Context): Int {
        return DisplayUtils.dpToPx(150f, context)
    }

    private fun dp156Px(context: Context): Int {
        return DisplayUtils.dpToPx(156f, context)
    }

    private fun dp170Px(context: Context): Int {
        return DisplayUtils.dpToPx(170f, context)
    }

    private fun dp196Px(context: Context): Int {
        return DisplayUtils.dpToPx(196f, context)
    }

    private fun dp260Px(context: Context): Int {
        return DisplayUtils.dpToPx(260f, context)
    }

    private fun dp264Px(context: Context): Int {
        return DisplayUtils.dpToPx(264f, context)
    }

    private fun dp265Px(context: Context): Int {
        return DisplayUtils.dpToPx(265f, context)
    }

    private fun dp285Px(context: Context): Int {
        return DisplayUtils.dpToPx(285f, context)
    }

    private fun dp295Px(context: Context): Int {
        return DisplayUtils.dpToPx(295f, context)
    }

    private fun dp300Px(context: Context): Int {
        return DisplayUtils.dpToPx(300f, context)
    }

    private fun dp320Px(context: Context): Int {
        return DisplayUtils.dpToPx(320f, context)
    }

    private fun dp330Px(context: Context): Int {
        return DisplayUtils.dpToPx(330f, context)
    }

    private fun dp345Px(context: Context): Int {
        return DisplayUtils.dpToPx(345f, context)
    }

    private fun dp346Px(context: Context): Int {
        return DisplayUtils.dpToPx(346f, context)
    }

    private fun dp375Px(context: Context): Int {
        return DisplayUtils.dpToPx(375f, context)
    }

    private fun dp400Px(context: Context): Int {
        return DisplayUtils.dpToPx(400f, context)
    }

    private fun dp434Px(context: Context): Int {
        return DisplayUtils.dpToPx(434f, context)
    }

    private fun dp471Px(context: Context): Int {
        return DisplayUtils.dpToPx(471f, context)
    }

    companion object {
        /**
         * Created on the first read of instance, not at class load, so App.appContext only has to
         * be available by that first read.
         */
        private val lazyInstance: Lazy<DimensionCache> = lazy { createInstance() }

        @JvmStatic
        val instance: DimensionCache
            get() = lazyInstance.value

        /**
         * The application context is used because the singleton holds it for the life of the
         * process.
         */
        private fun createInstance(): DimensionCache {
            return DimensionCache(App.appContext)
        }
    }
}
