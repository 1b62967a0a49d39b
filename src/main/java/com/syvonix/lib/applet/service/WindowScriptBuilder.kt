/*
 * Builds the globals that an applet's JavaScript environment reads, in three forms. The first is
 * an inline script placed inside an HTML head. The second is direct properties on a J2V8 runtime.
 * The third is a "javascript:" script for H5 pages. buildLaunchOptions, buildUserInfo and
 * buildAccountInfo produce JSON shared by the HTML and V8 paths. These carry the launch path and
 * query, user and account data, the page limit, the debug flag, network status, canvas readiness
 * and the menu button rectangle.
 */
@file:JvmName("WindowScriptBuilder")

package com.syvonix.lib.applet.service

import android.content.Context
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.c.CanvasElementManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.debug.DebugModeResolver
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orElse
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

fun buildHtmlWithScript(
    context: Context,
    html: String,
    useNativeLiveComponent: Boolean,
    tongceng: String?,
    pageCountLimit: Int,
    enableDebug: Boolean,
    params: FinAppInfo.StartParams?,
    appConfig: AppConfig,
    menuButtonRect: JSONObject?,
    userInfo: JSONObject?,
    accountInfo: JSONObject?,
    supportTextAreaLineHeight: Boolean?
): String {
    val script = buildWindowScript(
        context,
        useNativeLiveComponent,
        tongceng,
        pageCountLimit,
        enableDebug,
        params,
        appConfig,
        menuButtonRect,
        userInfo,
        accountInfo,
        supportTextAreaLineHeight
    )
    val wrappedScript = "<script>$script</script>"
    // Every literal "<head>" gets the script. A head tag with attributes, such as "<head
    // lang=en>", does not match, and the HTML comes back unchanged.
    return html.replace("<head>", "<head>\n  $wrappedScript")
}

private fun buildWindowScript(
    context: Context,
    useNativeLiveComponent: Boolean,
    isSupportFinclipTongceng: String?,
    pageCountLimit: Int,
    enableDebug: Boolean,
    params: FinAppInfo.StartParams?,
    appConfig: AppConfig,
    menuButtonRect: JSONObject?,
    userInfo: JSONObject?,
    accountInfo: JSONObject?,
    supportTextAreaLineHeight: Boolean?
): String {
    // Each assignment ends with "; ", so the statements can be joined in any order.
    val sb = StringBuilder()

    if (useNativeLiveComponent) {
        sb.append("window.__fcjs_liveComponetUseNative").append(" = ").append(true)
            .append("; ")
    }

    // The value is appended unquoted, so "true" becomes a JavaScript boolean, not a string.
    if (!isSupportFinclipTongceng.isNullOrBlank()) {
        sb.append("window.isSupportFinclipTongceng").append(" = ")
            .append(isSupportFinclipTongceng).append("; ")
    }

    val netState = NetworkUtils.createWeakNetworkResult(NetworkUtils.isWeakNetwork(context))
    // This toString output is inserted unquoted below, so it is read as a JavaScript expression.
    val networkStatus = netState.toString()

    sb.append("window.__fcjs_user_data_path ='finfile://usr'; ")
    sb.append("window.isSupportFinclipWebsocket='true'; ")

    sb.append("window.__enableDebug").append(" = ").append(enableDebug)
        .append("; ")
        .append("window.__fcjs_environment").append(" = ")
        .append("'miniprogram'; ")
        .append("window._launchOption").append(" = ")
        .append(buildLaunchOptions(params, appConfig)).append("; ")
        .append("window.__pageCountLimit").append(" = ").append(pageCountLimit)
        .append("; ")
        .append("window.__networkStatus").append(" = ").append(networkStatus).append("; ")
        .run {
            // The canvas flag is added only for a live FinAppHomeActivity, and it is quoted, so
            // the page sees the string 'true' or 'false'. The else branch returns the builder only
            // to keep the chain's type.
            if (context is FinAppHomeActivity && !context.isDestroyed) {
                append("window.isNewCanvasSupported")
                    .append(" = '${CanvasElementManager.getInstance(context).isReady}';")
            } else {
                this
            }
        }

    if (menuButtonRect != null) {
        sb.append("__fcjs_menuButtonBoundingClientRect = $menuButtonRect; ")
    }
    if (userInfo != null) {
        sb.append("window.__ext_user_info").append(" = ").append(userInfo).append("; ")
    }
    if (accountInfo != null) {
        sb.append("window.__accountInfo").append(" = ").append(accountInfo).append("; ")
    }
    // Written only when true, so false and null both leave the global undefined.
    if (supportTextAreaLineHeight == true) {
        sb.append("window.isSupportTextAreaLineHeight").append(" = ")
            .append(supportTextAreaLineHeight).append("; ")
    }
    val wrappedScript = sb.toString()
    FLog.d("InjectJSToWindow", "script:$wrappedScript")
    return wrappedScript
}

/**
 * Example: with null params and rootPath "pages/index.html", this returns {"path":"pages/index"}.
 */
fun buildLaunchOptions(params: FinAppInfo.StartParams?, appConfig: AppConfig): String {
    val launchOption = JSONObject()
    if (params == null) {
        launchOption.put("path", appConfig.rootPath.removeSuffix(".html"))
        return launchOption.toString()
    }

    // orElse supplies appConfig.rootPath as the fallback, and ".html" is removed from whichever
    // path wins.
    launchOption.put("path", params.pageURL.orElse {
        appConfig.rootPath
    }.removeSuffix(".html"))

    if (!params.launchParams.isNullOrBlank()) {
        val query = JSONObject()
        // Example: "a=1&b=2" gives {"a":"1","b":"2"}. Pairs with no "=", or with "=" first, are
        // skipped, and values are not URL-decoded. A repeated key keeps its last value, because
        // JSONObject.put replaces the earlier one.
        params.launchParams.split("&".toRegex()).forEach { p ->
            if (p.indexOf("=") > 0) {
                val e = p.split("=".toRegex())
                query.put(e[0], e[1])
            }
        }
        launchOption.put("query", query)
    }

    params.referrerInfo?.let {
        launchOption.put("referrerInfo", it)
    }

    return launchOption.toString()
}

/**
 * Sets the same globals as buildWindowScript directly on the V8 runtime. Here __enableDebug is a
 * boolean and __pageCountLimit a number. _launchOption, the menu rect, user info and account info
 * are added as JSON strings, not objects.
 */
fun injectWindowGlobals(host: com.syvonix.lib.applet.main.host.Host, v8: V8) {
    val activity = host.activity
    v8.add("__fcjs_user_data_path", "finfile://usr")
    v8.add("isSupportFinclipWebsocket", "true")
    v8.add("__pageCountLimit", host.getFinAppConfig().pageCountLimit)
    v8.add(
        "__enableDebug", DebugModeResolver.shouldEnableDebug(
            activity,
            host.getFinAppConfig(),
            host.getFinAppInfo()
        )
    )
    v8.add("_launchOption", buildLaunchOptions(host.getAppletRuntime().startParams, host.getAppConfig()))
    val netState = NetworkUtils.createWeakNetworkResult(NetworkUtils.isWeakNetwork(activity))
    val networkStatus = netState.toString()
    v8.add("__networkStatus", networkStatus)
    // The canvas flag is skipped once the activity is destroyed, unlike the HTML path, which
    // requires a FinAppHomeActivity.
    if (!activity.isDestroyed) {
        v8.add(
            "isNewCanvasSupported",
            CanvasElementManager.getInstance(activity).isReady
        )
    }
    // Only an AppHost provides a menu button helper, and a null helper or rect leaves the global
    // unset.
    if (host is AppHost) {
        host.getMenuButtonHelper()?.getBoundingClientRect()?.let {
            v8.add("__fcjs_menuButtonBoundingClientRect", it.toString())
        }
    }

    v8.add("__ext_user_info", buildUserInfo(host).toString())
    v8.add("__accountInfo", buildAccountInfo(host.getFinAppInfo()).toString())
}

/**
 * The first "javascript:" makes the whole string a URL to load. JavaScript reads each later
 * "javascript:" as a statement label, which has no effect.
 */
fun buildH5InjectScript(isExternal: Boolean, pageCountLimit: Int?): String {
    val sb = StringBuilder()
    sb.append("javascript:window.__fcjs_environment").append(" = ")
        .append("'miniprogram'; ")
    // Installs a stub bridge with a no-op subscribeHandler only when none exists, so page calls to
    // it do not throw.
    sb.append("javascript:if(!window.FinChatJSBridge) {")
        .append(" window.FinChatJSBridge = {subscribeHandler: function() {}}}; ")

    if (isExternal) {
        sb.append("javascript:window.__fcjs_user_data_path = 'finfile://usr'; ")
        // A null pageCountLimit is appended as the text "null".
        sb.append("javascript:window.__pageCountLimit = ").append(pageCountLimit).append("; ")
    }

    val script = sb.toString()
    FLog.d("InjectJSToWindow", "script(${isExternal.run { if (this) "external " else "" }}h5):$script")
    return script
}

/**
 * apiServer and appId are always set. userId and phone are set only when non-empty. channel falls
 * back to the host app's package name.
 */
fun buildUserInfo(host: com.syvonix.lib.applet.main.host.Host): JSONObject {
    val userInfo = JSONObject()
    val userId = host.getFinAppConfig().userId
    val phone = host.getFinAppConfig().phone
    val apiServer = host.finStoreConfig.apiServer
    val channel = host.getFinAppConfig().channel

    userInfo.put("apiServer", apiServer)
    userInfo.put("appId", host.getAppId())

    if (userId.isNotEmptyText()) {
        userInfo.put("userId", userId)
    }

    if (phone.isNotEmptyText()) {
        userInfo.put("phone", phone)
    }

    if (channel.isNotEmptyText()) {
        userInfo.put("channel", channel)
    } else {
        userInfo.put("channel", host.activity.packageName)
    }
    return userInfo
}

fun buildAccountInfo(finAppInfo: FinAppInfo): JSONObject {
    val accountInfo = JSONObject()

    // Renames fields for the page: appTitle becomes nickname and appAvatar becomes icon.
    accountInfo.put("appId", finAppInfo.appId)
    accountInfo.put("nickname", finAppInfo.appTitle)
    accountInfo.put("icon", finAppInfo.appAvatar)

    return accountInfo
}
