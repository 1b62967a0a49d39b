/*
 * Receives a deep link from outside the app, hands it to the router, then closes itself. onCreate
 * and onNewIntent both pass the intent's data Uri to handleUri. handleUri acts only on the "cyol"
 * scheme: it records the launch source and content id in AnalyticsHelper, reads five query
 * parameters into a LinkBody and passes that to RouterUtils.handleLink. The activity finishes
 * after each Uri and again in onPause, so it does not stay open behind the screen it routes to.
 */
package com.belvaren.zqzx.ui.link

import app.sdk.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import cn.bratetia.android.logger.Logger
import app.constants.RouterUtils

/**
 * 外部链接唤起的中转页
 *
 */
class LinkTransferActivity : Activity() {

    private fun handleUri(uri: Uri?) {
        if (uri == null) {
            finish()
        }
        var scheme = uri?.scheme
        var host = uri?.host
        var path = uri?.path
        var authority = uri?.authority
        Logger.report("scheme=$scheme , host=$host , path=$path , authority=$authority")
        // Any other scheme skips routing and goes straight to finish(). So does a cyol Uri whose
        // host is not the portal host and whose authority is not native.app.
        when (scheme) {
            "cyol" -> {
                AnalyticsHelper.launchSource = "浏览器唤起"
                if (host == "portal.example") {
                    val contId = uri?.getQueryParameter("contId")
                    val forwardType = uri?.getQueryParameter("forwardType")
                    val link = uri?.getQueryParameter("link")
                    val wechatId = uri?.getQueryParameter("wechatAppId")
                    val encode = uri?.getQueryParameter("encode")
                    Logger.report("参数解析 contId:${contId}  forwardType:${forwardType}  link:${link} wechatAppId:$wechatId  encode:$encode")
                    // A missing contId is stored as an empty string, so the analytics field always
                    // gets a non-null value.
                    AnalyticsHelper.launchContentId = contId ?: ""
                    RouterUtils.handleLink(
                        LinkBody(
                            contId = contId,
                            forwardType = forwardType,
                            link = link,
                            encode = encode,
                            wechatAppId = wechatId,
                        )
                    )
                } else if (authority == "native.app") {
                    // 解析 native.app 协议
                    val contId = uri?.getQueryParameter("contId")
                    val link = uri?.getQueryParameter("link")
                    val forwardType = uri?.getQueryParameter("forwardType")
                    val wechatId = uri?.getQueryParameter("wechatAppId")
                    val encode = uri?.getQueryParameter("encode")
                    AnalyticsHelper.launchContentId = contId ?: ""
                    RouterUtils.handleLink(
                        LinkBody(
                            contId = contId,
                            forwardType = forwardType,
                            link = link,
                            encode = encode,
                            wechatAppId = wechatId,
                        )
                    )
                }
            }
        }
        // Reached for every Uri, routed or not, and always after RouterUtils has been called.
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleUri(intent.data)
    }

    /**
     * A new link reaching a live instance is read from this argument, because the activity's
     * stored intent is not replaced.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleUri(intent?.data)
    }

    /**
     * Finishing on pause closes the relay as soon as another screen covers it.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }
}
