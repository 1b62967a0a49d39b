/*
 * Keeps the current UserInfo as a single Gson JSON string in its own USER_PROP_NAME store.
 * saveUserInfo and clearUserInfo both go through setUserInfo. Clearing writes an empty string,
 * which getUserInfo turns back into null.
 */
package app.prefs

import android.text.TextUtils
import app.util2.SpStore
import com.google.gson.Gson
import com.belvaren.zqzx.bean.UserInfo

/**
 * User session storage.
 */
object UserInfoStore {
    private const val USER_PROP_NAME = "user.prop"
    private const val USER_INFO = "user_info"

    @Synchronized
    @JvmStatic
    fun getUserInfo(): UserInfo? {
        val userJson = SpStore.getInstance(USER_PROP_NAME).getString(USER_INFO)
        if (TextUtils.isEmpty(userJson)) return null
        return Gson().fromJson(userJson, UserInfo::class.java)
    }

    @JvmStatic
    fun saveUserInfo(userInfo: UserInfo?) {
        setUserInfo(userInfo)
    }

    @JvmStatic
    fun clearUserInfo() {
        setUserInfo(null)
    }

    @Synchronized
    fun setUserInfo(userInfo: UserInfo?) {
        // Null becomes "" rather than Gson's "null", so getUserInfo's isEmpty check returns null
        // without parsing.
        val json = if (userInfo == null) "" else Gson().toJson(userInfo)
        SpStore.getInstance(USER_PROP_NAME).setString(USER_INFO, json, true)
    }
}
