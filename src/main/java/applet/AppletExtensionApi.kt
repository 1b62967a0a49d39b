package applet

import android.app.Activity
import com.belvaren.zqzx.share.helper.AppletShareHelper
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/**
 * The app's own extension APIs, which the applet process registers for each applet activity
 * (App.onCreate): the share call shows the app's share sheet with the applet's params, and the
 * platform chosen there is shared by the main process (AppletShareHelper).
 */
class AppletExtensionApi(activity: Activity) : BaseApi(activity) {

    override fun apis(): Array<String> = arrayOf(AppletShareHelper.MAIN_PROCESS_ACTION)

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        AppletShareHelper.showShareDialog(param)
        callback.onSuccess(null)
    }
}
