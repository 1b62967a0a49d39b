/*
 * Wraps a Tencent COS client for uploading and deleting objects in one bucket. initCosService must
 * run first: it builds the HTTPS CosXmlService for the region with fixed session credentials.
 * Until then, every other call reaches the service through `?.` and does nothing. uploadFile
 * checks the local file, starts an asynchronous put and records the request in uploads under its
 * object name, so cancelUpload can find it. The result listener drops that entry before calling
 * back. Deletes only log their outcome.
 */
package com.belvaren.zqzx.util

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.`object`.DeleteObjectRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import java.io.File

class CosUploader(
    private val appContext: Context, // 传入的Context会转换为applicationContext使用
    private val region: String? = null,
    private val bucket: String? = null,
) {
    /**
     * Null until initCosService runs; each call to it replaces the service with a new one.
     */
    private var cosService: CosXmlService? = null

    /**
     * The last upload request under each object name, so one upload can be cancelled by name.
     */
    private val uploads = HashMap<String, PutObjectRequest>()

    /**
     * Every fetch returns the same credentials given to initCosService, so a refresh yields that
     * same set, with the same expiry, rather than new keys.
     */
    private class SessionCredentialProvider(
        private val credentials: SessionQCloudCredentials,
    ) : BasicLifecycleCredentialProvider() {
        override fun fetchNewCredentials(): SessionQCloudCredentials {
            return credentials
        }
    }

    /**
     * Turns COS callbacks into two lambdas; a missing accessUrl is passed on as an empty string.
     */
    private class UploadResultListener(
        private val onSuccess: (String) -> Unit,
        private val onFail: (String) -> Unit,
    ) : CosXmlResultListener {
        override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
            cn.bratetia.android.logger.Logger.log("upload success: ${result.accessUrl} , ${request.requestURL}")
            onSuccess(result.accessUrl.orEmpty())
        }

        override fun onFail(
            request: CosXmlRequest,
            e1: CosXmlClientException?,
            e2: CosXmlServiceException?,
        ) {
            // The client error's message wins over the service error's; the generic text is used
            // only when neither gives one.
            val msg = "上传失败：${e1?.message ?: e2?.message ?: "未知错误"}"
            cn.bratetia.android.logger.Logger.log("失败: $msg")
            onFail(msg)
        }
    }

    private class DeleteResultListener : CosXmlResultListener {
        override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
            cn.bratetia.android.logger.Logger.log("删除成功: ${result?.accessUrl}")
        }

        override fun onFail(
            request: CosXmlRequest?,
            e1: CosXmlClientException?,
            e2: CosXmlServiceException?,
        ) {
            cn.bratetia.android.logger.Logger.log("删除失败: ${e1?.message}  , ${e2?.message}")
        }
    }

    /**
     * 初始化 COS 服务实例
     * @param secretId COS 提供的密钥ID
     * @param secretKey COS 提供的密钥Key
     * @param token COS 临时访问令牌，可以为null
     * @param startTime 令牌开始生效的时间戳
     * @param expiredTime 令牌过期的时间戳
     */
    fun initCosService(
        secretId: String? = null,
        secretKey: String? = null,
        token: String? = null,
        startTime: Long? = null,
        expiredTime: Long? = null
    ) {
        // 构建COS服务配置对象
        val serviceConfig = CosXmlServiceConfig.Builder()
            .setRegion(region) // 设置区域
            .isHttps(true) // 使用HTTPS协议传输
            .builder()

        // 使用传入的密钥信息创建SessionQCloudCredentials对象
        // 后续所有请求都会携带这个凭证信息
        val sessionQCloudCredentials = SessionQCloudCredentials(
            secretId,
            secretKey,
            token,
            startTime ?: 0L,
            expiredTime ?: 0L
        )
        // 创建COS服务实例并初始化,使用手动构造的凭证提供者
        cosService = CosXmlService(
            appContext.applicationContext,
            serviceConfig,
            SessionCredentialProvider(sessionQCloudCredentials)
        )
    }

    /**
     *   上传文件
     *   localFilePath 本地文件路径
     *   cosFileName cos 上文件的路径
     */
    fun uploadFile(
        localFilePath: String,
        cosFileName: String,      // COS 上文件名（保存到 COS 后的名字）
        onProgress: (progress: Long, total: Long) -> Unit,
        onSuccess: (url: String) -> Unit = { url -> ignoreUrl(url) },
        onFail: (msg: String) -> Unit = { error -> ignoreError(error) }
    ) {
        cn.bratetia.android.logger.Logger.log("上传文件 localFilePath: $localFilePath  cosFileName:$cosFileName")
        val file = File(localFilePath)
        // Rejects missing paths and directories before any request exists, calling onFail on the
        // caller's thread.
        if (!file.exists() || !file.isFile) {
            onFail("文件不存在或不是有效文件")
            return
        }

        val putObjectRequest = PutObjectRequest(
            bucket, // COS 存储桶名
            cosFileName,
            localFilePath
        )
        // Forwards bytes sent so far (progress) out of total unchanged.
        putObjectRequest.setProgressListener { progress, total ->
            onProgress(progress, total)
        }

        // A second upload under the same name overwrites the entry, so cancelUpload then reaches
        // only the newest one.
        synchronized(uploads) { uploads[cosFileName] = putObjectRequest }
        // Both callbacks clear the map entry before notifying the caller, so a finished upload can
        // no longer be cancelled by name.
        cosService?.putObjectAsync(
            putObjectRequest,
            UploadResultListener(
                { url -> forgetUpload(cosFileName, putObjectRequest); onSuccess(url) },
                { msg -> forgetUpload(cosFileName, putObjectRequest); onFail(msg) },
            )
        )
    }


    /**
     * A null name is handed to DeleteObjectRequest as it is; no check is done here.
     */
    fun deleteObject(cosFileName: String? = null) {
        val deleteRequest = DeleteObjectRequest(
            bucket, // 存储桶名称
            cosFileName         // COS 上的文件路径
        )

        cosService?.deleteObjectAsync(
            deleteRequest,
            DeleteResultListener()
        )
    }

    fun cancelUploads() {
        // cancelAll runs on the service, so requests it issued that are not in uploads, such as
        // deletes, are cancelled as well; only then is the map emptied.
        cosService?.cancelAll()
        synchronized(uploads) { uploads.clear() }
    }

    /**
     * Cancels the upload under this object name; other uploads go on.
     */
    fun cancelUpload(cosFileName: String?) {
        // Lookup and removal happen under the lock, while the cancel runs outside it; an unknown
        // or null name finds nothing and cancels nothing.
        synchronized(uploads) { uploads.remove(cosFileName) }?.let { cosService?.cancel(it) }
    }

    private fun forgetUpload(cosFileName: String, request: PutObjectRequest) {
        synchronized(uploads) {
            // Identity check: the entry goes only if it is still this request. Example: A then B
            // start under "x"; when A finishes, uploads["x"] is B, so B stays cancellable.
            if (uploads[cosFileName] === request) uploads.remove(cosFileName)
        }
    }

    private companion object {
        /**
         * No-op default callbacks for uploadFile, used when the caller gives none.
         */
        private fun ignoreUrl(url: String) = Unit

        private fun ignoreError(error: String) = Unit
    }
}
