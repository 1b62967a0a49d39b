package com.syvonix.lib.applet.main

import android.webkit.ValueCallback

/**
 * A mini-game's service as the loader reaches it: the service AppRuntime holds for the activity.
 * Events go to its JS bridge; prepare starts its engine.
 */
internal class GameService private constructor(private val runtime: AppRuntime) {

    fun subscribeHandler(event: String?, params: String?, viewId: Int? = 0, callback: ValueCallback<String>? = null) {
        runtime.getGameService()?.sendToServiceJSBridge(event, params, viewId, callback)
    }

    fun prepare() {
        runtime.getGameService()?.startEngine()
    }

    companion object {
        fun getInstance(activity: FinAppHomeActivity): GameService = GameService(AppRuntime.get(activity))
    }
}
