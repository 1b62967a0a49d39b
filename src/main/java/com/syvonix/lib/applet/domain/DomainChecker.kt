/*
 * Decides whether a URL may be used as a business page, download, request, socket or upload target
 * by matching it against the lists in an AppRuntimeDomain, and routes non-web URLs to system
 * activities. Each check records the URL under its type for getLastUrl, then applies, in order: a
 * port range test, the allowAll switch, local-applet shortcuts, the blacklist, a ".*" whitelist
 * entry, and finally the type's own list merged with the whitelist. Matching tries a
 * boundary-aware prefix first, then turns a single "*." wildcard into a regex. openExternalUrl
 * returns whether it consumed the URL, so the caller loads only URLs it got false for.
 */
package com.syvonix.lib.applet.domain

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.rest.model.AppRuntimeDomain
import java.net.URL
import java.net.URLDecoder
import java.util.Locale

class DomainChecker(
    private val host: Host,
    private val runtimeDomain: AppRuntimeDomain?,
    //是否允许所有请求
    private val allowAll: Boolean
) {
    /**
     * Last URL passed to checkDomain for each type key. It is stored before any test, so rejected
     * and null URLs are recorded too.
     */
    private val typeUrls = mutableMapOf<String, String?>()

    /**
     * 端口校验不通过
     */
    private fun isPortOutOfRange(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val port = try {
            val replaceHttpsUrl = url.replace(Regex("^wss://"), "https://")
            val replaceHttpUrl = replaceHttpsUrl.replace(Regex("^ws://"), "http://")
            val url = URL(URLDecoder.decode(replaceHttpUrl, "UTF-8"))
            // -1 means the URL gave no port, so the scheme default is used instead.
            if (url.port != -1)
                url.port
            else
                url.defaultPort
        } catch (e: Exception) {
            e.printStackTrace()
            // A URL that cannot be decoded or parsed counts as out of range, which makes
            // checkDomain reject it.
            return true
        }
        return 0xFFFF < port || 1 > port
    }

    /**
     * Returns the decoded value of the first query item whose key is "body" (case-insensitive), or
     * null when there is no query or no such item.
     */
    private fun extractBodyParam(url: String): String? {
        val params = url.substringAfter("?", "")
        if (params.isEmpty()) {
            return null
        }
        for (item in params.split("&")) {
            val index = item.indexOf("=")
            // Requires at least one character on each side of "=", so "=x" and "body=" are
            // skipped; a value of only spaces yields an empty string.
            if (index in 1 until item.length - 1) {
                val key = item.substring(0, index)
                if (key.equals("body", ignoreCase = true)) {
                    val value = item.substring(index + 1)
                    return if (value.isBlank()) "" else URLDecoder.decode(value, "UTF-8")
                }
            }
        }
        return null
    }

    /**
     * 业务域名校验
     */
    fun checkBusinessDomain(url: String?): DomainCheckResult {
        // URLs that are not http or https are legal here without any list lookup.
        return if (!URLUtil.isNetworkUrl(url)) {
            DomainCheckResult.LEGAL
        } else {
            return checkDomain("business", runtimeDomain?.business?.domains, url)
        }
    }

    fun checkDownloadDomain(url: String?): DomainCheckResult {
        return checkDomain("download", runtimeDomain?.service?.download, url)
    }

    fun checkRequestDomain(url: String?): DomainCheckResult {
        return checkDomain("request", runtimeDomain?.service?.request, url)
    }

    fun checkSocketDomain(url: String?): DomainCheckResult {
        return checkDomain("socket", runtimeDomain?.service?.socket, url)
    }

    fun checkUploadDomain(url: String?): DomainCheckResult {
        return checkDomain("upload", runtimeDomain?.service?.upload, url)
    }

    fun getLastUrl(type: String): String? {
        return typeUrls[type]
    }

    /**
     * All public checks funnel here; the port test runs before allowAll, so even allowAll cannot
     * pass a port outside 1..65535.
     */
    private fun checkDomain(type: String, domains: List<String>?, url: String?): DomainCheckResult {
        FLog.d(TAG, "checkDomain : $type $domains $url")
        typeUrls[type] = url
        if (isPortOutOfRange(url)) return DomainCheckResult.ILLEGAL_PORT_EXCEEDS_LIMIT
        if (allowAll) return DomainCheckResult.LEGAL

        // 本地小程序没有配 appDomain 的情况下直接跳过校验
        if (host.finAppInfo.isLocalApplet && runtimeDomain == null) {
            return DomainCheckResult.LEGAL
        }

        // null or blank url is illegal
        if (url.isNullOrBlank() || url == "null") return DomainCheckResult.ILLEGAL_NOT_IN_DOMAIN_LIST

        val blacklistDomains = runtimeDomain?.blacklist?.domains
        if (isDomainMatched(url, blacklistDomains)) {
            FLog.d(TAG, "url in blacklist")
            return DomainCheckResult.ILLEGAL_IN_BLACKLIST
        }

        // A local interface applet with no whitelist object passes once the blacklist check has
        // cleared it.
        if (host.finAppInfo.isLocalInterfaceApplet) {
            if (runtimeDomain?.whitelist == null) {
                return DomainCheckResult.LEGAL
            }
        }
        val whitelistDomains = runtimeDomain?.whitelist?.domains
        // ".*" is compared as a literal list entry, not evaluated as a pattern.
        if (whitelistDomains != null && whitelistDomains.contains(".*")) {
            FLog.d(TAG, "url is legal")
            return DomainCheckResult.LEGAL
        }
        // The type's own domains and the whitelist are merged so a match in either makes the URL
        // legal.
        val toCheckList = mutableListOf<String>()
        toCheckList.addAll(domains ?: emptyList())
        toCheckList.addAll(whitelistDomains ?: emptyList())

        if (isDomainMatched(url, toCheckList)) {
            FLog.d(TAG, "url is legal")
            return DomainCheckResult.LEGAL
        }
        FLog.d(TAG, "url not in domain list")
        return DomainCheckResult.ILLEGAL_NOT_IN_DOMAIN_LIST
    }

    /**
     * The prefix test uses the lowercased URL, but the wildcard regex runs against the URL as
     * given and is case-sensitive.
     */
    private fun isDomainMatched(url: String, domains: List<String>?): Boolean {
        if (domains.isNullOrEmpty()) {
            return false
        }
        domains.forEach { domain ->
            if (isPrefixMatched(url.lowercase(Locale.getDefault()), domain)) {
                return true
            }
            val parts = domain.split("*.")
            // Exactly one "*." in the entry gives two parts; entries with none or several are
            // never tried as wildcards.
            if (parts.size == 2) {
                val regex = "^" + domain
                    .replace(".", "\\.")
                    .replace("*\\.", "([a-zA-Z0-9\\-_]+\\.)+") + "(?![0-9a-zA-Z\\-\\.@])(?!:[^/?#]*@)"
                if (Regex(regex).find(url) != null) {
                    return true
                }
            }
        }
        return false
    }

    private fun isPrefixMatched(url: String, domain: String): Boolean {
        if (!url.startsWith(domain)) {
            return false
        }
        // An entry that already contains a path after its scheme matches on plain prefix alone.
        if (domain.substringAfter("://", domain).contains('/')) {
            return true
        }
        val rest = url.substring(domain.length)
        if (rest.isEmpty()) {
            return true
        }
        return when (rest[0]) {
            '/', '?', '#' -> true
            ':' -> !rest.substringBefore('/').substringBefore('?').substringBefore('#').contains('@')
            else -> false
        }
    }

    /**
     * Returns true when the URL was dispatched or deliberately dropped, and false when the caller
     * should load it itself.
     */
    fun openExternalUrl(context: Context, url: String, allowNonHttp: Boolean): Boolean {
        val urlScheme = context.getString(R.string.fin_applet_router_url_scheme)
        if (url.startsWith("tel:")) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(url)
                    )
                )
            } catch (t: Exception) {
                t.printStackTrace()
                FLog.e(TAG, "start intent with url : $url failed, ${t.localizedMessage}")
            }
            // True is returned even when no activity could be started, so a failed dial is not
            // retried as a page load.
            return true
        }

        if (url.startsWith("sms:")) {
            try {
                val newUrl = replaceScheme(url, "sms://", "sms:")
                context.startActivity(
                    Intent(Intent.ACTION_SENDTO, Uri.parse(newUrl))
                        .putExtra("sms_body", extractBodyParam(newUrl))
                )
            } catch (t: Exception) {
                t.printStackTrace()
                FLog.e(TAG, "start intent with url : $url failed, ${t.localizedMessage}")
            }
            return true
        }

        if (url.startsWith("mailto:")) {
            try {
                val newUrl = replaceScheme(url, "mailto://", "mailto:")
                context.startActivity(
                    Intent(Intent.ACTION_SENDTO, Uri.parse(newUrl))
                        .putExtra(Intent.EXTRA_TEXT, extractBodyParam(newUrl))
                )
            } catch (t: Exception) {
                t.printStackTrace()
                FLog.e(TAG, "start intent with url : $url failed, ${t.localizedMessage}")
            }
            return true
        }

        // && binds tighter than ||, so the alipay and weixin prefixes are handled even when the
        // router scheme string is empty.
        if (isNotEmptyText(urlScheme) && url.startsWith(urlScheme) || url.startsWith("alipay") || url.startsWith(
                "weixin"
            )
        ) {
            try {
                context.startActivity(
                    Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .setData(Uri.parse(url))
                )
            } catch (t: Exception) {
                t.printStackTrace()
                FLog.e(TAG, "start intent with url : $url failed, ${t.localizedMessage}")
            }
            return true
        }

        // 小程序自身配置了 schemes 时只匹配它，否则匹配全局配置的 schemes
        val appSchemes = host.finAppInfo.schemes
        // A non-null app list, even an empty one, is used instead of the global schemes.
        val schemes =
            if (appSchemes != null) appSchemes.firstOrNull { isNotEmptyText(it) && url.startsWith(it) }
            else host.finAppConfig.schemes?.firstOrNull { isNotEmptyText(it) && url.startsWith(it) }
        if (schemes != null) {
            try {
                context.startActivity(
                    Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(url))
                )
            } catch (t: Exception) {
                t.printStackTrace()
                FLog.e(TAG, "start intent with url : $url failed, ${t.localizedMessage}")
            }
            return true
        }

        // When non-http URLs are not allowed they are swallowed here; "about:blank" falls through
        // to the caller.
        if (!allowNonHttp && !url.startsWith("http") && url != "about:blank") {
            return true
        }

        // Image links are shown in the media viewer, which needs an Activity; any other context
        // returns false, so the caller loads the URL.
        if (url.contains("wx_fmt=jpeg")) {
            val activity = context as? Activity ?: return false
            val storeProvider = AppletStoreDirProvider.createByAppConfig(
                context,
                host.appConfig
            )

            activity.startMediaViewerActivity(
                host.appId,
                arrayListOf(MediaViewerData(type = 1, imageUrl = url, allowSaveToAlbum = true)),
                0,
                storeProvider.dirForWrite.absolutePath
            )
            return true
        }

        return false
    }

    /**
     * Swaps every occurrence of oldScheme. When no "?" comes before the first "&", that "&"
     * becomes "?", e.g. "a&b?c" gives "a?b?c". A URL with "?" and no "&" is returned unchanged.
     */
    private fun replaceScheme(url: String, oldScheme: String, newScheme: String): String {
        val newUrl = url.replace(oldScheme, newScheme)
        val index1 = newUrl.indexOf("?")
        val index2 = newUrl.indexOf("&")
        return if (index1 != -1 && index1 <= index2) {
            newUrl
        } else {
            newUrl.replaceFirst("&", "?")
        }
    }

    companion object Holder {
        private const val TAG = "DomainChecker"
    }
}
