/*
 * Wraps one named SharedPreferences file with typed getters and setters. Each getInstance call
 * builds a new wrapper, but the framework returns the same preferences object for a given name, so
 * wrappers over one name see each other's writes. The put methods and clear save with apply: the
 * change shows at once in memory and reaches disk later. Only setString and setBoolean can commit
 * instead.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences

/**
 * One named SharedPreferences file of the app ([getInstance] without a name is the default
 * file). Values written here stay across restarts.
 */
class SpStore private constructor(name: String) {

    /**
     * Fetched once per wrapper. MODE_PRIVATE keeps the file readable by this app only.
     */
    private val prefs: SharedPreferences =
        ActivityUtils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)
    fun getString(key: String, default: String?): String? = prefs.getString(key, default)
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun getFloat(key: String, default: Float): Float = prefs.getFloat(key, default)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    /** Stores a String, Boolean, Int, Long or Float under its own type. */
    fun put(key: String, value: Any?) {
        // Any type not listed falls to the string branch: a Double 1.5 is stored as the text
        // "1.5". A null value passes null to putString, which removes the key.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, value?.toString())
        }
    }

    /** As putString; with commit the write is finished before this returns. */
    fun setString(key: String, value: String?, commit: Boolean) =
        write(prefs.edit().putString(key, value), commit)

    fun setBoolean(key: String, value: Boolean, commit: Boolean) =
        write(prefs.edit().putBoolean(key, value), commit)

    fun clear() = prefs.edit().clear().apply()

    private fun write(editor: SharedPreferences.Editor, commit: Boolean) {
        // commit blocks until the disk write ends, and its boolean result is not passed back to
        // the caller.
        if (commit) editor.commit() else editor.apply()
    }

    companion object {
        private const val DEFAULT_NAME = "sp_store"
        @JvmStatic
        fun getInstance(): SpStore = getInstance(DEFAULT_NAME)

        @JvmStatic
        fun getInstance(name: String): SpStore = SpStore(name)
    }
}
