/*
 * Handles the video section of the publish screen. It opens the video picker after a storage
 * permission check, receives the chosen video as a VideoPathEvent, shows its thumbnail and uploads
 * it with VideoUploader. A cover image picked separately is uploaded with PictureUploader. Two
 * fields, state for the video and coverState for the cover, move between the companion constants
 * as uploader callbacks arrive. check() reads them to hold back submission with a dialog or toast,
 * and fillParams copies the upload results into the "video" entry. onStart attaches the listener,
 * resets and binds clicks; onStop registers for EventBus; release unregisters and cancels.
 */
package app.check

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import app.event.PublishEvent
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.upload.PictureUploader
import app.upload.PictureUploader.PictureUploadListener
import app.upload.ServiceLocator
import app.upload.VideoUploader
import app.upload.VideoUploader.VideoUploadListener
import app.util2.PermissionUtils
import app.publish.SelectOptionStateView
import app.publish.SelectedVideo
import com.bumptech.glide.Glide
import com.belvaren.zqzx.bean.VideoPathEvent
import com.belvaren.zqzx.body.PictureExtraInfo
import com.belvaren.zqzx.body.UploadVideoParam
import com.belvaren.zqzx.body.VideoExtraInfo
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity
import com.belvaren.zqzx.ui.publish.PublishActivity
import com.belvaren.zqzx.ui.publish.PublishVideoPickerActivity
import com.belvaren.zqzx.ui.publish.dialog.SubmitDialogFragment
import com.belvaren.zqzx.ui.publish.dialog.SubmitDialogFragment.SubmitCallback
import com.belvaren.zqzx.ui.publish.dialog.VideoPreviewDialogFragment
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.getStoragePermissions
import com.belvaren.zqzx.util.requestPermissionsByType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import publish.ui.HorizontalProgress
import ui.state.SelectCoverState

class SelectVideoCell(

        rootView: ActivityPublishBinding

) : PublishCell, VideoUploadListener, PictureUploadListener, Checker, SubmitCallback {

    var binding: ActivityPublishBinding = rootView

    private val disposables = CompositeDisposable()

    /**
     * Later casts need this to be an Activity, an AppCompatActivity and, for cover editing, a
     * PublishActivity.
     */
    private val context by lazy { binding.root.context }

    private val videoPresenter by lazy { SelectOptionStateView(binding) }
    val uploadPresenter by lazy { HorizontalProgress(binding) }
    val publishPresenter by lazy { VideoUploader() }

    private var pictureInfo: PictureExtraInfo? = null
    private var videoInfo: VideoExtraInfo? = null

    /**
     * Holds one of the companion constants; 0 is STATE_NOT_UPLOAD.
     */
    private var state: Int = 0
    private var coverState: Int = 0
    /**
     * Non-null only while the submit dialog is open; onDismissed clears it, and the upload
     * callbacks reach it only through ?..
     */
    private var submitDialog: SubmitDialogFragment? = null
    /**
     * 标记是否正在上传中
     */
    private var isPublishing = false

    private fun bindClicks() {
        binding.video.setOnClickListener {
            // When permission is granted, opens the video picker. When it is denied, a permanent
            // denial shows a dialog whose positive button opens app settings, and any other denial
            // shows a toast.
            requestPermissionsByType(context as Activity, "3") { granted ->
                if (granted) {
                    /// 发布视频
                    context.startActivity(Intent(context, PublishVideoPickerActivity::class.java))
                } else {
                    val request = getStoragePermissions()
                    if (PermissionUtils.isPermanentlyDenied(context, *request)) {
                        AlertDialog.Builder(context)
                                .setTitle("无法访问您的相册")
                                .setMessage("请前往系统设置打开读取手机存储权限")
                                .setPositiveButton("设置") { di: DialogInterface?, i: Int ->
                                    ClipboardUtils.openAppSettings()
                                }
                                .setNegativeButton("取消", null)
                                .show()
                    } else {
                        ToastUtils.show("无法访问您的相册")
                    }
                }
            }
        }
        binding.videoCoverClose.setOnClickListener {

            publishPresenter.cancelUpload()

            // resetState also cancels the upload and clears both the cover and the stored results.
            resetState()
        }
        binding.previewVideo.setOnClickListener {
            // Passes an empty string before any video upload has succeeded.
            VideoPreviewDialogFragment
                    .newInstance(videoInfo?.fileUrl ?: "")
                    .show((context as AppCompatActivity).supportFragmentManager)
        }

        binding.editCover.apply {
            setOnClickListener {
                if (Throttle.isThrottled(it)) {
                    return@setOnClickListener
                }
                val activity = this@SelectVideoCell.context as PublishActivity
                val intent = Intent(activity, ImagePickerActivity::class.java).apply {
                    putExtra("KEY_IMAGE_PICKER_LIMIT", 1)
                    putExtra("KEY_IMAGE_PICKER_CAN_EDITE_ALREADY", false)
                }
                // Asks for a single image under request code 100, with already-picked images not
                // editable.
                activity.startActivityForResult(intent, 100)
            }
        }

    }

    /**
     * Precondition: result must hold at least one item, and only the first is used.
     */
    fun onCoverPicked(result: ArrayList<ImageItem>) {
        binding.videoCover.setImageURI(result[0].uri)
        val uri = result[0].uri
        startCoverUpload(uri, result[0].width, result[0].height)
    }

    /**
     * Shows the thumbnail, switches the option view to its selected-video state and marks the
     * video as selected for the other cells.
     */
    fun showCover(bitmap: Any?) {
        Glide.with(binding.videoCover)
                .load(bitmap)
                .into(binding.videoCover)

        videoPresenter.stateListener = SelectedVideo()
        videoPresenter.applyState()
        updateSubmitState(true)
    }

    /**
     * Puts both states back to STATE_NOT_UPLOAD and clears the cover view and both results. The
     * cell then looks as if no video was chosen, and isSubmitEnabled stays false until a new
     * selection.
     */
    fun resetState() {
        state = STATE_NOT_UPLOAD
        coverState = STATE_NOT_UPLOAD
        publishPresenter.cancelUpload()
        binding.videoCover.setImageBitmap(null)
        videoPresenter.showGroupPicsOnly()
        pictureInfo = null
        videoInfo = null
        // update state change
        updateSubmitState(false)
    }

    private fun updateSubmitState(videoSelected: Boolean) {
        // Sets the selected flag on the current SelectCoverState, then posts StateChanged so every
        // cell re-checks whether submit is allowed.
        ServiceLocator.current().watch(SelectCoverState::class.java)
                .subscribe { config ->
                    config?.setVideoSelected(videoSelected)
                    config
                }
        EventBus.getDefault().post(PublishEvent.StateChanged)
    }

    fun startCoverUpload(uri: Uri, width: Int, height: Int) {
        // Until onSuccess or onFailure arrives, check() reports that the cover is still uploading.
        coverState = STATE_NOT_UPLOAD
        PictureUploader.upload(uri, width, height, this)
    }

    override fun onVideoProgress(progress: Int) {
        // Progress goes to the inline bar and, when the submit dialog is open, to the dialog as
        // well.
        submitDialog?.updateProgress(progress)
        uploadPresenter.showProgress(progress)
    }

    override fun onProgress(progress: Int) {
    }

    override fun onFailure() {
        ToastUtils.show("封面上传失败，请更换封面")
        coverState = STATE_UPLOAD_FAILURE
    }

    override fun onVideoFailure() {
        state = STATE_UPLOAD_FAILURE
        uploadPresenter.showUploadFailure()
        ToastUtils.show("视频上传失败，请重试")
        // Closes the waiting dialog, so a later submit hits the STATE_UPLOAD_FAILURE branch of
        // check().
        submitDialog?.dismiss()
    }

    override fun onRetry() {
        submitDialog?.showSubmitting()
    }

    override fun fillParams(param: ArrayMap<String, Any>) {
        if (PublishCell.Helper.isVideoMode) {
            // Combines both uploads: cover URL and size come from the picture result, and the
            // playback data and video size come from the video result. The duration is divided by
            // 1000, so 15000 becomes 15.
            val video = HashMap<String, Any?>()
            video["coverUrl"] = pictureInfo?.originSrc
            video["height"] = pictureInfo?.height
            video["width"] = pictureInfo?.width
            video["duration"] = videoInfo?.duration!! / 1000
            video["fileSize"] = videoInfo?.fileSize
            video["url"] = videoInfo?.playUrl
            video["videoHeight"] = videoInfo?.height
            video["videoWidth"] = videoInfo?.width
            param["video"] = video
        }
    }

    override fun onSuccess(videoInfo: VideoExtraInfo) {
        state = STATE_UPLOAD_SUCCESS

        this.videoInfo = videoInfo
        uploadPresenter.updateVideoOperationVisibility()
        // If the user pressed submit during the upload, the dialog is open. Closing it and posting
        // Submit again resumes the submission without another tap. With no dialog open, the result
        // is only stored.
        submitDialog?.apply {
            dismiss()
            PublishCell.Helper.postEvent(PublishEvent.Submit)
        }
    }

    override fun onDismissed() {
        submitDialog = null
    }

    override fun onSuccess(result: PictureExtraInfo) {
        pictureInfo = result
        coverState = STATE_UPLOAD_SUCCESS
        // Lets isSubmitEnabled be re-read now that coverState may permit submission.
        EventBus.getDefault().post(PublishEvent.StateChanged)
    }

    override fun isSubmitEnabled(): Boolean {
        // Needs a registered config that reports a selection. In video mode the cover must also
        // have uploaded; a null config gives false.
        val hasSelection = PublishCell.Helper.config?.hasAnySelected()
        val config = PublishCell.Helper.isVideoMode
        if (hasSelection == true) {
            return if (config) {
                coverState == STATE_UPLOAD_SUCCESS
            } else {
                true
            }
        }
        return false
    }

    /**
     * Checks the video first, then the cover. It returns true after it has shown a dialog or
     * toast, and false when both uploads succeeded or video mode is off. For example, a video
     * still uploading opens the dialog with this as listener, while a finished video with a failed
     * cover shows the cover toast.
     */
    override fun check(): Boolean {
        if (PublishCell.Helper.isVideoMode) {
            when (state) {
                STATE_NOT_UPLOAD -> {
                    // prepare or uploading
                    val fragment = context as AppCompatActivity
                    val manager = fragment.supportFragmentManager
                    submitDialog = SubmitDialogFragment.create()
                    submitDialog?.setListener(this)
                    submitDialog?.show(manager)
                    return true
                }
                STATE_UPLOAD_FAILURE -> {
                    ToastUtils.show("视频上传失败，请重试")
                    return true
                }
            }
            when (coverState) {
                STATE_NOT_UPLOAD -> {
                    ToastUtils.show("正在上传封面")
                    return true
                }
                STATE_UPLOAD_FAILURE -> {
                    ToastUtils.show("封面上传失败，请更换封面")
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    override fun onStop() {
        // VideoPathEvent is delivered only after this registration; release() unregisters.
        registerBus()
    }

    override fun onStart() {
        attachPresenter()
        // The listener is attached before resetState so the uploader has its callbacks before any
        // cancel or upload.
        resetState()
        bindClicks()
    }

    override fun release() {
        unregisterBus()
        disposables.clear()
        publishPresenter.cancel()
    }

    override fun onReceiveEvent(event: PublishEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectVideo(event: VideoPathEvent) {
        // Events with an empty path, an empty name or a null uri are rejected with a toast, and no
        // upload starts.
        if (event.info.path.isNullOrEmpty()) {
            ToastUtils.show("数据异常")
            return
        }

        if (event.info.name.isNullOrEmpty() || event.info.uri == null) {
            ToastUtils.show("数据异常")
            return
        }

        PublishCell.Helper.ensureConfig()
        // The thumbnail is decoded from event.info.thumb before the upload starts.
        showCover(BitmapFactory.decodeFile(event.info.thumb)!!)
        startVideoUpload(event)
    }

    fun registerBus() {
        EventBus.getDefault().register(this)
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    fun Disposable.addDisposable(): Disposable = apply { disposables.add(this@apply) }

    fun attachPresenter() {
        publishPresenter.setListener(this)
    }

    fun startVideoUpload(event: VideoPathEvent) {
        // uri was checked in selectVideo; mimeType must also be non-null here.
        val info = UploadVideoParam(
                event.info.path,
                event.info.uri!!,
                event.info.mimeType!!,
                event.info.width,
                event.info.height,
                event.info.size,
                event.info.duration
        )

        // NOT_UPLOAD makes check() show the progress dialog until onSuccess or onVideoFailure arrives.
        state = STATE_NOT_UPLOAD
        publishPresenter.upload(info)
    }

    companion object {
        /**
         * Shared by state and coverState; SUCCESS sends the video check on to the cover check, and
         * then lets check() return false.
         */
        const val STATE_NOT_UPLOAD = 0
        const val STATE_UPLOAD_SUCCESS = 1
        const val STATE_UPLOAD_FAILURE = 2
    }
}
