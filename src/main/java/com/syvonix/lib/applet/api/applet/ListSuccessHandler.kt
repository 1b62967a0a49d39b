/*
 * A function object that takes the favorite-list response and passes it to ICallback as an apiOk
 * result.
 */
package com.syvonix.lib.applet.api.applet

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import org.json.JSONObject

internal class ListSuccessHandler(
    private val callback: ICallback,
    private val event: String
) : (FavoriteAppletListResp?) -> Unit {
    override fun invoke(resp: FavoriteAppletListResp?) {
        // A null response is reported as a failure, not as an empty list.
        if (resp == null) {
            callback.onFail(apiFail(event))
            return
        }
        val result = apiOk(event)
        // Gson serializes the response and JSONObject reparses it, so it can be nested under the
        // data key.
        val dataObj = JSONObject(gSon.toJson(resp))
        result.put("data", dataObj)
        callback.onSuccess(result)
    }
}
