/*
 * Hosts the screen where a user files feedback about an applet identified by the appId in the
 * launching intent: a product suggestion, a complaint, or a malfunction report, with text, an
 * optional contact, up to four images and optionally the applet's logs. Chosen images are uploaded
 * one at a time through NetDiskManager, and each successful upload inserts an item carrying its
 * server id ahead of the trailing add-image placeholder in imageItems. The submit button validates
 * the input for the question type, sets the uploading flag, optionally zips and uploads the log
 * first, then sends a FeedbackReq. appId must be assigned before finContext is first read, and
 * initFromIntent must run before setupListeners because the latter branches on type.
 */
package com.syvonix.lib.applet.modules.feedback

import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApiBase.InvokeCallback
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.main.startFeedBackCombineHintActivity
import com.syvonix.lib.applet.main.startFeedBackSubmitSuccessActivity
import com.syvonix.lib.applet.main.startMediaViewerActivity
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.getAndroidSystemVersion
import com.syvonix.lib.applet.modules.feedback.image.ChooseImageCallback
import com.syvonix.lib.applet.modules.feedback.image.ImageChooseFile
import com.syvonix.lib.applet.modules.feedback.image.ImageHandler
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.netdisk.NetDiskManager
import com.syvonix.lib.applet.netdisk.UploadResponse
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.widget.adapter.ActivityAdapter
import com.syvonix.lib.applet.rest.model.FeedbackReq
import com.syvonix.lib.applet.core.manager.FinClipSDKCoreManagerHolder
import com.syvonix.lib.applet.utils.AppPackageUtils
import com.syvonix.lib.applet.utils.AsyncTaskRunner
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.widget.LoadingDialog
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class FeedBackSubmitActivity : FeedBackBaseActivity() {


    private lateinit var navigationBar: NavigationBar
    private lateinit var rvQuestionImgs: RecyclerView
    private lateinit var tvTypeTitle: TextView
    private lateinit var llAppInfo: View
    private lateinit var llAllowPlatform: View
    private lateinit var ivAppIcon: ImageView
    private lateinit var tvAppName: TextView
    private lateinit var tvSubtypeTitle: TextView
    private lateinit var etContent: EditText
    private lateinit var tvContentCount: TextView
    private lateinit var tvImgCount: TextView
    private lateinit var etContact: EditText
    private lateinit var tvContactCount: TextView
    private lateinit var cbAllow: CheckBox
    private lateinit var tvCombineHint: TextView
    private lateinit var submitButton: TextView
    private lateinit var tvImgTitle: TextView
    private lateinit var tvComDesc: TextView
    private lateinit var cbLog: CheckBox

    private lateinit var type: String
    private var subType: QuestionType? = null
    private lateinit var appId: String
    private var subTypeKey: String = ""
    private var imageChooser: ImageHandler? = null
    /**
     * Falls back to the default context when none is registered for appId. The lazy body reads
     * appId, so the first access (the null check in onCreate) must come after appId is assigned.
     */
    private val finContext: FinContext? by lazy {
        FinAppEnv.getFinContext(appId) ?: FinAppEnv.getFinContext()
    }

    private val appConfig: AppConfig by lazy {
        // Uses the same context as finContext, including its fallback to the default context.
        finContext?.appConfig!!
    }
    /**
     * Used only by previewImage to supply the writable directory handed to the media viewer.
     */
    private val storeDirProvider by lazy {
        AppletStoreDirProvider.createByAppConfig(this, appConfig)
    }

    private val adapter = ActivityAdapter()

    /**
     * The add-image tile. It is never an image, so clicking it opens the chooser. It stays last in
     * imageItems and is absent only while four images are held.
     */
    private val placeholderItem = FeedbackQuestionImg()
    private val imageItems = mutableListOf<FeedbackQuestionImg>(placeholderItem)
    private var loadingDialog: LoadingDialog? = null
    /**
     * Must be declared above uploadCallback, because property initializers run in textual order
     * and that callback is constructed with this value. The "/4" count label is written
     * separately.
     */
    private val maxImages = 4
    /**
     * Holds the running log-zip task so onDestroy can cancel it. The task's onFinish clears it.
     */
    private var uploadTask: AsyncTask<*, *, *>? = null
    /**
     * Blocks repeated submits while a request is in flight. Only a failed submit resets it; on
     * success the feedback activities are finished.
     */
    private var uploading = false

    /**
     * An empty appId or a missing context closes the screen before any layout is inflated, so the
     * lateinit views and type are never touched in that case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appId = getAppId(intent) ?: ""
        if (appId.isEmpty()) {
            finish()
            return
        }
        if (finContext == null) {
            finish()
            return
        }

        setContentView(R.layout.fin_applet_activity_feedback_submit)
        initFromIntent()
        initView()
        setupListeners()
    }

    /**
     * Forwards chooser results to uploadCallback, so picked images follow the same upload path as
     * images returned through InvokeCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageChooser?.onActivityResult(requestCode, resultCode, data, uploadCallback)
    }

    /**
     * Cancels a pending log zip and drops the loading dialog so it is not left attached to a
     * destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploadTask?.cancel(true)
        uploadTask = null
        dismissLoadingDialog()
    }

    /**
     * For every type except proSuggestion, subTypeKey is resolved by name through
     * QuestionType.valueOf. Its code goes into the request and its titleRes into the subtype
     * title.
     */
    private fun initFromIntent() {
        type = intent.getStringExtra("QUESTION_TYPE") ?: ""
        subTypeKey = intent.getStringExtra("QUESTION_SUB_TYPE_KEY") ?: ""
        if (type != "proSuggestion") {
            subType = QuestionType.valueOf(subTypeKey)
        }
        imageChooser = ImageHandler(this, finContext!!, appConfig)
    }

    /**
     * Only binds views. It relies on setContentView having already run in onCreate.
     */
    private fun initView() {
        navigationBar = findViewById(R.id.navigationBar)
        rvQuestionImgs = findViewById(R.id.rv_question_imgs)
        tvTypeTitle = findViewById(R.id.tv_type_title)
        llAppInfo = findViewById(R.id.ll_app_info)
        llAllowPlatform = findViewById(R.id.ll_allow_platform)
        ivAppIcon = findViewById(R.id.iv_app_icon)
        tvAppName = findViewById(R.id.tv_app_name)
        tvSubtypeTitle = findViewById(R.id.tv_subtype_title)
        etContent = findViewById(R.id.et_content)
        tvContentCount = findViewById(R.id.tv_content_count)
        tvImgCount = findViewById(R.id.tv_img_count)
        etContact = findViewById(R.id.et_contact)
        tvContactCount = findViewById(R.id.tv_contact_count)
        cbAllow = findViewById(R.id.cb_allow)
        tvCombineHint = findViewById(R.id.tv_combine_hint)
        submitButton = findViewById(R.id.btnSubmit)
        tvImgTitle = findViewById(R.id.tv_img_title)
        tvComDesc = findViewById(R.id.tv_com_desc)
        cbLog = findViewById(R.id.cb_log)
    }

    private fun setupListeners() {
        // The log checkbox is shown only when isLogEnabled finds log files for this appId.
        val isEnableLog = isLogEnabled()
        cbLog.visibility = if (isEnableLog) View.VISIBLE else View.GONE
        // 输入框监听器
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Displays the current length over 240, for example "12/240". This counter does
                // not trim the text.
                tvContentCount.text = "${s?.length ?: 0}/240"
            }
        })

        etContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    // The pattern matches any character outside code points 0–255. Only the first
                    // match is removed per call.
                    val illegalCharMatchResult = "[^\\x00-\\xff]".toRegex().find(input = s)
                    if (illegalCharMatchResult != null) {
                        //不能输入中文
                        val illegalChatIndex = illegalCharMatchResult.range.first
                        val msg = s.toString().let {
                            it.substring(0, illegalChatIndex) + it.substring(illegalChatIndex + 1, it.length)
                        }
                        // setText fires this watcher again, so further illegal characters are
                        // removed one per nested call. For example, "ab中文" becomes "ab文" and then
                        // "ab", with the cursor left at index 2.
                        etContact.setText(msg)
                        etContact.setSelection(illegalChatIndex)
                        showToast(getString(R.string.fin_applet_fdbk_report_contact_rule_limit))
                    }
                }
                // Reads etContact rather than s so the count reflects the text after any removal.
                tvContactCount.text = "${etContact.text.length}/30"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        tvCombineHint.setOnClickListener(ThrottledTrackClickListener(tvCombineHint, 500L, this))

        // 提交按钮点击处理
        submitButton.setOnClickListener(SubmitClickListener(submitButton, 500L, this))

        // Complaints start with submit disabled until the permission checkbox is ticked. The other
        // two types can submit at once. A type matching no branch leaves the layout defaults in
        // place.
        when (type) {
            "proSuggestion" -> {
                llAppInfo.visibility = View.GONE
                tvComDesc.visibility = View.GONE
                llAllowPlatform.visibility = View.GONE
                submitButton.isEnabled = true
                tvTypeTitle.text = ""
                // A height of zero collapses the empty type title for suggestions.
                tvTypeTitle.height = 0
                tvSubtypeTitle.text = getString(R.string.fin_applet_fdbk_product_suggestions)
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint2)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_no_need)
            }
            "complaint" -> {
                llAppInfo.visibility = View.VISIBLE
                tvComDesc.visibility = View.VISIBLE
                llAllowPlatform.visibility = View.VISIBLE
                submitButton.isEnabled = false
                cbAllow.setOnCheckedChangeListener { buttonView, isCheck ->
                    submitButton.isEnabled = isCheck
                    CdpAutoTrackHelper.trackViewOnClick(buttonView)
                }
                tvTypeTitle.text = getString(R.string.fin_applet_fdbk_report_obj_title)
                subType?.run {
                    tvSubtypeTitle.text = getString(titleRes)
                }
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_must)

                loadImage(this, ivAppIcon, finContext!!.finAppInfo.appAvatar)
                tvAppName.text = finContext!!.finAppInfo.appTitle
            }
            "dysfunction" -> {
                llAppInfo.visibility = View.GONE
                tvComDesc.visibility = View.GONE
                llAllowPlatform.visibility = View.GONE
                submitButton.isEnabled = true
                val titleResId = R.string.fin_applet_fdbk_abnormal_function
                tvTypeTitle.text = getString(titleResId)
                subType?.run {
                    tvSubtypeTitle.text = getString(titleRes)
                }
                etContent.hint = getString(R.string.fin_applet_fdbk_report_content_hint2)
                tvImgTitle.text = getString(R.string.fin_applet_fdbk_report_combine_pic_no_need)
            }
        }

        // Any type other than the first two gets the abnormal-function title.
        navigationBar.setTitle(
                getString(when (type) {
                    "proSuggestion" -> R.string.fin_applet_fdbk_product_suggestions
                    "complaint" -> R.string.fin_applet_fdbk_complaint_and_report
                    else -> R.string.fin_applet_fdbk_abnormal_function
                })
        )
        rvQuestionImgs.layoutManager = GridLayoutManager(this, 3)
        // The first lambda handles taps: an image opens the preview, the placeholder opens the
        // chooser. The second lambda handles deletion and ignores the placeholder.
        adapter.register(FeedbackQuestionImg::class.java, FeedbackImageAdapter(this, { item ->
            if (item.isImg) {
                previewImage(item)
            } else {
                openImageChooser()
            }
        }, { item ->
            if (item.isImg) {
                imageItems.remove(item)
                // Restores the add tile once a full set drops below four. For example, [i,i,i,i]
                // minus one leaves [i,i,i], which becomes [i,i,i,P].
                if (imageItems.size == 3 && !imageItems.contains(placeholderItem)) {
                    imageItems.add(placeholderItem)
                }
                adapter.notifyDataSetChanged()
                updateImageCountLabel()
            }
        }))
        adapter.setItems(imageItems)
        rvQuestionImgs.adapter = adapter
    }

    /**
     * Counts real images only, so the placeholder never counts. Used for the label, for the
     * chooser's remaining count and for complaint validation.
     */
    private fun countSelectedImages(): Int {
        return imageItems.count { it.isImg }
    }

    private fun updateImageCountLabel() {
        tvImgCount.text = "${countSelectedImages()}/4"
    }

    /**
     * True only when FLog logging is on and at least one log file exists for appId.
     */
    private fun isLogEnabled(): Boolean {
        val enableLog = FLog.isEnableLog
        if (enableLog) {
            val files = FLog.getLogFiles(appId)
            if (files.isNullOrEmpty()) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Re-checks availability so a hidden checkbox's state is ignored.
     */
    private fun isLogChecked() : Boolean {
       return if(isLogEnabled()) {
            cbLog.isChecked
        } else {
            false
        }
    }

    /**
     * logUrl is the id returned by the log upload, or empty when no log is attached or the log
     * upload failed.
     */
    private fun submitFeedback(logUrl: String = "") {
        var contact = etContact.text.toString()
        if (contact.isEmpty()) {
            contact = ""
        } else {
            // A non-empty contact is encoded through CryptoService before sending. A null result
            // becomes an empty string.
            contact = CryptoService.getInstance().encodeContentBySM(contact).orEmpty()
        }
        val reqType = type
        val reqSubType = subType?.code ?: ""
        val reqDesc = etContent.text.toString()
        // Only images that received a server id are sent, joined by commas. For example, ids "a"
        // and "b" give "a,b".
        val reqImgId = imageItems.filter { it.isImg && it.id.isNotEmpty() }.joinToString(separator = ",", transform = FilePathMapper)
        val reqAppId = appId
        val reqAppName = finContext!!.finAppInfo.appTitle
        val reqVersionCode = AppPackageUtils.getVersionCode(this) ?: ""
        val reqVersionName = finContext!!.finAppInfo.appVersion
        val reqSystemVersionCode = getAndroidSystemVersion()
        val reqDeviceBrand = Build.BRAND
        val reqDeviceModel = Build.MODEL
        val req = FeedbackReq(
                reqType,
                reqSubType,
                reqDesc,
                reqImgId,
                reqAppId,
                reqAppName,
                reqVersionCode,
                reqVersionName,
                "2.54.1",
                reqSystemVersionCode,
                reqDeviceBrand,
                reqDeviceModel,
                contact,
                logUrl
        )
        // Both outcomes are posted to the UI thread. Success opens the success screen and finishes
        // every feedback activity. Failure shows a toast and clears uploading so the user can
        // retry.
        NetDiskManager.instance.submitFeedback(finContext!!.finAppInfo.finStoreConfig, req,
                {
                    runOnUiThread {
                        startFeedBackSubmitSuccessActivity(appId, type)
                        FeedBackBaseActivity.finishAll()
                    }
                },
                {
                    runOnUiThread {
                        showToast(getString(R.string.fin_applet_service_exception_message))
                        uploading = false
                    }
                })
    }

    /**
     * Receives chosen images from both chooser paths. maxImages is passed as the limit.
     */
    private val uploadCallback: ICallback =
            object : ChooseImageCallback(this, maxImages) {
                override fun notifyFail(result: JSONObject) {
                }

                override fun notifySuccess(fileList: List<ImageChooseFile>, isLimit: Boolean) {
                    // The limit toast takes precedence. The oversize toast is shown only when the
                    // limit was not hit.
                    if (isLimit) {
                        showToast(getString(R.string.fin_applet_fdbk_report_img_choose_limit))
                    }
                    if (!isLimit && fileList.any { it.isOver }) {
                        showToast(getString(R.string.fin_applet_fdbk_report_four_most_one_10mb))
                    }
                    // Oversized files are dropped in every case. If nothing remains, no dialog is
                    // shown and no upload starts.
                    val files = fileList.filter { !it.isOver }.map { it.file }
                    if (files.isEmpty()) {
                        return
                    }
                    showLoadingDialog(R.string.fin_applet_fdbk_report_img_uploading)
                    // Starts the upload chain at index 0 with no completion callback.
                    uploadFileAt(files, 0, null)
                }
            }

    /**
     * Uploads only the file at position. The next file is requested from UploadSuccessRunnable, so
     * files go up strictly in sequence. A position past the end does nothing.
     */
    private fun uploadFileAt(files: List<File>, position: Int, callback: FinCallback<String>?) {
        if (files.isNotEmpty() && position < files.size) {
            val file = files[position]
            val uploadCallback = ImageUploadCallback(this, position, files, callback, file)
            NetDiskManager.instance.compatUploadFile(this,
                    finContext!!.finAppInfo.finStoreConfig, file,
                    uploadCallback)
        }
    }

    /**
     * Every path ends in callback.onSuccess, with "" when zipping, uploading or the task fails, so
     * the feedback is still submitted without a log.
     */
    private fun uploadLogFile(callback: FinCallback<String>) {
        uploadTask = AsyncTaskRunner.create {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = format.format(Date())
            // The name depends only on the date, so a zip left from an earlier submit that day is
            // deleted and recreated before zipping.
            val outputZipFile = File(getExternalFilesDir(null), "log-$date.zip")
            if (!outputZipFile.exists()) {
                outputZipFile.createNewFile()
            } else {
                outputZipFile.delete()
                outputZipFile.createNewFile()
            }
            val isSuccess = FLog.zipCurrentAppLogFile(appId, outputZipFile)

            // A failed zip yields null, which the success handler turns into an empty log id.
            if (isSuccess) outputZipFile else null
        }.onSuccess { logFile: File? ->
            if (logFile == null) {
                callback.onSuccess("")
                return@onSuccess
            }
            NetDiskManager.instance.compatUploadFile(this@FeedBackSubmitActivity,
                    finContext!!.finAppInfo.finStoreConfig, logFile,
                    object : FinSimpleCallback<UploadResponse>() {
                        override fun onSuccess(result: UploadResponse) {
                            // The zip is deleted after both a successful and a failed upload.
                            logFile.delete()
                            runOnUiThread {
                                callback.onSuccess(result.id)
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            FLog.e(TAG, "upload file failed, code: $code msg: $msg")
                            logFile.delete()
                            runOnUiThread {
                                callback.onSuccess("")
                            }
                        }
                    })
        }.onError(UploadErrorFallback(callback)).onFinish {
            uploadTask = null
        }.execute()
    }

    /**
     * Asks for album images in either size, limited to the free slots. For example, with one image
     * selected, count is 3.
     */
    private fun openImageChooser() {
        val param = JSONObject()
        val sourceTypes = JSONArray()
        sourceTypes.put("album")

        param.put("sourceType", sourceTypes)

        val sizeTypes = JSONArray()
        sizeTypes.put("compressed")
        sizeTypes.put("original")

        param.put("sizeType", sizeTypes)

        param.put("count", maxImages - countSelectedImages())
        param.put("appId", appId)

        imageChooser?.chooseImage("chooseImage", param, InvokeCallback(this, uploadCallback))
    }

    /**
     * Dismisses any earlier dialog first so at most one is tracked and shown.
     */
    private fun showLoadingDialog(messageId: Int) {
        dismissLoadingDialog()
        val loadingDialog = LoadingDialog(this, appConfig).setMessage(messageId)
        this.loadingDialog = loadingDialog
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun previewImage(item: FeedbackQuestionImg) {
        // Positions line up with imageItems because images always precede the placeholder. For
        // example, in [i0,i1,P] tapping i1 gives index 1, which is mediaList[1].
        val mediaList = ArrayList(imageItems.filter { it.isImg }
                .map { MediaViewerData(1, it.imgPath, true) })
        val index = imageItems.indexOf(item)
        val dirPath = storeDirProvider.getDirForWrite().absolutePath
        startMediaViewerActivity(appId, mediaList, index, dirPath)
    }

    /**
     * Uses a custom layout for the toast text, with a long duration, centered unless a gravity is
     * given.
     */
    private fun showToast(message: String, gravity: Int = Gravity.CENTER) {
        val toast = Toast(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.fin_applet_feedback_toast_view, null)
        val content = inflate.findViewById<TextView>(R.id.toast_text)
        content.text = message
        toast.view = inflate
        toast.setGravity(gravity, 0, 0)
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }

    /**
     * Disables the view while it opens the combine-hint screen, re-enables it after delay
     * milliseconds, and reports the click to CdpAutoTrackHelper.
     */
    class ThrottledTrackClickListener(val view: View, val delay: Long, val activity: FeedBackSubmitActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            val appId = activity.appId
            activity.startFeedBackCombineHintActivity(appId)
            view.postDelayed({
                view.isClickable = true
            }, delay)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }


    /**
     * Turns any error thrown by the log-zip task into an empty log id, so submission still
     * proceeds.
     */
    class UploadErrorFallback(val callback: FinCallback<String>) : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            callback.onSuccess("")
        }
    }

    /**
     * Disables the button for delay milliseconds per tap. Suggestions and malfunction reports need
     * at least 10 characters, so 9 characters produce a toast and nothing is sent. Any other type
     * needs non-empty content and at least one image.
     */
    class SubmitClickListener(val view: View, val delay: Long, val activity: FeedBackSubmitActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            var hasValidateHint = false
            var continueSubmit = false

            if (activity.type == "proSuggestion") {
                if (activity.etContent.text.toString().length < 10) {
                    activity.showToast(activity.getString(R.string.fin_applet_fdbk_report_suggestion_not_less_than_10_words))
                    hasValidateHint = true
                } else {
                    continueSubmit = true
                }
            } else if (activity.type == "dysfunction") {
                if (activity.etContent.text.toString().length < 10) {
                    activity.showToast(activity.getString(R.string.fin_applet_fdbk_report_description_not_less_than_10_words))
                    hasValidateHint = true
                } else {
                    continueSubmit = true
                }
            }
            // Reached only for types other than the two length-checked ones, which in practice
            // means complaints.
            if (!hasValidateHint && !continueSubmit) {
                if (activity.etContent.text.toString().isEmpty()) {
                    activity.showToast(activity.getString(R.string.fin_applet_fdbk_report_content_hint))
                    hasValidateHint = true
                } else {
                    if (activity.countSelectedImages() < 1) {
                        activity.showToast(activity.getString(R.string.fin_applet_fdbk_report_need_evidence_img))
                        hasValidateHint = true
                    }
                }
            }
            if (!hasValidateHint) {
                // A tap while a submit is in flight passes validation but sends nothing and shows
                // no message.
                if (!activity.uploading) {
                    activity.uploading = true
                    // When logs are attached, the log upload runs first and its id is passed to
                    // submitFeedback.
                    if (activity.isLogChecked()) {
                        activity.uploadLogFile(object : FinSimpleCallback<String>() {
                            override fun onSuccess(result: String) {
                                super.onSuccess(result)
                                activity.submitFeedback(result)
                            }
                        })
                    } else {
                        activity.submitFeedback()
                    }
                }
            }
            // Re-enables the button after the delay whether or not validation passed.
            view.postDelayed({
                view.isClickable = true
            }, delay)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Returns the item's upload id, not its path. That id is what submitFeedback joins.
     */
    object FilePathMapper : (FeedbackQuestionImg) -> String{
        override fun invoke(p1: FeedbackQuestionImg): String {
            return p1.id
        }

    }

    /**
     * Runs on the UI thread after one file of a batch has uploaded. index is that file's position
     * in list.
     */
    class UploadSuccessRunnable(val activity: FeedBackSubmitActivity, val list: List<File>, val callback: FinCallback<String>?, val file: File, val response: UploadResponse, val index: Int) : Runnable {
        override fun run() {
            // The last file of the batch closes the dialog and reports "OK" before its item is
            // inserted.
            if (index == list.size - 1) {
                activity.dismissLoadingDialog()
                callback?.onSuccess("OK")
            }
            val itemCount = activity.imageItems.size
            // Inserts before the last slot. [P] becomes [i,P] and [i,i,i,P] becomes [i,i,i,i]: at
            // size 4 the placeholder is removed first, then the image goes in at index 3.
            if (itemCount == activity.maxImages) {
                activity.imageItems.removeAt(itemCount - 1)
            }
            activity.imageItems.add(itemCount - 1, FeedbackQuestionImg(file.absolutePath, response.id, true))
            activity.adapter.notifyDataSetChanged()
            activity.updateImageCountLabel()
            // Chains to the next file. Nothing continues after a failure, so the remaining files
            // of that batch are not uploaded.
            if (list.size > index + 1) {
                activity.uploadFileAt(list, index + 1, callback)
            }
        }
    }

    /**
     * Moves both upload outcomes onto the UI thread before touching views or imageItems.
     */
    class ImageUploadCallback(val activity: FeedBackSubmitActivity, val index: Int, val list: List<File>, val callback: FinCallback<String>?, val file: File) : FinSimpleCallback<UploadResponse>() {
        override fun onSuccess(result: UploadResponse) {
            activity.runOnUiThread(UploadSuccessRunnable(activity, list, callback, file, result, index))
        }

        override fun onError(code: Int, msg: String?) {
            FLog.e(TAG, "upload image failed, code: $code msg: $msg")
            activity.runOnUiThread(UploadFailureRunnable(activity, index, callback))
        }
    }

    /**
     * Closes the dialog, passes the failed index to any callback, and shows the image-upload
     * failure toast.
     */
    class UploadFailureRunnable(val activity: FeedBackSubmitActivity, val index: Int, val callback: FinCallback<String>?) : Runnable {
        override fun run() {
            activity.dismissLoadingDialog()
            callback?.onError(index, "")
            activity.showToast(activity.getString(R.string.fin_applet_fdbk_report_upload_img_fail))
        }
    }

    companion object {
        private const val TAG = "FeedBackSubmitActivity"
    }
}
