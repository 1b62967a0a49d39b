/*
 * Reads the host app's identity from the package manager, and the device's memory and ABIs.
 * Lookups that can fail answer null instead of throwing.
 */
package com.syvonix.lib.applet.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/** The host app's package, name and version, and the device's memory and ABI. */
object AppPackageUtils {

    /**
     * Any failure, such as the package not being found, gives null, so the version getters return
     * null too.
     */
    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getPackageName(context: Context): String? = context.packageName

    @JvmStatic
    fun getAppPackageName(context: Context): String? = getPackageName(context)

    @JvmStatic
    fun getAppName(context: Context): String? = try {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionName(context: Context): String? = packageInfo(context)?.versionName

    @JvmStatic
    fun getAppVersionName(context: Context): String? = getVersionName(context)

    /** The version code as text. */
    @JvmStatic
    fun getVersionCode(context: Context): String? = packageInfo(context)?.let {
        // From API 28 this is the long code, which carries the major version in its upper 32 bits;
        // before that it is the int code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toString() else @Suppress("DEPRECATION") it.versionCode.toString()
    }

    /**
     * Fills a new MemoryInfo on each call, so the result is a snapshot taken at that moment.
     */
    @JvmStatic
    fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    /**
     * ABIs come in the device's order of preference, for example arm64-v8a,armeabi-v7a.
     */
    @JvmStatic
    fun getAbi(): String = Build.SUPPORTED_ABIS.orEmpty().joinToString(",")
}
