package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.interfaces.IApi

/**
 * The host app's extension APIs of one kind (service or web), by API name, and the API names each
 * local applet may call.
 */
class ExtensionApiManager {

    val registeredApis = LinkedHashMap<String, IApi>()

    private val localAppletApiWhiteLists = HashMap<String, List<String>?>()

    fun setLocalAppletApiWhiteList(appId: String, apiWhiteList: List<String>?) {
        localAppletApiWhiteLists[appId] = apiWhiteList
    }
}
