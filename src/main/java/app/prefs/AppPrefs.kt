/*
 * Keeps app and device settings in two named SpStore files. The ad list alone lives in the
 * AD_PROP_NAME store, so clearAdCache can wipe it without touching anything else. Each accessor
 * looks the store up by name on every call and reads or writes one key with a fixed default.
 * Object values are saved as Gson JSON strings and parsed again on read. A few reads also write:
 * getFontSize rewrites a stored 0, and consumeFirstInstall clears its flag after the first read.
 */
package app.prefs

import android.text.TextUtils
import app.device.RomUtils
import app.util2.ActivityUtils
import app.util2.SpStore
import com.google.gson.Gson
import com.belvaren.zqzx.bean.AdInfoList
import com.belvaren.zqzx.bean.RedMarkData
import com.belvaren.zqzx.bean.WelcomeInfo

/**
 * User and device preference accessors.
 */
object AppPrefs {
    /**
     * This is the main store, used by every accessor except getAdInfoList, setAdInfoList and
     * clearAdCache.
     */
    private const val PROP_NAME = "paper.prop"
    /**
     * This separate store holds the parsed ad list, so clearAdCache can empty it whole.
     */
    private const val AD_PROP_NAME = "paper.ad"

    /**
     * These key strings are the names saved on disk. Renaming one leaves the value already stored
     * under the old name unreachable.
     */
    private const val PERSONALIZE_KEY = "personalize"
    private const val DISTRICT_KEY = "district_key"
    private const val PROVINCE_KEY = "province_key"
    private const val DEVICE_TOKEN_KEY = "device_token"
    private const val DEVICE_ID_KEY = "device_id_key"
    private const val IMEI_KEY = "imei_key"
    private const val VIDEO_TINY_KEY = "video_tiny"
    private const val MAC_KEY = "mac_key"
    private const val LONGITUDE_LATITUDE_KEY = "longitude_latitude_key"
    private const val READING_MODEL_KEY = "reading_model_key"
    private const val LAST_VERSION_KEY = "last_version"
    private const val AD_INFO_LIST_KEY = "advertise_list_key"
    private const val WELCOME_INFO_JSON_KEY = "welcome_info_json_key"
    private const val FONT_SIZE_KEY = "font_size_key"
    private const val NEW_VERSION_KEY = "new_version"
    private const val IGNORE_APP_VERSION_KEY = "ignore_app_version_key"
    private const val AUDIO_SPEED_KEY = "audio_speed"
    private const val REGION_ID_KEY = "region_id"
    private const val REGION_PROVINCE_KEY = "region_province"
    private const val REGION_CITY_KEY = "region_city"
    private const val COUNTRY_KEY = "country_key"
    private const val ADVERTISING_AD_KEY = "advertising_ad_key"
    private const val UUID_KEY = "uuid_key"
    private const val OAID_KEY = "oaid_key"
    private const val REAL_NAME_SUGGEST_CHECKED_KEY = "real_name_suggest_checked_key"
    private const val RED_MARK_JSON_KEY = "red_mark_json_key"
    private const val HAS_AGREE_PRIVACY_POLICY_GUIDE = "has_agree_privacy_policy_guide"
    private const val GUIDE_VERSION_KEY = "guide_version_key"
    private const val SHOW_SNACKBAR_KEY = "show_snackbar_key"
    private const val USER_LEAK_CONCAT_KEY = "user_leak_concat_key"
    private const val IS_SHOW_NOTIFICATION_DIALOG = "isShowNotificationDialog"
    private const val GPS_LOCATION_KEY = "gps_location_key"
    private const val ENVIRONMENT_KEY = "environment_key"
    private const val DEBUG_WEB_MODE = "debug_web_mode"
    private const val LEAVE_VERSION_NAME = "LEAVE_VERSION_NAME"
    private const val FIRST_INSTALL = "first_install"

    /**
     * getFontPath returns this path unchanged.
     */
    const val FONT_PATH = "fonts/DIN_Alternate_Bold.ttf"

    /**
     * This defaults to true, so personalization reads as on until setPersonalize(false) has been
     * stored.
     */
    @JvmStatic
    val isPersonalize: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(PERSONALIZE_KEY, true)

    @JvmStatic
    fun setPersonalize(state: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(PERSONALIZE_KEY, state)
    }

    /**
     * Returns an empty string, not null, when nothing is stored, like the other string getters
     * that pass "".
     */
    @JvmStatic
    fun getDistrict(): String? {
        return SpStore.getInstance(PROP_NAME).getString(DISTRICT_KEY, "")
    }

    /**
     * The !! throws NullPointerException on a null argument before anything is written. Every
     * string setter using !! does the same; setLeaveVersionName instead maps null to an empty
     * string.
     */
    @JvmStatic
    fun setDistrict(district: String?) {
        SpStore.getInstance(PROP_NAME).putString(DISTRICT_KEY, district!!)
    }

    @JvmStatic
    fun getProvince(): String? {
        return SpStore.getInstance(PROP_NAME).getString(PROVINCE_KEY, "")
    }

    @JvmStatic
    fun setProvince(province: String?) {
        SpStore.getInstance(PROP_NAME).putString(PROVINCE_KEY, province!!)
    }

    /**
     * Builds two lines from the stored values, so an unset id shows as nothing after its equals
     * sign.
     */
    @JvmStatic
    /** What a tester copies from the mine tab: the ids this device reports to the server. */
    fun getDebugInfo(): String = "deviceId=${getDeviceId()}\ndeviceToken=${getDeviceToken()}"

    fun getDeviceToken(): String? {
        return SpStore.getInstance(PROP_NAME).getString(DEVICE_TOKEN_KEY, "")
    }

    @JvmStatic
    fun setDeviceToken(deviceToken: String?) {
        SpStore.getInstance(PROP_NAME).putString(DEVICE_TOKEN_KEY, deviceToken!!)
    }

    @JvmStatic
    fun getDeviceId(): String? {
        return SpStore.getInstance(PROP_NAME).getString(DEVICE_ID_KEY, "")
    }

    @JvmStatic
    fun setDeviceId(deviceId: String?) {
        SpStore.getInstance(PROP_NAME).putString(DEVICE_ID_KEY, deviceId!!)
    }

    @JvmStatic
    fun getImei(): String? {
        return SpStore.getInstance(PROP_NAME).getString(IMEI_KEY, "")
    }

    @JvmStatic
    fun setImei(imei: String?) {
        SpStore.getInstance(PROP_NAME).putString(IMEI_KEY, imei!!)
    }

    @JvmStatic
    val isVideoTiny: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(VIDEO_TINY_KEY, false)

    @JvmStatic
    fun setVideoTiny(isVideoTiny: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(VIDEO_TINY_KEY, isVideoTiny)
    }

    /**
     * Reads MAC_KEY first. When that value is missing or empty, it falls back to
     * RomUtils.getAndroidId for the app context. The fallback is returned but never written back,
     * so each such call repeats the lookup.
     */
    @JvmStatic
    fun getMacAddress(): String? {
        cachedMacAddress = SpStore.getInstance(PROP_NAME).getString(MAC_KEY, "")
        if (cachedMacAddress == null || cachedMacAddress!!.isEmpty()) {
            cachedMacAddress = RomUtils.getAndroidId(ActivityUtils.getApp())
        }
        return cachedMacAddress
    }

    /**
     * getMacAddress reassigns this from the store on every call, so it never skips a read. It only
     * holds the last value returned.
     */
    private var cachedMacAddress: String? = null

    @JvmStatic
    fun setMacAddress(macAddress: String?) {
        SpStore.getInstance(PROP_NAME).putString(MAC_KEY, macAddress!!)
    }

    /**
     * This getter, the Cache and Backup getters, and all four setters share
     * LONGITUDE_LATITUDE_KEY. Whichever setter ran last decides what every getter returns.
     */
    @JvmStatic
    fun getLongitudeLatitude(): String? {
        return SpStore.getInstance(PROP_NAME).getString(LONGITUDE_LATITUDE_KEY, "")
    }

    @JvmStatic
    fun getLongitudeLatitudeCache(): String? {
        return SpStore.getInstance(PROP_NAME).getString(LONGITUDE_LATITUDE_KEY, "")
    }

    @JvmStatic
    fun setLongitudeLatitudeCache(longitudeLatitude: String?) {
        SpStore.getInstance(PROP_NAME).putString(LONGITUDE_LATITUDE_KEY, longitudeLatitude!!)
    }

    @JvmStatic
    fun getLongitudeLatitudeBackup(): String? {
        return SpStore.getInstance(PROP_NAME).getString(LONGITUDE_LATITUDE_KEY, "")
    }

    @JvmStatic
    fun setLongitudeLatitudeBackup(longitudeLatitude: String?) {
        SpStore.getInstance(PROP_NAME).putString(LONGITUDE_LATITUDE_KEY, longitudeLatitude!!)
    }

    @JvmStatic
    fun setLongitudeLatitude(longitudeLatitude: String?) {
        SpStore.getInstance(PROP_NAME).putString(LONGITUDE_LATITUDE_KEY, longitudeLatitude!!)
    }

    //阅读模式
    @JvmStatic
    fun getReadingModel(): String? {
        return SpStore.getInstance(PROP_NAME).getString(READING_MODEL_KEY, "")
    }

    @JvmStatic
    fun setReadingModel(readingModel: String?) {
        SpStore.getInstance(PROP_NAME).putString(READING_MODEL_KEY, readingModel!!)
    }

    /**
     * The value is saved as a Long but returned through toInt, which keeps only the low 32 bits.
     */
    fun getLastVersion(): Int {
        return SpStore.getInstance(PROP_NAME).getLong(LAST_VERSION_KEY, 0L).toInt()
    }

    @JvmStatic
    fun setLastVersion(lastVersion: Long) {
        SpStore.getInstance(PROP_NAME).putLong(LAST_VERSION_KEY, lastVersion)
    }

    @JvmStatic
    fun getAdvertisingAd(): String? {
        // The one-argument getString leaves the default for a missing key to SpStore. This JSON
        // lives in the main store, so it survives clearAdCache.
        return SpStore.getInstance(PROP_NAME).getString(ADVERTISING_AD_KEY)
    }

    @JvmStatic
    fun setAdvertisingAd(json: String?) {
        SpStore.getInstance(PROP_NAME).putString(ADVERTISING_AD_KEY, json!!)
    }

    /**
     * Missing or empty JSON gives null. A list saved as null was written by Gson as the text null,
     * which also parses back to null.
     */
    @JvmStatic
    fun getAdInfoList(): AdInfoList? {
        val json = SpStore.getInstance(AD_PROP_NAME).getString(AD_INFO_LIST_KEY)
        if (!TextUtils.isEmpty(json)) return Gson().fromJson(json, AdInfoList::class.java)
        return null
    }

    @JvmStatic
    fun setAdInfoList(adInfoList: AdInfoList?) {
        SpStore.getInstance(AD_PROP_NAME).putString(AD_INFO_LIST_KEY, Gson().toJson(adInfoList))
    }

    /**
     * Empties the whole ad store; within this object only AD_INFO_LIST_KEY is written there.
     */
    fun clearAdCache() {
        SpStore.getInstance(AD_PROP_NAME).clear()
    }

    /**
     * Follows the same parse-or-null rule as getAdInfoList, but keeps its JSON in the main store.
     */
    @JvmStatic
    fun getWelcomeInfo(): WelcomeInfo? {
        val json = SpStore.getInstance(PROP_NAME).getString(WELCOME_INFO_JSON_KEY)
        if (!TextUtils.isEmpty(json)) return Gson().fromJson(json, WelcomeInfo::class.java)
        return null
    }

    @JvmStatic
    fun setWelcomeInfo(welcomeInfo: WelcomeInfo?) {
        SpStore.getInstance(PROP_NAME).putString(WELCOME_INFO_JSON_KEY, Gson().toJson(welcomeInfo))
    }

    @JvmStatic
    fun getFontSize(): Int {
        val store = SpStore.getInstance(PROP_NAME)
        // A stored 0 is rewritten to 1 before the read, so 0 is never returned. A stored 0 gives
        // 1, nothing stored gives the default 2, and a stored 3 gives 3.
        if (store.getInt(FONT_SIZE_KEY, 2) == 0) store.putInt(FONT_SIZE_KEY, 1)
        return store.getInt(FONT_SIZE_KEY, 2)
    }

    @JvmStatic
    fun setFontSize(fontSize: Int) {
        SpStore.getInstance(PROP_NAME).putInt(FONT_SIZE_KEY, fontSize)
    }

    @JvmStatic
    fun getFontPath(): String {
        return FONT_PATH
    }

    @JvmStatic
    fun getNewVersion(): Int {
        return SpStore.getInstance(PROP_NAME).getInt(NEW_VERSION_KEY, 0)
    }

    @JvmStatic
    fun setNewVersion(newVersion: Int) {
        SpStore.getInstance(PROP_NAME).putInt(NEW_VERSION_KEY, newVersion)
    }

    /**
     * When nothing is stored, the default is ActivityUtils.getAppLongVersionCode(), so an unset
     * value equals the running app's version code.
     */
    @JvmStatic
    fun getIgnoreAppVersion(): Long {
        return SpStore.getInstance(PROP_NAME).getLong(IGNORE_APP_VERSION_KEY, ActivityUtils.getAppLongVersionCode())
    }

    @JvmStatic
    fun setIgnoreAppVersion(newVersion: Long) {
        SpStore.getInstance(PROP_NAME).putLong(IGNORE_APP_VERSION_KEY, newVersion)
    }

    /**
     * Defaults to 1f when no speed has been saved.
     */
    @JvmStatic
    fun getAudioSpeed(): Float {
        return SpStore.getInstance(PROP_NAME).getFloat(AUDIO_SPEED_KEY, 1f)
    }

    @JvmStatic
    fun setAudioSpeed(speed: Float) {
        SpStore.getInstance(PROP_NAME).putFloat(AUDIO_SPEED_KEY, speed)
    }

    @JvmStatic
    fun getRegionId(): String? {
        return SpStore.getInstance(PROP_NAME).getString(REGION_ID_KEY, "")
    }

    @JvmStatic
    fun setRegionId(regionId: String?) {
        SpStore.getInstance(PROP_NAME).putString(REGION_ID_KEY, regionId!!)
    }

    @JvmStatic
    fun getRegionProvince(): String? {
        return SpStore.getInstance(PROP_NAME).getString(REGION_PROVINCE_KEY, "")
    }

    @JvmStatic
    fun setRegionProvince(regionProvince: String?) {
        SpStore.getInstance(PROP_NAME).putString(REGION_PROVINCE_KEY, regionProvince!!)
    }

    @JvmStatic
    fun getRegionCity(): String? {
        return SpStore.getInstance(PROP_NAME).getString(REGION_CITY_KEY, "")
    }

    @JvmStatic
    fun setRegionCity(regionCity: String?) {
        SpStore.getInstance(PROP_NAME).putString(REGION_CITY_KEY, regionCity!!)
    }

    @JvmStatic
    fun getCountry(): String? {
        return SpStore.getInstance(PROP_NAME).getString(COUNTRY_KEY, "")
    }

    @JvmStatic
    fun setCountry(region: String?) {
        SpStore.getInstance(PROP_NAME).putString(COUNTRY_KEY, region!!)
    }

    /**
     * 获取用户UUID
     */
    @JvmStatic
    fun getUuid(): String? {
        return SpStore.getInstance(PROP_NAME).getString(UUID_KEY, "")
    }

    @JvmStatic
    fun setUuid(uuid: String?) {
        SpStore.getInstance(PROP_NAME).putString(UUID_KEY, uuid!!)
    }

    @JvmStatic
    fun getOaid(): String? {
        return SpStore.getInstance(PROP_NAME).getString(OAID_KEY, "")
    }

    @JvmStatic
    fun setOaid(oaid: String?) {
        SpStore.getInstance(PROP_NAME).putString(OAID_KEY, oaid!!)
    }

    @JvmStatic
    fun isRealNameSuggestChecked(): Boolean {
        return SpStore.getInstance(PROP_NAME).getBoolean(REAL_NAME_SUGGEST_CHECKED_KEY, false)
    }

    @JvmStatic
    fun setRealNameSuggestChecked(isChecked: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(REAL_NAME_SUGGEST_CHECKED_KEY, isChecked)
    }

    /**
     * Serializes with a fresh Gson on each call. A null argument is stored as the JSON text null
     * rather than removing the key.
     */
    @JvmStatic
    fun setRedMarkData(redMarkData: RedMarkData?) {
        val json = Gson().toJson(redMarkData)
        SpStore.getInstance(PROP_NAME).putString(RED_MARK_JSON_KEY, json)
    }

    /**
     * Missing or empty JSON yields a new default RedMarkData instead of null, unlike getAdInfoList
     * and getWelcomeInfo.
     */
    @JvmStatic
    fun getRedMarkData(): RedMarkData {
        val json = SpStore.getInstance(PROP_NAME).getString(RED_MARK_JSON_KEY)
        if (!TextUtils.isEmpty(json)) return Gson().fromJson(json, RedMarkData::class.java)
        return RedMarkData()
    }

    @JvmStatic
    val isPrivacyPolicyGuideAgreed: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(HAS_AGREE_PRIVACY_POLICY_GUIDE, false)

    @JvmStatic
    fun setPrivacyPolicyGuideAgreed(isAgreed: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(HAS_AGREE_PRIVACY_POLICY_GUIDE, isAgreed)
    }

    @JvmStatic
    fun getGuideVersion(): Int {
        return SpStore.getInstance(PROP_NAME).getInt(GUIDE_VERSION_KEY, 0)
    }

    @JvmStatic
    fun setGuideVersion(guideVersion: Int) {
        SpStore.getInstance(PROP_NAME).putInt(GUIDE_VERSION_KEY, guideVersion)
    }

    /**
     * This writes through SpStore.setBoolean with a third argument of false, not the putBoolean
     * used by the other flags.
     */
    @JvmStatic
    fun setShowSnackbar(isShow: Boolean) {
        SpStore.getInstance(PROP_NAME).setBoolean(SHOW_SNACKBAR_KEY, isShow, false)
    }

    /**
     * The one-argument getBoolean leaves the default for a missing key to SpStore.
     */
    @JvmStatic
    val isShowSnackbar: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(SHOW_SNACKBAR_KEY)

    @JvmStatic
    val userLeakConcat: String?
        get() = SpStore.getInstance(PROP_NAME).getString(USER_LEAK_CONCAT_KEY, "")

    @JvmStatic
    fun setUserLeakConcat(concat: String?) {
        SpStore.getInstance(PROP_NAME).putString(USER_LEAK_CONCAT_KEY, concat!!)
    }

    /**
     * Defaults to true when the key has never been written.
     */
    @JvmStatic
    val isNotificationDialogShown: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(IS_SHOW_NOTIFICATION_DIALOG, true)

    @JvmStatic
    fun setNotificationDialogShown(isShow: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(IS_SHOW_NOTIFICATION_DIALOG, isShow)
    }

    @JvmStatic
    val gpsLocation: String?
        get() = SpStore.getInstance(PROP_NAME).getString(GPS_LOCATION_KEY, "")

    @JvmStatic
    fun setGpsLocation(location: String?) {
        SpStore.getInstance(PROP_NAME).putString(GPS_LOCATION_KEY, location!!)
    }

    /**
     * Defaults to 3 when unset, and the setter stores any Int without checking it.
     */
    @JvmStatic
    val environment: Int
        get() = SpStore.getInstance(PROP_NAME).getInt(ENVIRONMENT_KEY, 3)

    @JvmStatic
    fun setEnvironment(environment: Int) {
        SpStore.getInstance(PROP_NAME).putInt(ENVIRONMENT_KEY, environment)
    }

    @JvmStatic
    val isDebugWebMode: Boolean
        get() = SpStore.getInstance(PROP_NAME).getBoolean(DEBUG_WEB_MODE, false)

    @JvmStatic
    fun setDebugWebMode(isDebug: Boolean) {
        SpStore.getInstance(PROP_NAME).putBoolean(DEBUG_WEB_MODE, isDebug)
    }

    @JvmStatic
    val leaveVersionName: String?
        get() = SpStore.getInstance(PROP_NAME).getString(LEAVE_VERSION_NAME, "")

    /**
     * Maps null to an empty string, which matches the getter's default, instead of throwing like
     * the other string setters.
     */
    @JvmStatic
    fun setLeaveVersionName(leaveVersionName: String?) {
        if (leaveVersionName == null) SpStore.getInstance(PROP_NAME).putString(LEAVE_VERSION_NAME, "")
        else SpStore.getInstance(PROP_NAME).putString(LEAVE_VERSION_NAME, leaveVersionName)
    }

    /**
     * Returns true on the first call ever, when the key is absent and the default is true, and
     * then writes false. Every later call returns false until the store is cleared.
     */
    @JvmStatic
    fun consumeFirstInstall(): Boolean {
        val store = SpStore.getInstance(PROP_NAME)
        val isFirstInstall = store.getBoolean(FIRST_INSTALL, true)
        if (isFirstInstall) store.putBoolean(FIRST_INSTALL, false)
        return isFirstInstall
    }
}
