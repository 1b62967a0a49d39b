package applet

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi

/**
 * The app's own extension APIs, which the applet process registers for each applet activity
 * (App.onCreate). No API name is answered yet.
 */
class AppletExtensionApi(activity: Activity) : BaseApi(activity) {

    override fun apis(): Array<String> = arrayOf()
}
