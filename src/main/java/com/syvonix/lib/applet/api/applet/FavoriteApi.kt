/*
 * Exposes two favorite-applet events: listing favorites and removing one. invoke routes each event
 * name to a private handler. That handler reads its parameters from the JSON and hands the work to
 * AppletFavoriteManager. It passes wrapper objects that report the outcome back through the
 * caller's ICallback.
 */
package com.syvonix.lib.applet.api.applet

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.favorite.AppletFavoriteManager
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class FavoriteApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val EVENT_DELETE = "favoriteAppletDelete"
        private const val EVENT_LIST = "favoriteAppletGetList"
    }

    override fun apis() = arrayOf(EVENT_LIST, EVENT_DELETE)

    /**
     * An event other than the two constants falls through the when, and the callback is not
     * called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            EVENT_LIST -> {
                getFavoriteList(event, param, callback)
            }
            EVENT_DELETE -> {
                deleteApplet(event, param, callback)
            }
        }
    }

    private fun deleteApplet(event: String, param: JSONObject, callback: ICallback) {
        val appId = param.optString("appId")
        AppletFavoriteManager.instance.unfavoriteApp(appId, host, DeleteCallback(callback, event))
    }

    private fun getFavoriteList(event: String, param: JSONObject, callback: ICallback) {
        // has() keeps an absent key as null rather than optInt's default 0, so the manager can
        // tell missing paging from page 0.
        val pageNo = if (param.has("pageNo")) param.optInt("pageNo") else null
        val pageSize = if (param.has("pageSize")) param.optInt("pageSize") else null
        AppletFavoriteManager.instance.getFavoriteList(
            host, pageNo, pageSize,
            ListSuccessHandler(callback, event), ListFailHandler(callback, event)
        )
    }
}
