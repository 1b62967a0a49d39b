/*
 * Backs the user-info screen: it loads the profile when subscribed, saves edited fields, and
 * replaces the avatar. The avatar path runs in order: compress on an io thread, fetch upload
 * config once and keep it in ossBody, build the uploader from that config, upload, then send the
 * returned value to changePic. ossBody must be set before getOssClient first runs, because the
 * client is built only once from whatever ossBody holds then. Each network subscription is added
 * to mCompositeDisposable, and view updates go through viewCall.
 */
package com.belvaren.zqzx.ui.mine.userinfo

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.util.DurationUtil
import app.util2.ActivityUtils
import app.util2.FileUtils
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BasePresenter
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.MineUsers
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.mine.setting.feedback.OssController
import com.belvaren.zqzx.util.CosUploader
import crash.CacheDirs
import crash.RxUtils
import id.zelory.compressor.Compressor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.DecimalFormat

class UserInfoPresenter(private val context: Context, view: UserInfoContract.UserInfoView?) :
    BasePresenter<UserInfoContract.UserInfoView>(view), UserInfoContract.Presenter {
    /**
     * Query map sent with the profile request; nothing in this class adds entries, so it is sent
     * empty.
     */
    private var params: Map<String, String> = HashMap()
    private val logTag = "UserInfoPresenter"
    /**
     * Subscription of the latest profile fetch, kept so that a new fetch can dispose the previous
     * one first.
     */
    private var pendingDisposable: Disposable? = null
    /**
     * Built once by getOssClient and reused afterwards; a later change to ossBody does not rebuild
     * it.
     */
    private var ossClient: CosUploader? = null
    /**
     * Lazy, so the controller is created on the first read of ossController rather than with the
     * presenter.
     */
    private val ossControllerLazy = lazy({createOssController()})
    /**
     * Upload config cached after the first successful request; once it is set, fetchOssInfo skips
     * the request.
     */
    private var ossBody: OssBody? = null
    private val decimalFormat = DecimalFormat("0.00");
    override fun doSubscribe() {
        fetchMineUsers()
    }

    val ossController: OssController by ossControllerLazy

    /**
     * A null file is ignored. The first call requests the config, and its success callback stores
     * it and then uploads. Later calls upload straight away with the cached config.
     */
    fun fetchOssInfo(file: File?) {
        Logger.d(logTag, "getOssInfo , file:" + file +"mOssInfoResp:"+ (ossBody != null))
        if (file != null) {
            if (ossBody == null) {
                ossController.requestOssInfo({ onOssInfoLoaded(file, it) },
                    { logOssInfoError(it) })
            } else {
                uploadToOss(file)
            }
        }
    }

    /**
     * The mapping runs on Schedulers.io() and the result is delivered on the main thread. Any
     * failure, including the !! in compressImage when the uri cannot be resolved to a file, shows
     * the s6 prompt.
     */
    override fun uploadAvatar(uris: Uri) {
        Logger.d(logTag, "compressAndUploadPhoto , uri:" + uris)
        Observable.just(uris).map({
            compressImage(it)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleCompressedFile(it)
            }, { error ->
                Logger.log("compress error:" + error.message)
                viewCall { view -> view?.showPromptMsg(getString(R.string.s6)) }
            })
    }

    private fun compressImage(uri:Uri): File {
        val file = FileUtils.getFileFromUri(ActivityUtils.getApp(), uri)!!
        val filePath = file.getPath()
        // Images of 4 MB or more are recompressed with a quality scaled down to that limit
        if (!TextUtils.isEmpty(filePath) && FileUtils.getFileSize(filePath) >= 4194304L) {
            val compressFile: File
            val size = FileUtils.getFileSize(filePath);
            // The quality scales with how far the file is over the limit. For an 8388608-byte
            // file, 4194304/8388608 formats to "0.50", and 0.5*95 = 47.5 becomes 47. For a
            // 6291456-byte file the ratio is "0.67", giving 63.
            val quality = (DurationUtil.parseFloat(decimalFormat.format(4194304f/size))*95).toInt()
            val compressor = Compressor(ActivityUtils.getApp())
            compressor.setQuality(quality)
            compressFile = compressor.compressToFile(File(filePath))
            return compressFile
        }
        // Files under the limit, or with an empty path, are uploaded as they are.
        return file
    }

    private fun handleCompressedFile(file: File){
        fetchOssInfo(file)
    }



    fun uploadToOss(file: File) {
        // The object name is the config's name prefix followed by the file name. Because a null
        // String? concatenates as "null", a missing prefix gives "null" + name.
        val name = ossBody?.ossInfo?.imgNamePre + file.name
        // Progress is ignored. Success passes the uploader's result string to changePicture, and
        // an error shows the s6 prompt.
        getOssClient().uploadFile(file.path, name,
            { currentSize, totalSize -> onUploadProgress(currentSize, totalSize) },
            { success -> onUploadSuccess(success) },
            { error -> onUploadError(error) })
    }

    private fun onOssInfoLoaded(file: File, body: OssBody) {
        ossBody = body
        uploadToOss(file)
    }

    private fun logOssInfoError(error: Throwable) {
        Logger.log("onError ,error:" + error.message)
        // Posted with scheduleDirect so that the view is touched on the main thread, whatever
        // thread the controller's error callback runs on.
        AndroidSchedulers.mainThread().scheduleDirect {
            viewCall { view -> view?.showPromptMsg(getString(R.string.s6)) }
        }
    }

    private fun onUploadProgress(currentSize: Long, totalSize: Long) {
    }

    private fun onUploadSuccess(success: String) {
        changePicture(success)
    }

    private fun onUploadError(error: String) {
        Logger.d("Oss", "upload fail $error")
        // Scheduled onto the main thread for the same reason as the config error: the view is
        // updated only there.
        AndroidSchedulers.mainThread().scheduleDirect {
            viewCall { view -> view?.showPromptMsg(getString(R.string.s6)) }
        }
    }

    /**
     * Sends the new picture as the "pic" field. Success calls onSaveSuccess. Errors show the
     * server message when flagged isApi and s6 otherwise, and onPostExecute hides the loading
     * dialog.
     */
    fun changePicture(pic: String) {
        Logger.log("changePic , pic:" +pic)
        val params: MutableMap<String, String> = HashMap()
        params["pic"] = pic
        val service =
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
        service.changePic(params).compose(RxUtils.ioToMainThreadScheduler()).subscribe(object :
            ApiSubscriber<BaseInfo>() {

            override fun doError(e: ApiException) {
                super.doError(e)
                viewCall { it -> it?.showPromptMsg(if (e.isApi) e.message else getString(R.string.s6)) }
            }

            override fun onPreExecute(d: Disposable?) {
                super.onPreExecute(d)
                if (d != null) {
                    mCompositeDisposable.add(d)
                }
            }


           override fun doNext(t: BaseInfo) {
                viewCall {
                    it?.onSaveSuccess()
                }
            }

            override fun onPostExecute() {
                super.onPostExecute()
                viewCall { it ->
                     it?.hideLoadingDialog()
                }
            }
        })
    }

    private fun createOssController():OssController{
        return OssController()
    }

    private fun getOssBucket(): String {
        return try {
            // Falls back to an empty string when the config or any nested field is missing.
            ossBody?.ossInfo?.bucket ?: ""
        } catch (e: NullPointerException) {
            ""
        }
    }

    private fun getOssEndPoint(): String {
        return try {
            ossBody?.ossInfo?.endPoint ?: ""
        } catch (e: NullPointerException) {
            ""
        }
    }

    /**
     * If this runs while ossBody is still null, the client is built with null region, bucket and
     * credentials, and it is kept that way. That is why uploadToOss is reached only after ossBody
     * is set. Absent start and expiry times are passed to parseTime as empty strings.
     */
    private fun getOssClient(): CosUploader {
        if (ossClient == null) {
            ossClient = CosUploader(
                context,
                ossBody?.ossInfo?.region,
                ossBody?.ossInfo?.bucket
            )
            ossClient?.initCosService(
                ossBody?.credentials?.accessKeyId,
                ossBody?.credentials?.accessKeySecret,
                ossBody?.credentials?.securityToken,
                DurationUtil.parseTime(ossBody?.credentials?.startTime ?: ""),
                DurationUtil.parseTime(ossBody?.credentials?.expireTime ?: "")
            )
        }
        return ossClient!!
    }

    private fun fetchMineUsers() {
        // Disposing the earlier request means only the newest response reaches the view.
        pendingDisposable?.dispose()
        val mineUsersObservable =
            RetrofitUtil2.getInstance().getService(PaperService::class.java).getMineUsers(params)
        mineUsersObservable.map {
            // Code "10304" is turned into an ApiException flagged isApi, so it reaches the
            // subscriber as an error and not as data. Every other code passes through.
            if (it.code == "10304") {
                throw ApiException(it.code.toInt(), it.desc).apply { isApi = true }
            } else {
                it
            }
        }
            .compose(RxUtils.cacheToFile(CacheDirs.getMineUsersCache(), true))
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<MineUsers>() {
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        mCompositeDisposable.add(d)
                        pendingDisposable = d
                    }
                }

                // The data may be null and is passed to the view unchanged.
                override fun doNext(data: MineUsers?) {
                    viewCall { view ->
                        view?.onUserInfoLoaded(data)
                    }
                }
            })
    }

    override fun updateUserInfo(params: Map<String, String>) {
        val serviceGuanzhu =
            RetrofitUtil2.getInstance().getService(PaperService::class.java).userEdit(params)
                .compose(RxUtils.ioToMainThreadScheduler())
        serviceGuanzhu.map {
            // A response without isSuccess is turned into an ApiException flagged isApi, so
            // doError can show the server's desc text.
            if (it.isSuccess) {
                return@map it
            }
            throw ApiException(it.code.toInt(), it.desc).apply { isApi = true };
        }
            .subscribe(object : ApiSubscriber<MineUsers>() {
                override fun doNext(base: MineUsers) {
                    viewCall { it ->
                        it?.onSaveSuccess()
                    }
                }

                // The loading dialog is hidden here as well as in onPostExecute before the prompt
                // is shown.
                override fun doError(e: ApiException) {
                    super.doError(e)
                    viewCall { it ->
                        it?.hideLoadingDialog()
                    }
                    viewCall {
                        it?.showPromptMsg(if (e.isApi) e.message else getString(R.string.s6))
                    }
                }

                // The loading dialog is shown as soon as the request is subscribed. doError or
                // onPostExecute then hides it.
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    d?.let { mCompositeDisposable.add(it) }
                    viewCall { view ->
                        view?.showLoadingDialog()
                    }
                }

                override fun onPostExecute() {
                    super.onPostExecute()
                    viewCall { it ->
                         it?.hideLoadingDialog()
                    }
                }
            })
    }

}
