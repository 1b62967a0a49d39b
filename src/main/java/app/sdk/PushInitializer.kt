/*
 * Starts the JPush client with debug off and collection authorised, then logs whether push ended
 * up stopped. It sets the device tag only in the process whose name equals the package name.
 */
package app.sdk

import android.app.Application
import android.text.TextUtils
import android.util.Log
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

object PushInitializer {

    fun initPush(context: Application) {
        // 设置是否开启SDK debug模式
        JPushInterface.setDebugMode(false)

        // 初始化JPush
        JPushInterface.init(context)

        // 设置JPush SDK的采集上报能力可用状态并授权
        JCollectionAuth.setAuth(context, true)
        JPushInterface.stopCrashHandler(context)

        val isJPushStopped  = JPushInterface.isPushStopped(context)
        Log.d("JPushReceiver", "极光推送初始化${if (!isJPushStopped) "成功" else "失败"}")
        // 仅在主进程中设置推送标签
        if (TextUtils.equals(ThirdSDKHelper.getCurrentProcessName(context), context.packageName)){
            JPushInterface.setTags(context, 1, setOf("newcyol"))
        }
    }
}
