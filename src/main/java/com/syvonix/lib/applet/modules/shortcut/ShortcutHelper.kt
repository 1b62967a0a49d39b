/*
 * Adds a home-screen shortcut that reopens an applet at a given page. addShortcut chooses one of
 * three routes: a handler class named in the app config and created by reflection, a compat pin
 * request below Android O, or the framework ShortcutManager on O and later. Both built-in routes
 * act only for apps whose type is "release" and whose title is not blank. They build a view intent
 * aimed at a router activity, whose URI carries the app id, the encoded path and apiServer, and
 * they use the app id as the shortcut id. A hint dialog follows each request.
 */
package com.syvonix.lib.applet.modules.shortcut

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.compressToTargetSize
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.shortcut.dialog.ShortcutHintDialog

object ShortcutHelper {

    @JvmStatic
    fun addShortcut(
        activity: FinAppHomeActivity,
        appInfo: FinAppInfo,
        appletCurrentPath: String,
        customShortcutInfo: CustomShortcutInfo?
    ) {
        val finContext = activity.getFinContext()
        val shortcutClass = finContext.finAppConfig.shortcutHandlerClass
        // A non-empty handler class name overrides both built-in routes. The class needs a public
        // no-arg constructor and must implement ShortcutHandler. Otherwise the exception,
        // including a failed cast, is logged and no shortcut is added. customShortcutInfo is not
        // passed to the handler.
        if (shortcutClass != null && shortcutClass.isNotEmpty()) {
            val handler = try {
                Class.forName(shortcutClass).newInstance() as ShortcutHandler
            } catch (e: Exception) {
                FLog.w("ShortcutHelper", null, e)
                null
            }
            handler?.addToDesktop(activity, appInfo, appletCurrentPath)
        } else if (VERSION.SDK_INT < VERSION_CODES.O) {
            createLegacyShortcut(activity, appInfo, appletCurrentPath, customShortcutInfo)
        } else {
            createPinnedShortcut(activity, appInfo, appletCurrentPath, customShortcutInfo)
        }
    }

    private fun createLegacyShortcut(
        context: Context,
        appInfo: FinAppInfo,
        startPath: String,
        customShortcutInfo: CustomShortcutInfo?
    ) {
        // A null type becomes "" and, like any non-release type or a blank title, makes this
        // method return without adding anything or reporting it.
        val type = appInfo.appType ?: ""
        if (type == "release") {
            val name = appInfo.appTitle ?: ""
            if (name.isNotBlank()) {
                // Any exception while decoding or wrapping the cached avatar only leaves the
                // shortcut without an icon. The shortcut is still requested.
                val iconCompat = try {
                    val imageFile = appInfo.appAvatar ?: ""
                    val logoBitmap = BitmapFactory.decodeFile(
                        ImageLoader.get(context).getDiskCacheFile(imageFile).absolutePath
                    )
                    // The bitmap is shrunk toward 100 * 1024 = 102400 bytes before it becomes the
                    // icon.
                    IconCompat.createWithBitmap(logoBitmap?.compressToTargetSize(100 * 1024))
                } catch (e: Exception) {
                    null
                }
                val apiServer = appInfo.finStoreConfig.apiServer
                val uri = customShortcutInfo?.schema
                    ?: "${context.getString(R.string.fin_applet_router_url_scheme)}://applet" +
                    "/appid/${appInfo.appId ?: ""}?path=${Uri.encode(startPath)}&apiServer=$apiServer"
                val routerIntent = Intent().apply {
                    // The explicit component keeps the intent inside the host package. A custom
                    // activity class name replaces the default router activity.
                    component = ComponentName(
                        context.packageName,
                        customShortcutInfo?.activityClassName
                            ?: "com.syvonix.lib.applet.modules.urlrouter.UrlRouterActivity"
                    )
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(uri)
                }
                try {
                    // The app id is the shortcut id, so each app maps to a single shortcut id. A
                    // null appId becomes an empty id.
                    val shortcutBuilder = ShortcutInfoCompat.Builder(context, appInfo.appId ?: "")
                    iconCompat?.let {
                        shortcutBuilder.setIcon(it)
                    }
                    val shortcutInfo = shortcutBuilder.setIntent(routerIntent)
                        .setLongLabel(name)
                        .setShortLabel(name)
                        .build()
                    // The returned boolean is ignored, so the dialog below is shown whether or not
                    // the launcher accepts the request.
                    ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
                    showGuideDialog(context, appInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Follows the same steps as createLegacyShortcut with framework classes, but it refreshes an
     * already pinned shortcut instead of asking again.
     */
    @RequiresApi(VERSION_CODES.O)
    private fun createPinnedShortcut(
        context: Context,
        appInfo: FinAppInfo,
        startPath: String,
        customShortcutInfo: CustomShortcutInfo?
    ) {
        val type = appInfo.appType ?: ""
        if (type == "release") {
            val name = appInfo.appTitle ?: ""
            if (name.isNotBlank()) {
                val iconCompat = try {
                    val imageFile = appInfo.appAvatar ?: ""
                    val logoBitmap = BitmapFactory.decodeFile(
                        ImageLoader.get(context).getDiskCacheFile(imageFile).absolutePath
                    )
                    Icon.createWithBitmap(logoBitmap?.compressToTargetSize(100 * 1024))
                } catch (e: Exception) {
                    null
                }
                val apiServer = appInfo.finStoreConfig.apiServer
                val uri = customShortcutInfo?.schema
                    ?: "${context.getString(R.string.fin_applet_router_url_scheme)}://applet" +
                    "/appid/${appInfo.appId ?: ""}?path=${Uri.encode(startPath)}&apiServer=$apiServer"
                val routerIntent = Intent().apply {
                    component = ComponentName(
                        context.packageName,
                        customShortcutInfo?.activityClassName
                            ?: "com.syvonix.lib.applet.modules.urlrouter.UrlRouterActivity"
                    )
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(uri)
                }

                try {
                    val shortcutInfo = ShortcutInfo.Builder(context, appInfo.appId ?: "").apply {
                        iconCompat?.let {
                            setIcon(it)
                        }
                    }
                        .setIntent(routerIntent)
                        .setLongLabel(name)
                        .setShortLabel(name)
                        .build()

                    // When a shortcut with this id is already pinned, updateShortcuts replaces its
                    // icon, labels and intent in place. A pin request is made only when none
                    // exists.
                    if (hasPinnedShortcut(context, appInfo.appId ?: "")) {
                        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                        shortcutManager.updateShortcuts(listOf(shortcutInfo))
                    } else {
                        context.getSystemService(ShortcutManager::class.java)
                            .requestPinShortcut(shortcutInfo, null)
                    }
                    showGuideDialog(context, appInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun hasPinnedShortcut(context: Context, appid: String): Boolean {
        return findPinnedShortcut(context, appid) != null
    }

    /**
     * Searches only this app's pinned shortcuts for an exact id match. Below API 25 (N_MR1) it
     * returns null, which hasPinnedShortcut reports as not pinned.
     */
    private fun findPinnedShortcut(context: Context, appid: String): ShortcutInfo? {
        if (VERSION.SDK_INT >= VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            return shortcutManager.pinnedShortcuts.find { it.id == appid }
        } else {
            return null
        }
    }

    /**
     * The context comes from the FinAppHomeActivity passed to addShortcut, so the dialog is
     * attached to that activity.
     */
    private fun showGuideDialog(context: Context, appInfo: FinAppInfo) {
        val dialog = ShortcutHintDialog(
            context, appInfo
        )
        dialog.show()
    }
}
