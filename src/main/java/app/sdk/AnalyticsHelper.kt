package app.sdk

import app.analytics.QuickTrackingEventUtils
import app.analytics.QuickTrackingHelper
import app.user.UserManager
import com.quick.qt.analytics.QtTrackAgent

/**
 * App launch and exit reports to the analytics SDK, with where the launch came from (browser,
 * WeChat, push) and the content it opened.
 */
object AnalyticsHelper {

    @JvmField
    val instance: AnalyticsHelper = this

    var launchSource: String = ""

    var launchContentId: String = ""

    var launchContentTitle: String = ""

    private var coldLaunch = false

    private var account: String = ""

    fun setColdLaunch(cold: Boolean) {
        coldLaunch = cold
    }

    fun reportAppLaunch() {
        QtTrackAgent.onEventObject(
            QuickTrackingHelper.appContext, "app_launch",
            mapOf(
                "launch_type" to if (coldLaunch) "cold" else "hot",
                "launch_source" to launchSource,
                "content_id" to launchContentId,
                "content_title" to launchContentTitle,
                "user_id" to account
            ), ""
        )
    }

    fun reportAppExit() {
        QtTrackAgent.onEventObject(QuickTrackingHelper.appContext, "app_exit", mapOf("user_id" to account), "")
        // A source belongs to the launch it started: it ends with that session, as does one set while the app
        // was already in front (a push tapped there), so the next launch starts without it.
        launchSource = ""
        launchContentId = ""
        launchContentTitle = ""
    }

    /**
     * A channel of a page's tab strip came into view: the one left, the one shown, whether they
     * are the same ("是"/"否"), and the page ("首页", "社区").
     */
    fun trackChannelImp(lastChannel: String, channel: String, same: String, page: String) {
        QtTrackAgent.onEventObject(QuickTrackingHelper.appContext, "channel_imp", channelProperties(lastChannel, channel, same, page), "")
    }

    /** The user switched channel in a page's tab strip (the same values as trackChannelImp). */
    fun trackChannelSwitch(lastChannel: String, channel: String, same: String, page: String) {
        QtTrackAgent.onEventObject(QuickTrackingHelper.appContext, "channel_switch", channelProperties(lastChannel, channel, same, page), "")
    }

    private fun channelProperties(lastChannel: String, channel: String, same: String, page: String) = mapOf(
        "last_channel" to lastChannel,
        "channel" to channel,
        "is_same" to same,
        "page" to page,
        "user_id" to account
    )

    fun refreshCommonProperties() {
        QuickTrackingEventUtils.registerUserProperties(QuickTrackingHelper.appContext)
    }

    fun updateAccount() {
        account = UserManager.getUserId2() ?: ""
    }
}
