/*
 * Converts a fixed set of density-independent sizes to whole pixels, once each, and keeps the
 * results for reuse. Each public dpN property is a lazy delegate whose initializer calls a private
 * dpNPx helper. That helper hands the literal dp value and the constructor's Context to
 * DisplayUtils.dpToPx. The dpNPxValue getters and the few named getters only read those properties
 * back. Nothing is converted at construction: the first read of a size pays for one call, and
 * later reads return the stored Int. A shared instance is built from App.appContext the first time
 * the companion is asked for it.
 */
package com.belvaren.zqzx.util

import android.content.Context
import com.belvaren.zqzx.App
import app.device.DisplayUtils

/**
 * Pixel sizes for commonly used dp values, each converted on first use.
 */
class DimensionCache(context: Context) {

    /**
     * These delegates use Kotlin's default synchronized lazy, so if two threads read a size for
     * the first time together, the conversion still runs once and both get the same Int. If the
     * initializer throws, the property stays uninitialized and the next read tries again. Once a
     * value is stored it never changes. If the Context's display metrics change later, for example
     * after a configuration change, these fields still hold what was computed at first read.
     */
    val dp0Point5: Int by lazy { dp0Point5Px(context) }
    val dp1: Int by lazy { dp1Px(context) }
    val dp2: Int by lazy { dp2Px(context) }
    val dp2Point5: Int by lazy { dp2Point5Px(context) }
    val dp3: Int by lazy { dp3Px(context) }
    val dp4: Int by lazy { dp4Px(context) }
    val dp5: Int by lazy { dp5Px(context) }
    val dp5Point5: Int by lazy { dp5Point5Px(context) }
    val dp6: Int by lazy { dp6Px(context) }
    val dp7Point5: Int by lazy { dp7Point5Px(context) }
    val dp8: Int by lazy { dp8Px(context) }
    val dp9: Int by lazy { dp9Px(context) }
    val dp10: Int by lazy { dp10Px(context) }
    val dp11: Int by lazy { dp11Px(context) }
    val dp12: Int by lazy { dp12Px(context) }
    val dp15: Int by lazy { dp15Px(context) }
    val dp16: Int by lazy { dp16Px(context) }
    val dp17: Int by lazy { dp17Px(context) }
    val dp18: Int by lazy { dp18Px(context) }
    val dp20: Int by lazy { dp20Px(context) }
    val dp22: Int by lazy { dp22Px(context) }
    val dp24: Int by lazy { dp24Px(context) }
    val dp25: Int by lazy { dp25Px(context) }
    val dp28: Int by lazy { dp28Px(context) }
    val dp29: Int by lazy { dp29Px(context) }
    val dp30: Int by lazy { dp30Px(context) }
    val dp32: Int by lazy { dp32Px(context) }
    val dp39: Int by lazy { dp39Px(context) }
    val dp40: Int by lazy { dp40Px(context) }
    val dp44: Int by lazy { dp44Px(context) }
    val dp45: Int by lazy { dp45Px(context) }
    val dp47: Int by lazy { dp47Px(context) }
    val dp48: Int by lazy { dp48Px(context) }
    val dp52: Int by lazy { dp52Px(context) }
    val dp53: Int by lazy { dp53Px(context) }
    val dp60: Int by lazy { dp60Px(context) }
    val dp65: Int by lazy { dp65Px(context) }
    val dp67: Int by lazy { dp67Px(context) }
    val dp70: Int by lazy { dp70Px(context) }
    val dp72: Int by lazy { dp72Px(context) }
    val dp80: Int by lazy { dp80Px(context) }
    val dp86: Int by lazy { dp86Px(context) }
    val dp88: Int by lazy { dp88Px(context) }
    val dp90: Int by lazy { dp90Px(context) }
    val dp92: Int by lazy { dp92Px(context) }
    val dp94: Int by lazy { dp94Px(context) }
    val dp96: Int by lazy { dp96Px(context) }
    val dp100: Int by lazy { dp100Px(context) }
    val dp104: Int by lazy { dp104Px(context) }
    val dp105: Int by lazy { dp105Px(context) }
    val dp108: Int by lazy { dp108Px(context) }
    val dp109: Int by lazy { dp109Px(context) }
    val dp110: Int by lazy { dp110Px(context) }
    val dp118: Int by lazy { dp118Px(context) }
    val dp119: Int by lazy { dp119Px(context) }
    /**
     * dp120a and dp120b are separate delegates, each with its own helper called with 120f. They
     * are converted independently from the same input, and reading one does not fill in the other.
     */
    val dp120a: Int by lazy { dp120aPx(context) }
    val dp120b: Int by lazy { dp120bPx(context) }
    val dp129: Int by lazy { dp129Px(context) }
    val dp148: Int by lazy { dp148Px(context) }
    val dp150: Int by lazy { dp150Px(context) }
    val dp156: Int by lazy { dp156Px(context) }
    val dp170: Int by lazy { dp170Px(context) }
    val dp196: Int by lazy { dp196Px(context) }
    val dp260: Int by lazy { dp260Px(context) }
    val dp264: Int by lazy { dp264Px(context) }
    val dp265: Int by lazy { dp265Px(context) }
    val dp285: Int by lazy { dp285Px(context) }
    val dp295: Int by lazy { dp295Px(context) }
    val dp300: Int by lazy { dp300Px(context) }
    val dp320: Int by lazy { dp320Px(context) }
    val dp330: Int by lazy { dp330Px(context) }
    val dp345: Int by lazy { dp345Px(context) }
    val dp346: Int by lazy { dp346Px(context) }
    val dp375: Int by lazy { dp375Px(context) }
    val dp400: Int by lazy { dp400Px(context) }
    val dp434: Int by lazy { dp434Px(context) }
    val dp471: Int by lazy { dp471Px(context) }

    /**
     * The dpNPxValue getters hold no state of their own; each reads its dpN property on every
     * call. The first read through either name triggers the one conversion, and both names return
     * the same stored Int afterwards.
     */
    val dp0Point5PxValue: Int
        get() = dp0Point5

    val dp1PxValue: Int
        get() = dp1

    val dp2PxValue: Int
        get() = dp2

    val dp2Point5PxValue: Int
        get() = dp2Point5

    val dp3PxValue: Int
        get() = dp3

    val dp4PxValue: Int
        get() = dp4

    val dp5PxValue: Int
        get() = dp5

    val dp5Point5PxValue: Int
        get() = dp5Point5

    val dp6PxValue: Int
        get() = dp6

    val dp7Point5PxValue: Int
        get() = dp7Point5

    val dp8PxValue: Int
        get() = dp8

    val dp9PxValue: Int
        get() = dp9

    val dp10PxValue: Int
        get() = dp10

    val dp11PxValue: Int
        get() = dp11

    val dp12PxValue: Int
        get() = dp12

    val dp15PxValue: Int
        get() = dp15

    val dp16PxValue: Int
        get() = dp16

    val dp17PxValue: Int
        get() = dp17

    val dp18PxValue: Int
        get() = dp18

    val dp20PxValue: Int
        get() = dp20

    val dp22PxValue: Int
        get() = dp22

    /** The status bar's height where the system does not tell it (Android's default 24 dp). */
    val defaultStatusBarHeight: Int
        get() = dp24

    /** The background height of a selected column tab; unselected tabs are lower. */
    fun getTabSelectedHeight(): Int = dp32

    /**
     * The normal tab uses the 28 dp value and the selected tab the 32 dp value, so the selected
     * background stands 4 dp taller. Changing either number changes that step.
     */
    fun getTabNormalHeight(): Int = dp28

    /** The height of the upgrade dialog's scrolling release notes. */
    fun getScrollHeight(): Int = dp200

    /**
     * Unlike the other sizes, 200 dp has no public dpN property, no helper and no PxValue getter,
     * and is reachable only through getScrollHeight. It calls dpToPx directly in its initializer.
     * Its delegate is created with the other property initializers during construction. Callers
     * outside the class reach getScrollHeight only after that, so declaring it below the method
     * does not affect them.
     */
    private val dp200: Int by lazy { DisplayUtils.dpToPx(200f, context) }

    /** The home screen's top bar (search row over the channel tabs) before it is measured. */
    val homeHeaderHeight: Int
        get() = dp88

    /**
     * The PxValue getters for 24 dp and up start here, after the named sizes.
     * defaultStatusBarHeight and dp24PxValue read the same delegate, so both return one stored
     * number. The same holds for dp88PxValue and homeHeaderHeight, and for the tab getters and
     * dp28PxValue and dp32PxValue.
     */
    val dp24PxValue: Int
        get() = dp24

    val dp25PxValue: Int
        get() = dp25

    val dp28PxValue: Int
        get() = dp28

    val dp29PxValue: Int
        get() = dp29

    val dp30PxValue: Int
        get() = dp30

    val dp32PxValue: Int
        get() = dp32

    val dp39PxValue: Int
        get() = dp39

    val dp40PxValue: Int
        get() = dp40

    val dp44PxValue: Int
        get() = dp44

    val dp45PxValue: Int
        get() = dp45

    val dp47PxValue: Int
        get() = dp47

    val dp48PxValue: Int
        get() = dp48

    val dp52PxValue: Int
        get() = dp52

    val dp53PxValue: Int
        get() = dp53

    val dp60PxValue: Int
        get() = dp60

    val dp65PxValue: Int
        get() = dp65

    val dp67PxValue: Int
        get() = dp67

    val dp70PxValue: Int
        get() = dp70

    val dp72PxValue: Int
        get() = dp72

    val dp80PxValue: Int
        get() = dp80

    val dp86PxValue: Int
        get() = dp86

    val dp88PxValue: Int
        get() = dp88

    val dp90PxValue: Int
        get() = dp90

    val dp92PxValue: Int
        get() = dp92

    val dp94PxValue: Int
        get() = dp94

    val dp96PxValue: Int
        get() = dp96

    val dp100PxValue: Int
        get() = dp100

    val dp104PxValue: Int
        get() = dp104

    val dp105PxValue: Int
        get() = dp105

    val dp108PxValue: Int
        get() = dp108

    val dp109PxValue: Int
        get() = dp109

    val dp110PxValue: Int
        get() = dp110

    val dp118PxValue: Int
        get() = dp118

    val dp119PxValue: Int
        get() = dp119

    val dp120aPxValue: Int
        get() = dp120a

    val dp120bPxValue: Int
        get() = dp120b

    val dp129PxValue: Int
        get() = dp129

    val dp148PxValue: Int
        get() = dp148

    val dp150PxValue: Int
        get() = dp150

    val dp156PxValue: Int
        get() = dp156

    val dp170PxValue: Int
        get() = dp170

    val dp196PxValue: Int
        get() = dp196

    val dp260PxValue: Int
        get() = dp260

    val dp264PxValue: Int
        get() = dp264

    val dp265PxValue: Int
        get() = dp265

    val dp285PxValue: Int
        get() = dp285

    val dp295PxValue: Int
        get() = dp295

    val dp300PxValue: Int
        get() = dp300

    val dp320PxValue: Int
        get() = dp320

    val dp330PxValue: Int
        get() = dp330

    val dp345PxValue: Int
        get() = dp345

    val dp346PxValue: Int
        get() = dp346

    val dp375PxValue: Int
        get() = dp375

    val dp400PxValue: Int
        get() = dp400

    val dp434PxValue: Int
        get() = dp434

    val dp471PxValue: Int
        get() = dp471

    /**
     * Every helper below receives the Context captured by the constructor, never one from a
     * caller, so all sizes in an instance are computed against the same display. The float literal
     * is the dp value. Because the result is an Int, any rounding to a whole pixel is left to
     * dpToPx.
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

    /**
     * Half-dp inputs such as 2.5f, like 0.5f, 5.5f and 7.5f, are passed unchanged. How a
     * fractional pixel result is resolved depends entirely on dpToPx.
     */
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
     * Same input as dp120bPx below. The two helpers differ only in which property they feed.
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

    /**
     * The largest size in the set. Each helper is called only from its own lazy initializer, so
     * none of them runs more than once per successful conversion.
     */
    private fun dp471Px(context: Context): Int {
        return DisplayUtils.dpToPx(471f, context)
    }

    /**
     * Holds the process-wide instance. The constructor stays public and accepts any Context, so
     * other instances built elsewhere keep their own, separate cached values.
     */
    companion object {
        /**
         * Synchronized lazy, so when several callers arrive at once, the first builds the instance
         * and the rest wait for it. createInstance runs again only if an earlier attempt threw.
         */
        private val lazyInstance: Lazy<DimensionCache> = lazy { createInstance() }

        val instance: DimensionCache
            @JvmName("sharedInstance") get() = lazyInstance.value

        /** The same instance, for callers that ask for it as a function (Java among them). */
        @JvmStatic
        fun getInstance(): DimensionCache = instance

        /**
         * App.appContext is read only when the first caller touches instance or getInstance(), so
         * the shared instance is built from whatever that property holds at that moment. The
         * Context is then captured by every dimension initializer.
         */
        private fun createInstance(): DimensionCache {
            return DimensionCache(App.appContext)
        }
    }
}
