/*
 * Base for web-view containers: holds the host activity and builds an AppRuntime from it at
 * construction.
 */
package com.syvonix.lib.applet.main.container

import com.syvonix.lib.applet.main.AppRuntime
import com.syvonix.lib.applet.main.FinAppHomeActivity

abstract class BaseContainer(val activity: FinAppHomeActivity) : WebViewHost {

    val appRuntime: AppRuntime = AppRuntime.create(activity)

}
