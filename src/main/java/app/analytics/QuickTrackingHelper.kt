/*
 * Sets up QtConfigure in two stages and links app login and logout to the QtTrackAgent profile and
 * the user properties. init runs preInit first, which stores appContext, then completes setup and
 * registers user properties. onUserLogin and onUserLogout read appContext, so before either init
 * has run they pass null.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import app.user.UserManager
import app.util.ChannelUtil
import com.quick.qt.analytics.QtTrackAgent
import com.quick.qt.analytics.timeevent.BGDurationMode
import com.quick.qt.commonsdk.QtConfigure

/**
 * 快推工具类
 */
object QuickTrackingHelper {
    /**
     * The same key is passed to QtConfigure.preInit and QtConfigure.init.
     */
    @JvmField
    val APP_KEY = "YOUR_QT_APP_KEY"
    // 事件时长间隔
    const val EVENT_TIME_INTERVAL = 15000
    // 应用上下文
    @JvmField
    var appContext: Context? = null
    /**
     * preInit has to run before QtConfigure.init, because appContext is only set in preInit.
     */
    @JvmStatic
    fun init(application: Application) {
        preInit(application)
        // Uses the same APP_KEY and channel as preInit.
        QtConfigure.init(application, APP_KEY, ChannelUtil.channelBase, 1, "")
        QuickTrackingLogger.log("QT init done")
        Log.d("QuickTrackingHelper", "mUMID = ${QtConfigure.getUMIDString(appContext)}")
        QuickTrackingEventUtils.registerUserProperties(appContext)
    }

    /**
     * app 用户登录时
     */
    @JvmStatic
    fun onUserLogin() {
        // A null user id is signed in as an empty string.
        val userId = UserManager.getUserId2() ?: ""
        QuickTrackingLogger.log("onUserLogin userId:${userId}")
        QtTrackAgent.onProfileSignIn(userId)
        // Registers again so the new user's fields replace the old ones, or clear them where a
        // field is blank.
        QuickTrackingEventUtils.registerUserProperties(appContext)
    }

    /**
     * app 用户登出时
     */
    @JvmStatic
    fun onUserLogout() {
        QuickTrackingLogger.log("onUserLogout")
        QtTrackAgent.onProfileSignOff()
        QuickTrackingEventUtils.unregisterUserProperties(appContext)
    }

    /**
     * 预初始化
     * @param application Application
     */
    @JvmStatic
    fun preInit(application: Application) {
        // Set before any other step, because init, login and logout all read appContext.
        appContext = application.applicationContext
        // 重置存储路径
        QtConfigure.resetStorePath()
        // 自定义给定后台的域名 url
        QtConfigure.setCustomDomain("https://tracking.example:8443/", "https://qlc.test.com")
        // 打印 log
        QtConfigure.setLogEnabled(ChannelUtil.isPreview())
        // 设置事件时长间隔
        QtConfigure.setEventTimeInterval(EVENT_TIME_INTERVAL)
        // 后台模式控制
        val bgMode = BGDurationMode.Automatic
        // All of these settings are applied before QtConfigure.preInit is called below.
        QtConfigure.setEventTimeBgMode(bgMode)
        QtConfigure.preInit(application, APP_KEY, ChannelUtil.channelBase)
        QuickTrackingLogger.log("QT preInit done, channel=${ChannelUtil.channelBase}, eventTimeInterval=$EVENT_TIME_INTERVAL, bgMode=$bgMode")
    }
}
