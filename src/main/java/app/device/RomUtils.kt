/*
 * Identifies the device's ROM, brand, model, Android release and tablet layout, and reads system
 * properties and the Android ID. On first use the init block loads build.prop below API 26 and
 * fills miuiVersion and displayVersion, lowercased, from that file or from the hidden
 * SystemProperties.get found by reflection; many version checks compare against these cached
 * fields. Other checks call getSystemProperty on every access, and brand checks use Build.BRAND
 * lowercased once at initialisation. isPad caches its first answer in public fields, and
 * Flag.OREO_FUNTOUCH is a mutable switch that gates isOreoFuntouch.
 */
package app.device

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Method
import java.util.Locale
import java.util.Properties
import java.util.UUID
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

@SuppressLint("PrivateApi")
object RomUtils {

    const val displayIdKey = "ro.build.display.id" // 设备的系统版本号key
    const val miuiVersionKey = "ro.miui.ui.version.name" // 小米设备的miui版本号key
    const val emuiVersionKey = "ro.build.version.emui" // 华为设备的emui版本号key
    const val vivoDisplayIdKey = "ro.vivo.os.build.display.id" // vivo设备的系统版本号key
    const val flymeValue = "flyme" // 魅族魅族的系统版本号对应值
    const val zukModel = "zuk z1" // ZUK z1 机型
    const val zteModel = "zte c2016" // ZTE C2016 机型
    const val essentialValue = "essential" // Essential 品牌

    /**
     * tabletLayout holds isPad's answer once layoutChecked is true; both are public, so setting
     * layoutChecked back to false forces a fresh check.
     */
    @JvmField
    var tabletLayout = false
    @JvmField
    var layoutChecked = false

    @JvmField
    var miuiVersion: String? = null
    @JvmField
    var displayVersion: String? = null

    @JvmField
    val meizuBoards = arrayOf("m9", "M9", "mx", "MX")

    @JvmField
    val brand = Build.BRAND.lowercase(Locale.getDefault())

    /**
     * Property initialisers and init blocks run in textual order, so this block must stay below
     * the field declarations or their null initialisers would reset what it sets. Below API 26
     * build.prop is read directly; on later releases prop stays empty and every lookup goes
     * through reflection.
     */
    init {
        val prop = Properties()
        if (Build.VERSION.SDK_INT < 26) {
            var input: FileInputStream? = null
            try {
                input = FileInputStream(File(Environment.getRootDirectory(), "build.prop"))
                prop.load(input)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    input?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        try {
            // If the class or the one-argument get cannot be found, both version fields stay null.
            val get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java)

            miuiVersion = readProperty(prop, get, miuiVersionKey)
            displayVersion = readProperty(prop, get, displayIdKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readProperty(properties: Properties, getMethod: Method, propertyKey: String): String? {
        // The file's value wins over the reflective one; a failed or non-String invoke gives null,
        // and the result is lowercased, which is why the checks below compare against lowercase
        // literals.
        val property = properties.getProperty(propertyKey) ?: try {
            getMethod.invoke(null, propertyKey) as String
        } catch (e: Exception) {
            null
        }
        return property?.lowercase(Locale.getDefault())
    }

    /**
     * 获取设备的android id
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 检测是否华为
     */
    @JvmStatic
    val isHuawei: Boolean get() = brand.contains("huawei")

    /**
     * Exact comparison with the lowercased property, so a value read as "V5" matches, while null
     * or any longer text does not.
     */
    val isMiuiV5: Boolean get() = "v5" == miuiVersion

    val isMiuiV6: Boolean get() = "v6" == miuiVersion

    val isMiuiV7: Boolean get() = "v7" == miuiVersion


    val isMiuiV8: Boolean get() = "v8" == miuiVersion

    val isMiuiV9: Boolean get() = "v9" == miuiVersion

    val isMeizu: Boolean get() = boardMatches(meizuBoards) || isFlyme

    fun boardMatches(meizuBoards: Array<String>): Boolean {
        // Exact, case-sensitive equality with Build.BOARD, which is why meizuBoards lists both
        // lower and upper case forms.
        val board = Build.BOARD ?: return false
        for (b in meizuBoards) {
            if (board == b) {
                return true
            }
        }
        return false
    }

    val isQMiui12 get() = Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT && this.isMiui12OrLater

    val isOppo: Boolean get() = brand.contains("oppo")


    fun isPad(context: Context): Boolean {
        if (layoutChecked) {
            return tabletLayout
        }

        // The size bits of screenLayout count as a tablet at SCREENLAYOUT_SIZE_LARGE or above, so
        // XLARGE also qualifies; the Context passed on later calls is ignored.
        tabletLayout = (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        layoutChecked = true

        return tabletLayout
    }

    val isVivo: Boolean get() = brand.contains("vivo") || brand.contains("bbk")

    val isXiaomi: Boolean get() = Build.MANUFACTURER.lowercase(Locale.getDefault()) == ("xiaomi")

    val isZteC2016: Boolean get() = Build.MODEL?.lowercase(Locale.getDefault())?.contains(zteModel) ?: false

    val isZukZ1: Boolean get() = Build.MODEL?.lowercase(Locale.getDefault())?.contains(zukModel) ?: false

    val isSpecialRom: Boolean get() = false

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // When the Android ID is null, a new random UUID is built on each call, so that fallback
        // id differs between calls.
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: ("Android_" + UUID.randomUUID())
    }

    val emuiVersion: String get() = if (isEmui) getSystemProperty(emuiVersionKey, "") else ""

    val vivoDisplayId: String get() = getSystemProperty(vivoDisplayIdKey, "")

    val miuiVersionName: String get() = if (hasMiuiVersion) getSystemProperty(miuiVersionKey, "") else ""

    /**
     * The two-argument get returns defaultValue for a missing key, and any reflection failure
     * returns it too; unlike readProperty, the result keeps its case.
     */
    fun getSystemProperty(key: String, defaultValue: String): String {
        return try {
            val clz = Class.forName("android.os.SystemProperties")
            val getMethod = clz.getMethod("get", String::class.java, String::class.java)
            getMethod.invoke(clz, key, defaultValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    ///////////////////////////////////////// 补充 ///////////////////////////////////////////


    val isOreo: Boolean get() = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27

    val isEmui: Boolean get() = !TextUtils.isEmpty(getSystemProperty(emuiVersionKey, ""))

    val isEmotionUi30: Boolean get() = emuiVersion.contains("EmotionUI_3.0")

    /**
     * emuiVersion is not lowercased, so both checks are case-sensitive; isEmotionUi3 needs the
     * whole value to equal its literal or contain the 3.1 form.
     */
    val isEmotionUi3: Boolean get() = emuiVersion.let { it == ("EmotionUI 3") || it.contains("EmotionUI_3.1") }

    val isEssential: Boolean get() = brand.contains(essentialValue)

    fun isOverlayAllowed(context: Context): Boolean {
        val  appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val method = appOpsManager.javaClass.getDeclaredMethod(
                "checkOp",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            // 24 即 OP_SYSTEM_ALERT_WINDOW，结果 0 即 MODE_ALLOWED
            val type = 24
            val bid = Binder.getCallingUid()
            // A null or non-Int result counts as not allowed, as does any reflection or invocation
            // failure caught below.
            val result = method.invoke(appOpsManager, type, bid, context.packageName) as? Int
            return if (result == null) false else (result == 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    val isFlyme: Boolean get() = displayVersion?.contains(flymeValue) ?: false

    val isFlymeBelow8: Boolean get() {
        val version = displayVersion ?: return false
        if (version == "") {
            return false
        }
        // Takes the first run of two dotted numbers followed by one digit, so a displayVersion
        // containing "7.1.2a" yields "7.1.2", whose major part 7 is below 8; isMeizu must also
        // hold.
        val matcher = Pattern.compile("(\\d+\\.){2}\\d").matcher(version)
        if (!matcher.find()) {
            return false
        }
        val all = matcher.group()
        if (all.isEmpty()) {
            return false
        }
        val arr = all.split(".").dropLastWhile { it.isEmpty() }
        return arr.isNotEmpty() && arr[0].toInt() < 8 && isMeizu
    }
    val isFlymeBuggy: Boolean get() {
        return flymeBuggyVersion() && isMeizu
    }

    private fun flymeBuggyVersion(): Boolean {
        // Unlike isFlymeBelow8, a missing or unparsable version counts as true here.
        val version = displayVersion ?: return true
        if (version == "") {
            return true
        }
        val matcher = Pattern.compile("(\\d+\\.){2}\\d").matcher(version)
        if (!matcher.find()) {
            return true
        }
        val all = matcher.group()
        if (all.isEmpty()) {
            return true
        }
        val arr = all.split(".").dropLastWhile { it.isEmpty() }
        // Compares major.minor.patch against 5.2.4: 6.0.0 and 5.3.0 give true, 4.9.9 and 5.1.9
        // give false, and at 5.2 the patch decides, so 5.2.4 is true and 5.2.3 false; the pattern
        // keeps one digit after the second dot, so 5.2.10 is read as 5.2.1.
        return if (arr.size != 3) {
            true
        } else {
            val big = arr[0].toInt()
            if (big > 5) {
                return true
            } else if (big < 5) {
                return false
            }
            val small = arr[1].toInt()
            if (small < 2) {
                return false
            } else if (small > 2) {
                return true
            } else {
                val version = arr[2].toInt()
                return version >= 4
            }
        }
    }

    val isFuntouchOs: Boolean get() = vivoDisplayId.contains("Funtouch OS")

    /**
     * Flag.OREO_FUNTOUCH starts false, so this stays false until a caller sets the flag.
     */
    val isOreoFuntouch: Boolean get() = Flag.OREO_FUNTOUCH && isOreo && isFuntouchOs

    val isGoogle: Boolean get() {
        val brand = getSystemProperty("ro.product.brand", "")
        // TextUtils.equals is case-sensitive, so only these two exact brand strings match.
        return TextUtils.equals(brand, "google") || TextUtils.equals(brand, "Android")
    }

    val isGoogleDevice: Boolean get() {
        // isSpecialRom's getter returns false, so this equals isGoogle.
        return isGoogle || isSpecialRom
    }

    val isHonor: Boolean get() = brand.contains("honor")

    object Flag {
        var OREO_FUNTOUCH: Boolean = false
    }

    val hasMiuiVersion: Boolean get() = !TextUtils.isEmpty(miuiVersion)

    val isMiui12OrLater: Boolean get() {
        val v = miuiVersionName
        return if (v.isNotEmpty()) {
            try {
                // miuiVersionName is empty unless init found a version; substring(1) drops its
                // first character, so "V12" parses as 12, while a one-character or non-numeric
                // remainder yields false.
                Integer.parseInt(v.substring(1)) >= 12
            } catch (_: NumberFormatException) {
                false
            }
        } else {
            false
        }
    }

    val isMiui6OrLater: Boolean get() {
        val v = miuiVersionName
        return if (v.isEmpty()) {
            false
        } else try {
            Integer.parseInt(v.substring(1)) >= 6
        } catch (_: NumberFormatException) {
            false
        }
    }
}
