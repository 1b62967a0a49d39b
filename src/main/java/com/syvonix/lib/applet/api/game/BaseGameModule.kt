/*
 * Abstract base for game API modules: binds one FinAppHomeActivity, lazily gets its AppRuntime,
 * and rereads the app's game flag on each access.
 */
package com.syvonix.lib.applet.api.game

import com.syvonix.lib.applet.interfaces.api.ApiDispatcher
import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity

abstract class BaseGameModule(
        val activity: FinAppHomeActivity
) : ApiDispatcher {

    val gameManager: AppRuntime by lazy {
        AppRuntime.get(activity)
    }

    val isGame: Boolean
        get() = activity.getAppContext().finAppInfo.isGame

}
