package com.belvaren.zqzx.share.helper

import android.net.Uri
import app.util2.ActivityUtils
import app.model2.DetailHolder
import app.model2.DownloadResult
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import cn.bratetia.android.logger.Logger
import com.syvonix.lib.applet.client.FinAppClient
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.H5LoginRequestBody
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.download.downloadImageUrl
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import com.belvaren.zqzx.share.platform.ShareToastListener
import api.config.ApiBaseUrlProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs in the main process and performs the share that the applet process requested. share()
 * checks the body, turns its shareType name back into a ShareType and builds per-platform bodies.
 * It also attaches a listener that brings the applet's task to the front after success, failure or
 * cancel. With a poster path, sharePoster resolves it to a local file on a coroutine and shares
 * that file as the only image. Without one, the platform share starts right away with the link.
 * Errors on either path are logged and dropped.
 */
internal object AppletShareMainProcessHelper {

    /**
     * One scope for the whole object, on the main thread; the SupervisorJob keeps a failed poster
     * share from cancelling later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 主进程真实分享
    fun share(body: H5LoginRequestBody?) {
        val shareUrl = body?.shareUrl
        val posterPath = body?.posterPath
        if (body == null || (shareUrl.isNullOrBlank() && posterPath.isNullOrBlank())) {
            return
        }
        // A null or unknown type name makes valueOf throw, runCatching turns that into null, and
        // the call ends.
        val platform = runCatching { ShareType.valueOf(body.shareType.orEmpty()) }.getOrNull()
            ?: return
        try {
            val shareBuilder = buildShareBuilder(
                body = body,
                shareUrl = shareUrl,
                posterPath = posterPath
            )
            // Set before the branch, so poster shares and link shares both report back through the
            // same listener.
            shareBuilder.options = createShareListener()
            // A poster wins over a link when both are given; sharePoster only launches a
            // coroutine, so errors while resolving or sharing are caught there and not here.
            if (!posterPath.isNullOrBlank()) {
                sharePoster(
                    posterPath = posterPath,
                    shareType = platform,
                    shareBuilder = shareBuilder
                )
                return
            }
            val share = PlatformShareFactory.createPlatformShare(
                type = platform,
                mShareBuilder = shareBuilder
            )
            share.onShare()
        } catch (ex: Exception) {
            Logger.d("小程序分享异常：${ex.message}")
        }
    }

    private fun buildShareBuilder(
        body: H5LoginRequestBody,
        shareUrl: String?,
        posterPath: String?
    ): ShareBuilder {
        return ShareBuilder()
            .withWechatBody(
                WechatBody().apply {
                    title = body.title
                    this.shareUrl = shareUrl
                    sharePic = body.sharePic
                    summary = body.summary
                }
            )
            .withQqBody(
                DetailHolder().apply {
                    name = body.title
                    detail = shareUrl
                    note = body.sharePic
                    label = body.summary
                }
            )
            .withSinaBody(
                TextTriple().apply {
                    first = if (!posterPath.isNullOrBlank()) {
                        ""// 微博分享海报时，文字部分留空
                    } else {
                        // This format gets a third argument, the download URL from
                        // ApiBaseUrlProvider.
                        ActivityUtils.getApp().getString(
                            R.string.oa,
                            body.title,
                            shareUrl,
                            ApiBaseUrlProvider.getDownloadUrl()
                        )
                    }
                    // The link is kept in third even when first is left blank for a poster.
                    third = shareUrl
                    second = body.sharePic
                }
            )
            .withLikeBody(
                TitleHolder().apply {
                    title = shareUrl
                }
            )
    }

    private fun sharePoster(
        posterPath: String,
        shareType: ShareType,
        shareBuilder: ShareBuilder
    ) {
        scope.launch {
            try {
                val posterFile = resolvePosterFile(posterPath)
                // resolvePosterFile already returns null for anything that isn't an existing file,
                // so this branch logs every poster that couldn't be resolved.
                val validate = posterFile?.isFile == true
                if (!validate) {
                    Logger.d("小程序海报文件不存在：$posterPath")
                    return@launch
                }
                // The poster becomes the only image, given by its absolute local path.
                shareBuilder.withImageUrls(CopyOnWriteArrayList(listOf(posterFile.absolutePath)))
                PlatformShareFactory
                    .createPlatformShare(shareType, shareBuilder)
                    .onShareResult(0)
            } catch (ex: Exception) {
                Logger.d("小程序海报分享异常：${ex.message}")
            }
        }
    }

    private suspend fun resolvePosterFile(posterPath: String): File? {
        val localPath = when {
            posterPath.startsWith("http://", ignoreCase = true) ||
                posterPath.startsWith("https://", ignoreCase = true) -> {
                // Returns straight out of the function, so a downloaded file skips the final
                // isFile check; a success whose value isn't a File gives null.
                return when (val result = downloadImageUrl(posterPath)) {
                    is DownloadResult.DownloadError -> null
                    is DownloadResult.DownloadSuccess -> result.value as? File
                }
            }

            posterPath.startsWith("finfile://", ignoreCase = true) -> {
                val appletId = FinAppClient.appletApiManager.currentAppletId
                appletId?.let {
                    FinAppClient.appletApiManager.getFinFileAbsolutePath(
                        ActivityUtils.getApp(),
                        it,
                        posterPath
                    )
                }
            }

            posterPath.startsWith("file://", ignoreCase = true) -> {
                Uri.parse(posterPath).path
            }

            else -> posterPath
        }

        // Any local path that doesn't name an existing regular file gives null.
        return localPath?.let { File(it) }?.takeIf { it.isFile }
    }

    /**
     * Called from each listener callback, where result only goes into the log; a null or blank
     * applet id leaves nothing to bring forward, and a failed move is logged.
     */
    private fun bringAppletToFront(result: String, shareType: ShareType) {
        val currentAppletId = FinAppClient.appletApiManager.currentAppletId
        Logger.log("小程序分享回调：result=$result, shareType=$shareType, appletId=$currentAppletId")
        if (currentAppletId.isNullOrBlank()) {
            return
        }
        runCatching {
            FinAppClient.appletApiManager.moveTaskToFront(currentAppletId)
        }.onFailure {
            Logger.d("小程序移到前台异常：${it.message}")
        }
    }

    private fun createShareListener(): ShareToastListener {
        // Each override runs the base class handling first and then brings the applet back, with
        // result set to "success", "error:code" or "cancel:code".
        return object : ShareToastListener() {
            override fun onSucceeded(platFormType: ShareType) {
                super.onSucceeded(platFormType)
                bringAppletToFront("success", platFormType)
            }

            override fun onFailed(platFormType: ShareType, code: Int, t: Throwable?) {
                super.onFailed(platFormType, code, t)
                bringAppletToFront("error:$code", platFormType)
            }

            override fun onCancelled(platFormType: ShareType, code: Int) {
                super.onCancelled(platFormType, code)
                bringAppletToFront("cancel:$code", platFormType)
            }
        }
    }
}
