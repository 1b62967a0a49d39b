/*
 * Runs the screen for creating or editing a live broadcast, collecting a title, author, editor,
 * summary, start and end time, a cover image, a preview image or video and a template type into
 * one LiveBody. Text fields, radio buttons, time pickers and media uploads each write straight
 * into liveBody as the user edits, so submitting only checks the required fields and hands that
 * object to PublishLiveController. Pickers and the image preview share one result launcher;
 * onPickerResult routes each result by the key_object_type extra to an upload, and the upload
 * callback copies the URL and size metadata back into liveBody. When a content id arrives in the
 * intent, the stored broadcast is fetched first and replaces liveBody before the form is filled
 * from it.
 */
package com.belvaren.zqzx.ui.mine.publishlive

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.databinding.ActivityPublishLiveBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity
import com.belvaren.zqzx.lib.mediapicker.ui.VideoPickerActivity
import com.belvaren.zqzx.ui.mine.leaknews.preview.ImagePreviewActivity
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.belvaren.zqzx.ui.mine.publishlive.adapter.LiveTemplatesAdapter
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.KeyboardVisibilityHelper
import com.belvaren.zqzx.util.PermissionsKt.getStoragePermissions
import com.belvaren.zqzx.util.PermissionsKt.requestPermissionsByType
import com.belvaren.zqzx.widget.CustomImageView
import com.belvaren.zqzx.widget.address.entity.TimeEntity
import loading.LoadingDialog
import media.MediaItem
import app.util2.PermissionUtils
import app.picker.TimePickerDialog
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.ui.ViewHelper
import unnamed.hasNonEmptyField
import app.user.UserManager
import wheel.OnDateTimeChangedListener
import wheel.OnDateTimeSelectedListener


/**
 * Holds the form state as mutable fields that top-level helpers and the listener classes below
 * read and write directly, which is why most members are public.
 */
class PublishLiveActivity : BaseCompatActivity<ActivityPublishLiveBinding>() {
    /**
     * Set from the key_cont_id extra; when present the screen edits an existing broadcast instead
     * of starting from an empty LiveBody.
     */
    var contId: String? = null
    /**
     * The last accepted start and end picks; each time listener checks its new value against the
     * other one so the end always stays after the start.
     */
    var startEntity: TimeEntity? = null
    var endEntity: TimeEntity? = null
    /**
     * Built once from the first template list; submit reads its selected template type, and stays
     * null until templates arrive.
     */
    var templatesAdapter: LiveTemplatesAdapter? = null
    /**
     * Sent as key_from to the image preview screen; a result carrying this value back with no
     * media is treated as a deletion made in that preview.
     */
    val className: String = PublishLiveActivity::class.java.name
    /**
     * The request body being built; replaced wholesale by onLiveLoaded, so listeners must always
     * reach it through the activity rather than keep a reference.
     */
    var liveBody = LiveBody()
    /** The preview URL and metadata of the type not checked, swapped back in when it is checked again. */
    var otherPreview = LiveBody()
    /**
     * Both pickers are opened with this limit, and onPickerResult only uses the first returned
     * item, so one cover and one preview are kept at a time.
     */
    val pickerLimit = 1
    /**
     * Lower bound for both time pickers, today at 00:00, so a time earlier today can still be
     * chosen.
     */
    val minTime: TimeEntity = TimeEntity.now().apply {
        hour = 0
        minute = 0
    }
    /**
     * Upper bound for both pickers: the entity from TimeEntity.monthOnFuture(11), moved to 23:59
     * so its whole last day can be picked.
     */
    val maxTime: TimeEntity = TimeEntity.monthOnFuture(11).apply {
        hour = 23
        minute = 59
    }
    /**
     * Intents are built once on first use and reused; putExtra on later launches overwrites
     * key_object_type each time.
     */
    private val imagePickerIntent: Intent by lazy { createImagePickerIntent(this) }
    val videoPickerIntent: Intent by lazy { createVideoPickerIntent(this) }
    private val imagePreviewIntent: Intent by lazy { createImagePreviewIntent(this) }
    /**
     * Keyed by "cover" or "preview"; a present entry means media is already chosen, which switches
     * a click from picking to previewing.
     */
    private val imageItemMap: HashMap<String, ImageItem?> by lazy { createImageItemMap() }
    val videoItemMap: HashMap<String, VideoItem?> by lazy { createVideoItemMap() }
    /**
     * Lazy so the controller is built with the lifecycle and activity only on its first use, after
     * construction.
     */
    val controller: PublishLiveController by lazy { createController(this) }
    private val loadingDialog: LoadingDialog by lazy { createLoadingDialog() }

    /**
     * Pickers are built on the first click of their time row and then reused with their listeners
     * attached.
     */
    val startTimePicker: TimePickerDialog by lazy { createStartTimePicker(this) }
    val endTimePicker: TimePickerDialog by lazy { createEndTimePicker(this) }
    /**
     * Function-typed fields wrap the private helpers so the controller can call back into this
     * activity without holding a listener object.
     */
    val onLiveLoaded2: (LiveBody) -> Unit = { onLiveLoaded(this, it) }

    val onFinish: () -> Unit = { closeScreen(this) }
    val onError: (ApiException) -> Unit = { onLoadError(this, it) }
    val onMediaSelected: (MediaItem, String) -> Unit = { mediaItem, type ->
        onMediaSelected2(this, mediaItem, type)
    }
    /**
     * Declared before pickerLauncher because property initializers run in order; moving it below
     * would hand the callback a null value.
     */
    val onPickerResult2: (ActivityResult) -> Unit = { onPickerResult(this, it) }

    /**
     * Registered during construction, since AndroidX requires result launchers to be registered
     * before the activity reaches STARTED.
     */
    val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback(onPickerResult2)
    )

    override fun getGenericClass(): Class<ActivityPublishLiveBinding> {
        return ActivityPublishLiveBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.C
    }


    /**
     * Pads one-digit values for the time strings: 7 gives "07", 12 gives "12".
     */
    fun twoDigits(digit: Int): String {
        return if (digit < 10) "0${digit}" else digit.toString()
    }

    /**
     * Collects each run of digits as an Int, so "9点05分" gives [9, 5].
     */
    fun parseNumbers(text: String): ArrayList<Int> {
        return Regex("\\d+").findAll(text).map { it.value.toInt() }
            .toCollection(ArrayList())
    }

    /**
     * Builds the Chinese picker title with hour and minute padded but month and day not: month 3,
     * day 7, 9:05 gives "…3月7日09:05".
     */
    fun formatDateTime(time: TimeEntity): String {
        val hourStr = if (time.hour < 10) "0${time.hour}" else time.hour
        val minuteStr = if (time.minute < 10) "0${time.minute}" else time.minute
        return "${time.year}年${time.month}月${time.day}日${hourStr}:${minuteStr}"
    }


    @SuppressLint("SetTextI18n")
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // A null or missing extra leaves contId null, which skips the fetch of an existing
        // broadcast below.
        contId = intent.extras?.getString("key_cont_id")
        binding?.run {
            KeyboardVisibilityHelper.create(this@PublishLiveActivity, flSubmit)

            // Each text watcher writes into whatever liveBody holds at the moment it fires, so
            // after onLiveLoaded replaces it, edits land in the loaded body.
            updateLiveBody(edTitle) {
                liveBody.name = this
            }

            updateLiveBody(edAuthor) {
                liveBody.author = this
            }

            updateLiveBody(edEditor) {
                liveBody.editor = this
            }

            updateLiveBody(edIntro) {
                liveBody.summary = this
            }

            // The image and video picked for the preview are kept apart. Switching type shows the
            // item stored for that type and swaps in its URL and metadata, so liveBody never sends
            // one type's preview under the other type; switching back restores the other.
            rgType.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.yi) {
                    // Swaps only on a real change of type, so checking the already active radio
                    // does not trade the current preview away.
                    if (liveBody.livePreviewType != 1) swapPreview(liveBody, otherPreview)
                    liveBody.livePreviewType = 1
                    // Shows the stored item for the new type, or nothing when that type has no
                    // pick yet.
                    llUploadPreview.showImage(imageItemMap["preview"]?.path)
                }
                if (checkedId == R.id.Di) {
                    if (liveBody.livePreviewType != 2) swapPreview(liveBody, otherPreview)
                    liveBody.livePreviewType = 2
                    llUploadPreview.showImage(videoItemMap["preview"]?.thumb)
                }
            }

            // Seeds the type from the radio's initial state, since the change listener only fires
            // on later changes.
            liveBody.livePreviewType = if (rbImage.isChecked) {
                1
            } else {
                2
            }

            // A first tap picks a cover; once one exists the tap opens the preview screen, where
            // it can be removed.
            llCover.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                if (imageItemMap["cover"] == null) {
                    requestPickPermission("cover")
                } else {
                    openImagePreview("cover")
                }
            }

            llUploadPreview.setTips(
                getString(R.string.Q7),
                getString(R.string.R7),
            )

            // Routes by the active type: an existing image opens the image preview, an existing
            // video opens leakPreview, and otherwise a picker is requested.
            llUploadPreview.setOnClickListener {

                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }

                if (liveBody.livePreviewType == 1 && imageItemMap["preview"] != null) {
                    openImagePreview("preview")
                } else if (liveBody.livePreviewType == 2 && videoItemMap["preview"] != null) {
                    leakPreview.show(llUploadPreview, videoItemMap["preview"]!!)
                } else {
                    requestPickPermission("preview")
                }
            }

            // Clearing pic makes the cover check on submit fail until a new cover is uploaded.
            llCover.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    imageItemMap.remove("cover")
                    liveBody.pic = ""
                }
            }

            // Removes both stored items since only one type is shown at a time and either may be
            // present.
            llUploadPreview.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    if (imageItemMap["preview"] != null) {
                        imageItemMap.remove("preview")
                    }
                    if (videoItemMap["preview"] != null) {
                        videoItemMap.remove("preview")
                    }
                    liveBody.livePreviewUrl = ""
                    liveBody.livePreviewMediaHeight = null
                    liveBody.livePreviewMediaWidth = null
                    liveBody.livePreviewMediaDuration = null
                    // Resets the stashed other-type preview too, so switching type after a delete
                    // restores nothing.
                    otherPreview = LiveBody()
                }
            }

            // The title and initial wheel position reset to now on every opening, not to the
            // previously chosen time.
            flLiveStartTime.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                val nowDateEntity =
                    TimeEntity.now()
                startTimePicker.titleView.text = formatDateTime(nowDateEntity)
                // Limits the wheel to minTime..maxTime and starts it at now.
                startTimePicker.wheelLayout.setRange(
                    minTime, maxTime, nowDateEntity
                )
                startTimePicker.show()
            }

            flLiveEndTime.setOnClickListener {

                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }

                val nowDateEntity =
                    TimeEntity.now()
                endTimePicker.titleView.text = formatDateTime(nowDateEntity)
                endTimePicker.wheelLayout.setRange(
                    minTime, maxTime, nowDateEntity
                )
                endTimePicker.show()
            }

            // Shares its rule with system back: any content asks for confirmation before closing,
            // and an empty form closes at once.
            llTopBar.ivBack.setOnClickListener {

                if (liveBody.hasNonEmptyField()) {
                    DialogUtils.showCommonDialog(
                        this@PublishLiveActivity, "", getString(R.string.P1),
                        { dialog ->
                            dialog.dismiss()
                            this@PublishLiveActivity.finish()
                        }
                    )
                } else {
                    this@PublishLiveActivity.finish()
                }
            }

            // Fields are checked in a fixed order, name, start, end, cover, and the first one
            // missing shows its toast and stops the submit.
            tvSubmit.setOnClickListener {

                if (Throttle.isThrottled(it)) {
                    return@setOnClickListener
                }

                // Horizontal layout is sent as 2 and any other choice as 1, matching how
                // onLiveLoaded restores rbLiveTypeH.
                liveBody.livePic = if (rbLiveTypeH.isChecked) {
                    2
                } else {
                    1
                }

                if (liveBody.name.isEmpty()) {
                    ToastUtils.showText(
                        getString(
                            R.string.Sc,
                            getString(R.string.Kb)
                        )
                    )
                    return@setOnClickListener
                }

                if (liveBody.startTime.isEmpty()) {
                    ToastUtils.showText(
                        getString(
                            R.string.Sc,
                            getString(R.string.i5)
                        )
                    )
                    return@setOnClickListener
                }

                if (liveBody.endTime.isEmpty()) {
                    ToastUtils.showText(
                        getString(
                            R.string.Sc,
                            getString(R.string.X4)
                        )
                    )
                    return@setOnClickListener
                }

                // pic is filled by the cover upload callback, so this passes only after an upload
                // has reported a URL.
                if (liveBody.pic.isNullOrEmpty()) {
                    ToastUtils.showText(
                        getString(
                            R.string.Rc,
                            getString(R.string.d2)
                        )
                    )
                    return@setOnClickListener
                }

                // Stays null when templates have not loaded, overriding the default type set by
                // onTemplatesLoaded.
                liveBody.liveShipType = templatesAdapter?.selectedBody?.type

                // The loading dialog stays up until onError hides it or onFinish closes the
                // screen.
                loadingDialog.showLoading(supportFragmentManager)
                controller.createLive(
                    liveBody, onFinish, onError
                )
            }

            llTopBar.tvTitle.text = getString(R.string.w9)

            val userInfo = UserManager.getUserInfo()
            // Author and editor fields show only for reporter or node users; a null user info
            // hides both.
            tvAuthor.isVisible = userInfo?.isReporter() == true || userInfo?.isNode() == true
            tvEditor.isVisible = userInfo?.isReporter() == true || userInfo?.isNode() == true
            edEditor.isVisible = tvEditor.isVisible
            edAuthor.isVisible = tvAuthor.isVisible

            // Dark status bar icons, and the status view is used as the title bar so the layout
            // clears the status bar.
            ImmersionBar.with(this@PublishLiveActivity, false).apply {
                statusBarDarkFont(true)
                titleBar(status)
            }.init()
        }

        // Bound to this activity's lifecycle, so it intercepts system back only while the screen
        // is alive.
        onBackPressedDispatcher.addCallback(this) {
            if (liveBody.hasNonEmptyField()) {
                DialogUtils.showCommonDialog(
                    this@PublishLiveActivity, "", getString(R.string.P1),
                    { dialog ->
                        dialog.dismiss()
                        this@PublishLiveActivity.finish()
                    }
                )
            } else {
                this@PublishLiveActivity.finish()
            }
        }

        // The broadcast fetch runs only in edit mode, while templates are fetched in both modes.
        contId?.let {
            controller.fetchLiveBody(it, onLiveLoaded2, onError)
        }
        controller.fetchLiveShipTemplates({ items ->
            onTemplatesLoaded(this, items)
        }, onError)

    }

    /**
     * Asks for the permission group "3" and, on grant, opens the picker matching the slot and
     * current preview type.
     */
    private fun requestPickPermission(uploadType: String) {
        requestPermissionsByType(this,
            "3"
        ) {
            if (it == true) {
                if (uploadType == "preview") {
                    // Only the preview slot with a non-image type takes the video picker; every
                    // other case falls through to the image picker.
                    if ( liveBody.livePreviewType != 1 ) {
                        videoPickerIntent.putExtra("key_object_type", uploadType)
                        pickerLauncher.launch(videoPickerIntent)
                        return@requestPermissionsByType
                    }
                }
                // The slot name rides on the intent so onPickerResult can read key_object_type
                // back from the result and route it.
                imagePickerIntent.putExtra("key_object_type", uploadType)
                pickerLauncher.launch(imagePickerIntent)
            } else {
                // A permanent denial opens the layout dialog from ViewHelper, since asking again
                // would not show the system prompt.
                val permissions = getStoragePermissions()
                if (PermissionUtils.isPermanentlyDenied(this, *permissions)) {
                    ViewHelper.showLayoutDialog(this)
                } else {
                    ToastUtils.showTextRes(R.string.N5)
                }
            }
        }
    }

    /**
     * Only called when the slot already has an item, so the single-item list handed to the preview
     * screen holds that image.
     */
    private fun openImagePreview(uploadType: String) {
        imagePreviewIntent.putExtra("key_object_type", uploadType)
        imagePreviewIntent.putParcelableArrayListExtra(
            "key_image_objects", arrayListOf(imageItemMap[uploadType])
        )
        pickerLauncher.launch(imagePreviewIntent)
    }

    /**
     * Hides the loading dialog first so a failed submit leaves the form usable, then shows the API
     * message.
     */
    private fun onLoadError(activity: PublishLiveActivity, api: ApiException) {
        activity.loadingDialog.hideLoading(activity.supportFragmentManager)
        ToastUtils.showText(api.message)
    }

    /**
     * Fills the form from a fetched broadcast and seeds the item maps so taps on cover and preview
     * open the existing media.
     */
    @SuppressLint("SetTextI18n")
    private fun onLiveLoaded(activity: PublishLiveActivity, body: LiveBody) {
        activity.binding?.let {
            // Assigned before any setText or radio change, so the text watchers and the type
            // listener triggered below act on the loaded body.
            activity.liveBody = body

            it.edTitle.setText(activity.liveBody.name)
            it.rbLiveTypeH.isChecked = activity.liveBody.livePic == 2
            it.rbLiveTypeV.isChecked = !it.rbLiveTypeH.isChecked

            it.tvLiveEndTimeValue.text = activity.liveBody.endTime
            it.tvLiveEndTimeValue.setTextColor(activity.resources.getColor(R.color.J))

            it.tvLiveStartTimeValue.text = activity.liveBody.startTime
            it.tvLiveStartTimeValue.setTextColor(activity.resources.getColor(R.color.J))

            it.llCover.showImage(activity.liveBody.pic)
            // Only the URL is known for loaded media, so the entry holds picUrl alone; it marks
            // the cover as present for the click handler.
            activity.imageItemMap["cover"] = ImageItem().apply {
                picUrl = activity.liveBody.pic
            }
            it.edIntro.setText(activity.liveBody.summary)
            it.llUploadPreview.showImage(activity.liveBody.livePreviewUrl)
            it.edAuthor.setText(activity.liveBody.author)
            it.edEditor.setText(activity.liveBody.editor)

            // The preview entry goes into the map matching the loaded type before the radios
            // change, so the type listener shows it.
            if (activity.liveBody.livePreviewType == 1) {
                activity.imageItemMap["preview"] = ImageItem().apply {
                    picUrl = activity.liveBody.livePreviewUrl
                    path = activity.liveBody.livePreviewUrl
                }
            }
            if (activity.liveBody.livePreviewType == 2) {
                activity.videoItemMap["preview"] = VideoItem().apply {
                    path = activity.liveBody.livePreviewUrl
                    thumb = activity.liveBody.livePreviewUrl
                }
            }
            // The loaded type already matches the radio being checked, so the listener fires
            // without calling swapPreview.
            it.rbImage.isChecked = activity.liveBody.livePreviewType == 1
            it.rbVideo.isChecked = !it.rbImage.isChecked
            it.llUploadPreview.showImage(activity.liveBody.livePreviewUrl)
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled picker, is ignored and the form keeps
     * its current media.
     */
    private fun onPickerResult(activity: PublishLiveActivity, it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            val intent = it.data
            val fromClass = intent?.getStringExtra("key_from")
            // From Android 13 the typed getParcelableArrayListExtra overload is used; older
            // versions use the untyped one.
            val imageItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableArrayListExtra(
                    "KEY_IMAGE_PICKER_DATA", ImageItem::class.java
                )
            } else {
                intent?.getParcelableArrayListExtra<ImageItem>("KEY_IMAGE_PICKER_DATA")
            }
            val videoItems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableArrayListExtra(
                    "KEY_VIDEO_PICKER_DATA", VideoItem::class.java
                )
            } else {
                intent?.getParcelableArrayListExtra<VideoItem>("KEY_VIDEO_PICKER_DATA")
            }
            val uploadType = intent?.getStringExtra("key_object_type")

            var mediaItem: MediaItem? = null
            // Only the first item is used; a missing slot name stores it under the empty-string
            // key, which no handler reads.
            if (imageItems != null && imageItems.isNotEmpty()) {
                mediaItem = MediaItem.fromImage(imageItems[0])
                activity.imageItemMap[uploadType?: ""] = mediaItem?.imageItem
            }

            var videoMediaItem: MediaItem? = null
            if (videoItems != null && videoItems.isNotEmpty()) {
                videoMediaItem = MediaItem.fromVideo(videoItems[0])
                activity.videoItemMap[uploadType?: ""] = videoMediaItem?.videoItem
            }
            // A picked image takes precedence over a picked video
            if (mediaItem == null) {
                mediaItem = videoMediaItem
            }
            activity.binding?.let {
                // Results without a known slot name fall through this when without any upload.
                when (uploadType) {
                    "cover" -> {
                        // A return from the image preview with no image means it was deleted
                        // there, so the view resets and the entry is removed.
                        if (fromClass == activity.className && mediaItem == null) {
                            it.llCover.resetState()
                            activity.imageItemMap.remove(uploadType)
                        } else {
                            if (mediaItem != null) {
                                activity.controller.uploadImage(
                                    mediaItem, activity.onMediaSelected, uploadType!!
                                )
                            }
                        }
                    }

                    "preview" -> {
                        if (fromClass == activity.className && mediaItem == null) {
                            it.llUploadPreview.resetState()
                            if (activity.imageItemMap[uploadType] != null) {
                                activity.imageItemMap.remove(uploadType)
                            }
                        } else {
                            if (mediaItem != null) {
                                // An item with no image path came from the video picker and is
                                // uploaded as a video; any image path means an image upload.
                                if (mediaItem.imageItem?.path.isNullOrEmpty()) {
                                    activity.controller.uploadVideo(
                                        mediaItem, activity.onMediaSelected, uploadType!!
                                    )
                                } else {
                                    activity.controller.uploadImage(
                                        mediaItem, activity.onMediaSelected, uploadType!!
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares field by field from year down to minute; a missing time on either side counts as
     * valid so the first pick is always accepted.
     */
    fun isEndAfterStart(startDateEntity: TimeEntity?, endDateEntity: TimeEntity?): Boolean {
        startDateEntity ?: return true
        endDateEntity ?: return true
        // Equal times fall to the last minute test and are rejected: 9:05 against 9:05 gives 5 >
        // 5, false.
        return when {
            endDateEntity.year > startDateEntity.year -> true
            endDateEntity.year < startDateEntity.year -> false
            endDateEntity.month > startDateEntity.month -> true
            endDateEntity.month < startDateEntity.month -> false
            endDateEntity.day > startDateEntity.day -> true
            endDateEntity.day < startDateEntity.day -> false
            endDateEntity.hour > startDateEntity.hour -> true
            endDateEntity.hour < startDateEntity.hour -> false
            else -> endDateEntity.minute > startDateEntity.minute
        }
    }
}

/**
 * Passes the final text to the lambda as its receiver after each edit, so setText from code also
 * updates liveBody.
 */
private fun updateLiveBody(text: TextView, onTextChange: String.() -> Unit) {
    text.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s.toString().onTextChange()
        }
    })
}


/**
 * Requests cropping and the same one-item limit used for both pickers.
 */
private fun createImagePickerIntent(activity: PublishLiveActivity): Intent {
    return Intent(activity, ImagePickerActivity::class.java).apply {
        putExtra("KEY_IMAGE_PICKER_LIMIT", activity.pickerLimit)
        putExtra("key_img_is_crop", true)
    }
}


/**
 * Shares pickerLimit with the image picker, so one video is returned at most.
 */
private fun createVideoPickerIntent(activity: PublishLiveActivity): Intent {
    return Intent(activity, VideoPickerActivity::class.java).apply {
        putExtra("KEY_VIDEO_PICKER_LIMIT", activity.pickerLimit)
    }
}

/**
 * key_from marks results from this preview so onPickerResult can tell a deletion there from an
 * empty picker result.
 */
private fun createImagePreviewIntent(activity: PublishLiveActivity): Intent {
    return Intent(activity, ImagePreviewActivity::class.java).apply {
        putExtra(
            "key_from",
            activity.className
        )
    }
}

/**
 * Fresh mutable maps per activity; entries are added by picks and loads and removed by deletes.
 */
private fun createImageItemMap(): HashMap<String, ImageItem?> {
    return HashMap()
}

private fun createVideoItemMap(): HashMap<String, VideoItem?> {
    return HashMap()
}

/**
 * Passing the activity lifecycle lets the controller tie its requests to this screen.
 */
private fun createController(activity: PublishLiveActivity): PublishLiveController {
    return PublishLiveController(activity.lifecycle, activity)
}

private fun createLoadingDialog(): LoadingDialog {
    return LoadingDialog()
}

/**
 * Expects at least one template: items[0] on an empty list throws IndexOutOfBoundsException.
 */
private fun onTemplatesLoaded(
    activity: PublishLiveActivity,
    items: ArrayList<LiveBody>
) {
    // The first template starts selected, and its type becomes the default sent on submit.
    items[0].selectType = true
    activity.liveBody.liveShipType = items[0].type

    // The adapter is created only once, so a later template load reuses the first list.
    if (activity.templatesAdapter == null) {
        activity.templatesAdapter = LiveTemplatesAdapter(items)
    }

    activity.binding?.let {
        it.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    }
    activity.binding?.let {
        it.recyclerView.adapter = activity.templatesAdapter
    }
}

/**
 * Builds the start picker with two listeners: the picked one validates and stores the time, the
 * changed one updates the title as the wheel turns.
 */
private fun createStartTimePicker(activity: PublishLiveActivity): TimePickerDialog {
    val  picker = TimePickerDialog(activity).apply {
        setOnTimePickedListener(StartTimeSelectListener(activity))
        setCancelableOutside(true)
        wheelLayout.setTimeMode(4)
        wheelLayout.setOnTimeSelectedListener(StartTimeChangeListener(activity,this))
    }
    return picker
}


/**
 * Mirrors the start picker, but its change listener does not need the activity because it only
 * rewrites the title.
 */
private fun createEndTimePicker(activity: PublishLiveActivity): TimePickerDialog {
    val  picker = TimePickerDialog(activity).apply {
        setOnTimePickedListener(EndTimeSelectListener(activity))
        setCancelableOutside(true)
        wheelLayout.setTimeMode(4)
        wheelLayout.setOnTimeSelectedListener(EndTimeChangeListener(this))
    }
    return picker
}

/**
 * Upload callback; the cover copies its metadata on every call, while the preview copies only once
 * the upload reports COMPLETED.
 */
@SuppressLint("SetTextI18n")
private fun onMediaSelected2(
    activity: PublishLiveActivity, mediaItem: MediaItem, type: String
) {
    activity.binding?.let {
        if (type == "cover") {
            it.llCover.bindMediaItem(mediaItem)
            activity.liveBody.picWidth = mediaItem.imageItem?.width
            activity.liveBody.picHeight = mediaItem.imageItem?.height
            activity.liveBody.picType = mediaItem.extension
            activity.liveBody.pic = mediaItem.url ?: ""
            activity.liveBody.picSize = mediaItem.imageItem?.size
        } else if (type == "preview") {
            it.llUploadPreview.bindMediaItem(mediaItem)
            // Earlier states still refresh the view, but liveBody keeps its previous preview until
            // the upload finishes.
            if (mediaItem.uploadState == UploadState.COMPLETED) {
                activity.liveBody.livePreviewUrl = mediaItem.url ?: ""
                activity.liveBody.livePreviewMediaSize = mediaItem.size
                activity.liveBody.livePreviewMediaType = mediaItem.extension
                val imageItem = mediaItem.imageItem
                // A missing image path marks a video, which also carries duration; the type field
                // is set from the media kind, not from the radio.
                if (imageItem?.path.isNullOrEmpty()) {
                    activity.liveBody.livePreviewMediaHeight = mediaItem.videoItem?.height
                    activity.liveBody.livePreviewMediaWidth = mediaItem.videoItem?.width
                    activity.liveBody.livePreviewMediaDuration = mediaItem.videoItem?.duration
                    activity.liveBody.livePreviewType = 2
                } else {
                    activity.liveBody.livePreviewMediaHeight = imageItem?.height
                    activity.liveBody.livePreviewMediaWidth = imageItem?.width
                    activity.liveBody.livePreviewType = 1
                }
            }
        }
    }
}

/**
 * Exchanges each preview field using also: with body URL A and other URL B, body ends with B and
 * other with A.
 */
private fun swapPreview(body: LiveBody, other: LiveBody) {
    body.livePreviewUrl = other.livePreviewUrl.also { other.livePreviewUrl = body.livePreviewUrl }
    body.livePreviewMediaSize = other.livePreviewMediaSize.also { other.livePreviewMediaSize = body.livePreviewMediaSize }
    body.livePreviewMediaType = other.livePreviewMediaType.also { other.livePreviewMediaType = body.livePreviewMediaType }
    body.livePreviewMediaHeight = other.livePreviewMediaHeight.also { other.livePreviewMediaHeight = body.livePreviewMediaHeight }
    body.livePreviewMediaWidth = other.livePreviewMediaWidth.also { other.livePreviewMediaWidth = body.livePreviewMediaWidth }
    body.livePreviewMediaDuration = other.livePreviewMediaDuration.also { other.livePreviewMediaDuration = body.livePreviewMediaDuration }
}

/**
 * Finishes the screen on a successful create, which also removes the loading dialog with it.
 */
private fun closeScreen(activity: PublishLiveActivity) {
    activity.finish()
}


/**
 * Applies a picked end time only when it falls after the stored start; otherwise it toasts and
 * keeps the old end.
 */
class EndTimeSelectListener(private val activity: PublishLiveActivity) : OnDateTimeSelectedListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) {
        // Do nothing
    }

    @SuppressLint("SetTextI18n")
    override fun onDateTimeSelected(year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int) {
        val endEntity = TimeEntity().apply {
            this.year = year
            this.month = month
            this.day = day
            this.hour = hour
            this.minute = min
        }
        // With no start chosen yet isEndAfterStart returns true, so any end is accepted and later
        // starts are checked against it.
        if (!activity.isEndAfterStart( activity.startEntity, endEntity)) {
            ToastUtils.showTextRes(R.string.sc)
            return
        }
        activity.endEntity = endEntity
        activity.binding?.let {
            val hourStr = activity.twoDigits(hour)
            val minStr = activity.twoDigits(min)
            // Month, day, hour and minute are padded: month 3, day 7, 9:05 gives "year-03-07
            // 09:05".
            val dateStr =
                "$year-${activity.twoDigits(month)}-${activity.twoDigits(day)} $hourStr:$minStr"
            it.tvLiveEndTimeValue.text = dateStr
            it.tvLiveEndTimeValue.setTextColor(activity.resources.getColor(R.color.J))
            // Seconds are fixed to ":00" for the body, so "year-03-07 09:05" is sent as
            // "year-03-07 09:05:00".
            activity.liveBody.endTime = "$dateStr:00".trim()
        }
    }
}

/**
 * Same flow as the end listener, validating the new start against any stored end.
 */
class StartTimeSelectListener(private val activity: PublishLiveActivity) : OnDateTimeSelectedListener {

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        // Do nothing
    }

    @SuppressLint("SetTextI18n")
    override fun onDateTimeSelected(year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int) {
        val startEntity = TimeEntity().apply {
            this.year = year
            this.month = month
            this.day = day
            this.hour = hour
            this.minute = min
        }
        if (!activity.isEndAfterStart( startEntity, activity.endEntity)) {
            ToastUtils.showTextRes(R.string.sc)
            return
        }
        activity.startEntity = startEntity
        activity.binding?.let { dateTime ->
            val hourStr = activity.twoDigits(hour)
            val minStr = activity.twoDigits(min)
            // The display string begins with a space, while the trim below removes it before the
            // value is stored in liveBody.
            val dateStr =
                " $year-${activity.twoDigits(month)}-${activity.twoDigits(day)} $hourStr:$minStr"
            dateTime.tvLiveStartTimeValue.text = dateStr
            dateTime.tvLiveStartTimeValue.setTextColor(activity.resources.getColor(R.color.J))
            activity.liveBody.startTime = "$dateStr:00".trim()
        }

    }

}

/**
 * Rewrites the dialog title on each wheel change so it tracks the current selection before
 * confirmation.
 */
class StartTimeChangeListener(private val activity: PublishLiveActivity, private val wheelDateTimeDialog: TimePickerDialog) : OnDateTimeChangedListener {
    override fun onDateChanged(year: Int, month: Int, day: Int) {
        // Do nothing
    }

    @SuppressLint("SetTextI18n")
    override fun onDateTimeChanged(year: Int, month: Int, day: Int, hour: Int, min: Int, second: Int) {
        val hourStr = activity.twoDigits(hour)
        val minStr = activity.twoDigits(min)
        wheelDateTimeDialog.titleView.setText("${year}年${month}月${day}日$hourStr:$minStr")
    }
}

/**
 * Updates the end picker title in the same format, with hour and minute padded inline instead of
 * through twoDigits.
 */
class EndTimeChangeListener(private val wheelDateTimeDialog: TimePickerDialog) : OnDateTimeChangedListener {
    override fun onDateChanged(year: Int, month: Int, day: Int) {
        // Do nothing
    }

    @SuppressLint("SetTextI18n")
    override fun onDateTimeChanged(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int) {
        // Mixes String and Int branches; string templating prints both the same way, so 9 becomes
        // "09" and 15 stays "15".
        val hourStr = if (hour < 10) "0$hour" else hour
        val minStr = if (minute < 10) "0$minute" else minute
        wheelDateTimeDialog.titleView.setText("${year}年${month}月${day}日$hourStr:$minStr")
    }
}
