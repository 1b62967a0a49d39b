/*
 * Keeps a Kotlin property in one SharedPreferences entry: getValue picks the getter from the type
 * of defaultValue, and setValue picks the putter from the type of the value written. Any other
 * type goes through gSon, so a Double 1.5 is kept as the text "1.5" and read back by decoding it
 * into Double. remove deletes a whole file that delegates share through preferenceName.
 */
package com.syvonix.lib.applet.utils

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.syvonix.lib.applet.modules.common.gSon
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the runtime's preferences under name, defaultValue until it is set. Longs,
 * ints, booleans, floats and strings are stored as they are, any other value as its JSON.
 */
class PreferenceDelegate<T>(
    context: Context,
    private val name: String,
    private val defaultValue: T,
    preferenceName: String = PREFERENCE_NAME
) : ReadWriteProperty<Any?, T> {

    /**
     * The application context stops the delegate from holding on to an Activity, and both
     * accessors reuse the preferences object fetched here.
     */
    private val preferences = context.applicationContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    /**
     * The suppression covers the unchecked `as T` cast of the whole when below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(preferences) {
        when (defaultValue) {
            is Long -> getLong(name, defaultValue)
            is Int -> getInt(name, defaultValue)
            is Boolean -> getBoolean(name, defaultValue)
            is Float -> getFloat(name, defaultValue)
            is String -> getString(name, defaultValue)
            else -> getString(name, null)?.let { json ->
                try {
                    // A plain object default gives Gson its runtime class to decode into; a null
                    // default, a collection or a map goes through a TypeToken of T instead.
                    if (defaultValue != null && defaultValue !is Collection<*> && defaultValue !is Map<*, *>)
                        gSon.fromJson(json, (defaultValue as Any).javaClass)
                    else gSon.fromJson<T>(json, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    // A parse failure counts as a missing entry, so the elvis below returns
                    // defaultValue, as it also does when the JSON decodes to null.
                    null
                }
            } ?: defaultValue
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply() queues the disk write and returns at once, and reads made right after it already
        // see the new value.
        with(preferences.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                is String -> putString(name, value)
                else -> putString(name, gSon.toJson(value))
            }
        }.apply()
    }

    companion object {
        private const val PREFERENCE_NAME = "fin_applet_preferences"

        /** Removes a whole preference file. */
        @JvmStatic
        fun remove(context: Context, preferenceName: String) {
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().commit()
            // Clearing first also empties any preferences object that a delegate already holds, so
            // that delegate reads defaults afterwards; the delete then removes the file itself.
            context.deleteSharedPreferences(preferenceName)
        }
    }
}
