package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo

/**
 * Starts an applet from files on the device: its package ([applet]) and, where given, the
 * framework at [frameworkPath]. The store of [apiServer] (the default one where it is empty) is
 * the one the applet then talks to.
 */
class LocalFinAppletRequest(
    val apiServer: String?,
    val appId: String,
    val applet: LocalApplet?,
    val frameworkPath: String?
) : IFinAppletRequest() {

    /** The applet's package: its zip, its password, and whether an unzipped copy may be reused. */
    class LocalApplet(
        val appletPath: String,
        val appletUseCache: Boolean = false,
        val appletPassword: String? = null
    )

    override val type: Type = Type.LOCAL

    /** Whether an unzipped copy of the framework may be reused. */
    var frameworkUseCache: Boolean = false

    /** The APIs the applet may call; null allows all. */
    var appApiWhiteList: List<String>? = null

    override fun toFinAppInfo(): FinAppInfo = super.toFinAppInfo().also {
        it.appId = appId
    }
}
