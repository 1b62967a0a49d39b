/*
 * Keeps one LivePlayerEmbeddedClient for each native view id, which it reads from the JSON under
 * the "data" key of params. A later call with an id it has already seen returns the stored client
 * and ignores that call's page, params and widget.
 */
package com.syvonix.lib.applet.embedded.media

import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.page.PageCore
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

/**
 * Description:livePlayer manager
 */
class LivePlayerClientManager {

    private val clientsMap by lazy { HashMap<String, LivePlayerEmbeddedClient>() }

    fun getOrCreateClient(pageCore: PageCore,
                          params: Map<String, String>,
                          widget: IEmbeddedWidget): LivePlayerEmbeddedClient? {
        // A parse exception or a null parse result returns null, and no client is created or
        // stored.
        val viewParams = try {
            gSon.fromJson(params["data"], ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } ?: return null
        return clientsMap[viewParams.nativeViewId] ?:
        LivePlayerEmbeddedClient(pageCore, params, widget).also {
            clientsMap[viewParams.nativeViewId] = it
        }
    }

}
