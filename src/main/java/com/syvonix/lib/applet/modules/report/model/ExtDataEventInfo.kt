/*
 * Builds analytics extension records that describe the current page, the network and the user. The
 * records can move across processes as Parcelables or be serialized to JSON. createExtInfo reads
 * the path, referrer and navigation title from a PageCore and passes them to create, which adds
 * the hashed user id and the network label. Without a PageCore it falls back to empty, which
 * leaves the page fields null. The click and share builders call the constructor directly, and the
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.syvonix.lib.applet.modules.report.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.NetworkUtils
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.utils.MD5Utils
import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class ExtDataEventInfo(
    val distinct_id: String,
    val referrer: String?,
    val referrer_title: String?,
    val title: String?,
    val url: String?,
    val url_path: String?,
    val network_type: String,
    val event_duration: Float?,
    val latest_scene: String?,
    val scene: String?,
    val share_depth: Int?,
    val share_method: String?,
    val element_id: String?,
    val element_name: String?,
    val element_content: String?,
    val element_type: String?
): Parcelable {

    companion object {

        /**
         * Android's Parcelable contract requires this creator to rebuild instances; it delegates
         * to the secondary parcel constructor below.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<ExtDataEventInfo> {
            override fun createFromParcel(parcel: Parcel): ExtDataEventInfo {
                return ExtDataEventInfo(parcel)
            }

            override fun newArray(size: Int): Array<ExtDataEventInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One Gson instance is built lazily and shared. HTML escaping is disabled, so characters
         * such as <, > and = in URLs and paths appear literally in toJson output instead of as
         * unicode escapes.
         */
        internal val extGSon: Gson by lazy {
            GsonBuilder().disableHtmlEscaping().create()
        }

        fun createExtInfo(
            context: Context? = null,
            pageCore: PageCore? = null,
            eventDuration: Float? = null,
            scene: String? = null,
            shareDepth: Int? = null
        ): ExtDataEventInfo {
            // With no page, the event still carries user and network info but every page field
            // stays null. context may also be null, and then the network lookup falls back to
            // getContext.
            if (pageCore == null) {
                return empty(context, eventDuration, scene, shareDepth)
            }

            val page = pageCore.page
            val referrerInfo = page.referrer
            val referrer = removeHtmlSuffix(referrerInfo?.pagePath)
            val referrerTitle = referrerInfo?.title
            val title = page.getNavigationTitle(pageCore.path)
            // url keeps any query the path carries, while urlPath is the same path passed through
            // getPathWithoutQuery.
            val url = removeHtmlSuffix(pageCore.path)
            val urlPath = getPathWithoutQuery(removeHtmlSuffix(pageCore.path))

            // pageCore.context is passed here rather than the context argument, so on this path a
            // context supplied by the caller is not used.
            return create(
                pageCore.context,
                referrer,
                referrerTitle,
                title,
                url,
                urlPath,
                eventDuration,
                scene,
                shareDepth
            )
        }

        /**
         * This is the common builder for page-based events; the element fields and share_method
         * are always null here.
         */
        private fun create(
            context: Context?,
            referrer: String?,
            referrerTitle: String?,
            title: String?,
            url: String?,
            urlPath: String?,
            eventDuration: Float?,
            scene: String?,
            shareDepth: Int?
        ): ExtDataEventInfo {
            return ExtDataEventInfo(
                distinct_id = getDistinctId(),
                network_type = getNetTypeByContext(context),
                referrer = referrer,
                referrer_title = referrerTitle,
                title = title,
                url = url,
                url_path = urlPath,
                event_duration = eventDuration,
                scene = scene,
                share_depth = shareDepth,
                latest_scene = null, // just createExtElementClickInfo and createExtShareInfo has
                share_method = null, // just createExtShareInfo has
                element_id = null,
                element_name = null,
                element_content = null,
                element_type = null
            )
        }

        private fun empty(
            context: Context? = null,
            eventDuration: Float? = null,
            scene: String? = null,
            shareDepth: Int? = null
        ): ExtDataEventInfo {
            return create(
                context,
                null,
                null,
                null,
                null,
                null,
                eventDuration,
                scene,
                shareDepth
            )
        }

        /**
         * Returns the applet activity inside the applet process and the host application
         * elsewhere. Either can be null, which leaves the network type empty.
         */
        private fun getContext(): Context? {
            return if (FinAppEnv.isAppletProcess()) {
                FinAppEnv.appletActivity
            } else {
                FinAppClient.application
            }
        }

        /**
         * The user id is taken from the applet config or the client config depending on the
         * current process.
         */
        private fun getDistinctId(): String {
            val userId = if (FinAppEnv.isAppletProcess() )
                FinAppEnv.getFinAppConfig().userId
            else
                FinAppClient.finAppConfig?.userId
            // Only an MD5 hash of the user id goes into the record; a null or empty id yields an
            // empty string rather than a hash.
            return if (userId.isNullOrEmpty()) "" else MD5Utils.getMD5String(userId)
        }

        private fun getNetTypeByContext(context: Context?): String {
            val ctx = context ?: getContext()
            if (ctx != null) {
                val type = NetworkUtils.getNetworkType(ctx)
                // Lowercase network names are mapped to display labels, so "4g" becomes "4G". Any
                // other value, and a missing context, falls through to the empty string.
                when (type) {
                    "wifi" -> return "WiFi"
                    "2g" -> return "2G"
                    "3g" -> return "3G"
                    "4g" -> return "4G"
                    "5g" -> return "5G"
                }
            }
            return ""
        }

        /**
         * Click events carry element details and both scenes, but no page, referrer, duration or
         * share data.
         */
        fun createExtElementClickInfo(
            context: Context,
            latestScene: String,
            scene: String,
            elementId: String,
            elementName: String,
            elementContent: String,
            elementType: String
        ): ExtDataEventInfo {
            return ExtDataEventInfo(
                distinct_id = getDistinctId(),
                network_type = getNetTypeByContext(context),
                element_id = elementId,
                element_name = elementName,
                element_content = elementContent,
                element_type = elementType,
                latest_scene = latestScene,
                scene = scene,
                share_method = null,
                title = null,
                url = null,
                url_path = null,
                referrer = null,
                referrer_title = null,
                event_duration = null,
                share_depth = null
            )
        }

        fun createExtShareInfo(
            context: Context,
            scene: String,
            shareDepth: Int
        ): ExtDataEventInfo {
            // latest_scene is an empty string rather than null and share_method is a fixed label,
            // so both keys appear in the JSON, whose output leaves null fields out.
            return ExtDataEventInfo(
                distinct_id = getDistinctId(),
                network_type = getNetTypeByContext(context),
                latest_scene = "",
                scene = scene,
                share_method = "转发消息卡片",
                share_depth = shareDepth,
                element_id = null,
                element_name = null,
                element_content = null,
                element_type = null,
                title = null,
                url = null,
                url_path = null,
                referrer = null,
                referrer_title = null,
                event_duration = null
            )
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them. distinct_id and network_type
     * are non-null and so are asserted with !!. The boxed Float and Int come from readValue so
     * that a null survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null fields are left out of the JSON because this Gson instance does not enable
     * serializeNulls.
     */
    fun toJson(): String {
        return extGSon.toJson(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(distinct_id)
        parcel.writeString(referrer)
        parcel.writeString(referrer_title)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(url_path)
        parcel.writeString(network_type)
        // writeValue is used instead of a primitive write so that a null duration can be written
        // and read back as null.
        parcel.writeValue(event_duration)
        parcel.writeString(latest_scene)
        parcel.writeString(scene)
        // share_depth uses writeValue for the same reason, matching the readValue in the parcel
        // constructor.
        parcel.writeValue(share_depth)
        parcel.writeString(share_method)
        parcel.writeString(element_id)
        parcel.writeString(element_name)
        parcel.writeString(element_content)
        parcel.writeString(element_type)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }
}
