/*
 * Runs the form for applying to open a Zqh account, with the form held in one ZqhRequestBody. Text
 * watchers, the address and category pickers, the image tiles and the upload callbacks all write
 * into that body. Image tiles ask for permission, open the picker or preview through one result
 * launcher, upload the first returned image, and store its URL by object type. initData may seed
 * the body from the intent and starts loading the category config, which fills the category picker
 * and the permission grid. Submit checks the required fields in a fixed order and then hands the
 * body to OpenZqhController.
 */
package com.belvaren.zqzx.ui.mine.openzqh

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.ZqhConfigBody
import com.belvaren.zqzx.body.ZqhRequestBody
import com.belvaren.zqzx.databinding.ActivityOpenZqhBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity
import com.belvaren.zqzx.ui.mine.leaknews.preview.ImagePreviewActivity
import com.belvaren.zqzx.ui.mine.openzqh.adapter.PublishPermissionAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.util.KeyboardVisibilityHelper
import com.belvaren.zqzx.util.PermissionsKt.getStoragePermissions
import com.belvaren.zqzx.util.PermissionsKt.requestPermissionsByType
import com.belvaren.zqzx.widget.CustomImageView
import com.belvaren.zqzx.widget.address.entity.CityEntity
import com.belvaren.zqzx.widget.address.entity.CountyEntity
import com.belvaren.zqzx.widget.address.entity.ProvinceEntity
import contract.OnAddressPickedListener
import media.MediaItem
import app.util2.PermissionUtils
import picker.AddressPickerDialog
import app.picker.OptionPickerDialog
import repository.NodeRepository
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.util.ClipboardUtils
import unnamed.hasNonEmptyField
import java.util.ArrayList
import java.util.HashMap

class OpenZqhActivity : BaseCompatActivity<ActivityOpenZqhBinding>(), View.OnClickListener, OnAddressPickedListener {
    /**
     * Sent as "key_from" to the preview screen; onPickerResult compares the returned "key_from"
     * with this value to tell a preview result from a picker result.
     */
    val className = OpenZqhActivity::class.java.name
    /**
     * Stays null until onConfigLoaded runs. Until then, category lookups return null and submit
     * adds no publish permissions.
     */
    private var configBody: ZqhConfigBody? = null

    override fun getGenericClass(): Class<ActivityOpenZqhBinding> {
        return ActivityOpenZqhBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.C
    }

    /**
     * Order matters here: initData, and fillForm inside it, runs before any watcher or
     * checked-change listener is attached. So refilling the form does not echo back into
     * requestBody, and fillForm has to set the org-code visibility itself.
     */
    @SuppressLint("SetTextI18n")
    override fun onAfterCreated(state: Bundle?) {
        super.onAfterCreated(state)
        KeyboardVisibilityHelper.create(this)
        initData()
        addressPicker.setOnAddressPickedListener(this)
        categoryPicker.setOnOptionPickedListener { position, item -> updateGroupName(position, item) }
        // Only the two known radio ids change anything: the person choice hides the org-code row
        // and sets accountType 1, and the org choice shows it and sets accountType 2.
        binding?.let { binding ->
            binding.rgAccount.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == R.id.rb_person){
                    binding.tvOrgCode.visibility = View.GONE
                    binding.llOrgCode.visibility = View.GONE
                    requestBody.accountType = 1
                }else if (checkedId == R.id.rb_org){
                    binding.tvOrgCode.visibility = View.VISIBLE
                    binding.llOrgCode.visibility = View.VISIBLE
                    requestBody.accountType = 2
                }
            }
            // Each watcher below copies the whole current text into one requestBody field after
            // every edit, so the body always mirrors what is on screen.
            binding.edZqhName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.accountName = s.toString()
                }
            })
            binding.edAuth.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.authInfo = s.toString()
                }
            })
            binding.edZqhIntro.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.accountIntro = s.toString()
                }
            })

            binding.edLinkman.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.contactName = s.toString()
                }
            })
            binding.edLinkmanPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.contactPhone = s.toString()
                }
            })
            binding.edIdNum.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.idCardNumber = s.toString()
                }
            })
            binding.edEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    requestBody.email = s.toString()
                }
            })


            // Only the agreement text opens the agreement; ticking it is done on cbAgreement,
            // which submit checks.
            binding.tvAgreement.setOnClickListener {
                NodeRepository.openAgreement()
            }
            // The top-bar back arrow and the system back callback both go through confirmExit, so
            // unsaved input gets the same prompt either way.
            binding.llTopBar.ivBack.setOnClickListener {
                if (confirmExit()) {
                    finish()
                }
            }
            binding.flZqhGroup.setOnClickListener {
                categoryPicker.show()
            }
            // Deleting an image from a tile clears the matching URL, so submit validation treats
            // that image as missing again.
            binding.llOrgCode.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    requestBody.certificateUrls = null
                }
            }
            binding.llAddImage.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    requestBody.avatarUrl = null
                }
            }
            binding.llAddIdFront.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    requestBody.idCardFrontUrl = null
                }
            }
            binding.llAddIdReverse.onDeleteCallBack = object : CustomImageView.OnDeleteCallBack {
                override fun onDelete() {
                    requestBody.idCardBackUrl = null
                }
            }
            // Only characters from index 3 up to, but not including, 14 get the colour, which is
            // 11 characters; the string must be at least 14 characters long or setSpan fails.
            val s = SpannableString(getString(R.string.c0))
            s.setSpan(
                ForegroundColorSpan(getColor(R.color.j0)),
                3,
                14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvAgreement.text = s
            binding.llOrgCode.setOnClickListener(this)
            binding.llAddImage.setOnClickListener(this)
            binding.llAddIdFront.setOnClickListener(this)
            binding.llAddIdReverse.setOnClickListener(this)
            binding.tvAddress.setOnClickListener(this)
            binding.llTopBar.tvTitle.text = getString(R.string.N6)
            // Checks run top to bottom and stop at the first failure with a toast. With
            // accountType 1 a chosen category (nodeId) is required; any other type needs a
            // certificate URL instead. For example, an org applicant with no certificate is
            // stopped there even if every field below is filled.
            binding.tvSubmit.setOnClickListener {
                val accountName = requestBody.accountName
                if (accountName.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Sc, getString(R.string.Pc)))
                    return@setOnClickListener
                }
                if (requestBody.accountType == 1) {
                    val nodeId = requestBody.nodeId
                    if (nodeId.isNullOrEmpty()) {
                        ToastUtils.showText(getString(R.string.Sc, getString(R.string.Mc)))
                        return@setOnClickListener
                    }
                } else {
                    val certificateUrls = requestBody.certificateUrls
                    if (certificateUrls.isNullOrEmpty()) {
                        ToastUtils.showText(getString(R.string.Rc, getString(R.string.S6)))
                        return@setOnClickListener
                    }
                }
                val avatarUrl = requestBody.avatarUrl
                if (avatarUrl.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Rc, "头像"))
                    return@setOnClickListener
                }
                val contactName = requestBody.contactName
                if (contactName.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Sc, getString(R.string.Q4)))
                    return@setOnClickListener
                }

                val contactPhone = requestBody.contactPhone
                if (contactPhone.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Sc, getString(R.string.R4)))
                    return@setOnClickListener
                }

                val address = requestBody.location
                if (address.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Sc, getString(R.string.q)))
                    return@setOnClickListener
                }
                val email = requestBody.email
                if (email.isNullOrEmpty()) {
                    ToastUtils.showText(getString(R.string.Sc, getString(R.string.D2)))
                    return@setOnClickListener
                }

                if (!binding.cbAgreement.isChecked) {
                    ToastUtils.showRes(R.string.Lc)
                    return@setOnClickListener
                }
                // The permission list is rebuilt on every tap from the selected flags in
                // configBody, so pressing submit again does not add duplicates; if the config has
                // not loaded yet, the list stays empty.
                requestBody.publishPermissions.clear()
                configBody?.let {
                    it.publishPermissions?.forEach {
                        if (it.selected) {
                            requestBody.publishPermissions?.add(it.value)
                        }
                    }
                }

                // The request goes out with the current body; onSubmitSuccess closes the screen,
                // and onSubmitError only shows the message, so the form stays as it is.
                controller.submitApply(requestBody, onSubmitSuccess, onSubmitError)
            }


            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(true)
                titleBar(binding.statusBar)
                init()
            }
        }
        // System back is handled by the same confirmExit rule as the top-bar arrow.
        onBackPressedDispatcher.addCallback(this) {
            if (confirmExit()) {
                finish()
            }
        }
    }

    /**
     * The trailing Unit fixes the lambda's type as () -> Unit, which is what submitApply receives.
     */
    private val onSubmitSuccess = {
        ToastUtils.showSuccess(R.string.D4)
        finish()
        Unit
    }
    /**
     * Also passed as the failure callback for loadCategoryConfig, so a failed config load only
     * shows a toast.
     */
    private val onSubmitError: (ApiException) -> Unit = { api ->
        ToastUtils.showText(api.message)
    }

    /**
     * Each image tile is throttled by its view id. A tile that already shows an image opens the
     * preview, and an empty tile starts picking. The address row opens its picker without
     * throttling.
     */
    override fun onClick(v: View?) {
        binding?.let { binding ->
            if (v == binding.llOrgCode) {
                if (Throttle.isThrottled(v.id)) return
                if (binding.llOrgCode.isImageShown) {
                    previewImages("org")
                    return
                }
                pickImage("org")
            } else if (v == binding.llAddImage) {
                if (Throttle.isThrottled(v.id)) return
                if (binding.llAddImage.isImageShown) {
                    previewImages("image")
                    return
                }
                pickImage("image")
            } else if (v == binding.llAddIdFront) {
                if (Throttle.isThrottled(v.id)) return
                if (binding.llAddIdFront.isImageShown) {
                    previewImages("id_front")
                    return
                }
                pickImage("id_front")
            } else if (v == binding.llAddIdReverse) {
                if (Throttle.isThrottled(v.id)) return
                if (binding.llAddIdReverse.isImageShown) {
                    previewImages("id_reverse")
                    return
                }
                pickImage("id_reverse")
            } else if (v == binding.tvAddress) {
                addressPicker.show()

            }
        }
    }


    /**
     * Replaced in initData. The watchers and callbacks read this property each time they run, so
     * they always write into the current object.
     */
    private var requestBody = ZqhRequestBody()

    /**
     * Uses the parcelable under "key_zqh_body" if present, otherwise a fresh body. Status 2 shows
     * the reason dialog and refills the form before the config request starts.
     */
    fun initData() {
        requestBody = BundleUtils.getParcelableCompat(
            intent.extras, "key_zqh_body",
            ZqhRequestBody::class.java
        ) ?: ZqhRequestBody()
        // 被驳回时提示驳回原因并回填表单
        if (requestBody.status == 2) {
            // The colour runs from index 8 to the end of the formatted text; for a 20-character
            // message, characters 8 to 19 are coloured.
            val text =
                SpannableStringBuilder(getString(R.string.n8, requestBody.rejectReason))
            text.setSpan(
                ForegroundColorSpan(getColor(R.color.G)), 8, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            DialogUtils.showTitledDialog(this, text, getString(R.string.O9))
            fillForm()
        }
        // Loads asynchronously; the category name for an existing nodeId can only be shown once
        // onConfigLoaded runs.
        controller.loadCategoryConfig(onConfigLoaded, onSubmitError)
    }

    /**
     * Returns true, meaning the caller may finish now, only when hasNonEmptyField() is false.
     * Otherwise it shows a dialog whose confirm action finishes the activity and returns false, so
     * the caller does not close early.
     */
    fun confirmExit(): Boolean {
        if (requestBody.hasNonEmptyField()) {
            DialogUtils.showCommonDialog(
                this, "", getString(R.string.P1),
                { dialog ->
                    dialog.dismiss()
                    finish()
                }
            )
            return false
        }
        return true
    }


    @SuppressLint("SetTextI18n")
    override fun onAddressPicked(province: ProvinceEntity?, city: CityEntity?, county: CountyEntity?) {
        val showName = "${province?.name} ${city?.name} ${county?.name}"
        binding?.tvAddress?.text  = showName
        binding?.tvAddress?.setTextColor(getColor(R.color.J))
        requestBody.location = showName
    }


    /**
     * Any accountType other than 1 is shown as an org account. Visibility is set here because the
     * checked-change listener is not attached yet when this runs from initData. Image tiles are
     * given the stored URLs directly.
     */
    fun fillForm() {
        binding?.let { b ->
            b.edZqhName.setText(requestBody.accountName ?: "")
            b.rbPerson.isChecked = requestBody.accountType == 1
            b.rbOrg.isChecked = requestBody.accountType != 1
            b.llOrgCode.showImage(requestBody.certificateUrls)
            // RadioGroup 本身已管理 rbPerson / rbOrg 互斥，这里只负责初始
            // 2. 显示/隐藏
            b.llOrgCode.visibility = if (requestBody.accountType!=1) View.VISIBLE else View.GONE
            b.tvOrgCode.visibility = if (requestBody.accountType!=1) View.VISIBLE else View.GONE
            // 简介 & 认证
            requestBody.authInfo?.let { b.edAuth.setText(it) }
            requestBody.accountIntro?.let { b.edZqhIntro.setText(it) }

            // 4. 图片
            b.llAddImage.showImage(requestBody.avatarUrl)
            b.llAddIdFront.showImage(requestBody.idCardFrontUrl)
            b.llAddIdReverse.showImage(requestBody.idCardBackUrl)

            // 5. 联系方式
            b.edLinkman        .setText(requestBody.contactName)
            b.edLinkmanPhone   .setText(requestBody.contactPhone)
            b.edIdNum          .setText(requestBody.idCardNumber)
            b.tvAddress        .text = requestBody.location
            b.tvAddress.setTextColor(getColor(R.color.J))
            b.edEmail          .setText(requestBody.email ?: "")
        }
    }
    /**
     * One intent is shared by every picker launch; its crop and object-type extras are overwritten
     * before each launch.
     */
    private val pickerIntent by lazy {
        Intent(this, ImagePickerActivity::class.java).apply {
            putExtra("KEY_IMAGE_PICKER_LIMIT", imageLimit)
        }
    }
    /**
     * Shared by every preview launch, with its extras overwritten each time; it always carries
     * className so the result can be told apart from a picker result.
     */
    private val previewIntent by lazy {
        Intent(this, ImagePreviewActivity::class.java).apply {
            putExtra("key_from", className)
        }
    }
    /**
     * Keyed by object type ("image", "id_front", "id_reverse", "org"). A result without a type is
     * stored under the empty key.
     */
    private val selectedImages: HashMap<String, ArrayList<ImageItem>> = hashMapOf()
    /**
     * Created on first use with this activity's lifecycle.
     */
    private val controller by lazy { OpenZqhController(lifecycle,this) }
    /**
     * Built and configured once, on first use, and shared by every address click.
     */
    private val addressPicker: AddressPickerDialog by lazy {
        AddressPickerDialog(this).apply {
            setMode(0)
            setCyclic(false)
        }
    }
    private val categoryPicker by lazy { OptionPickerDialog(this) }
    /**
     * Passed to the picker as its limit; uploads only ever use the first returned image anyway.
     */
    private val imageLimit = 1

    /**
     * When permission is granted, both crop extras are true only for "image"; for "id_front" both
     * are false. When it is denied, a permanent denial opens the app settings, and any other
     * denial only shows a toast.
     */
    private fun requestPickerPermission(granted: Boolean?, objectType: String) {
        if (granted == true) {
            pickerIntent.putExtra("key_img_is_crop", objectType == "image")
            pickerIntent.putExtra("key_crop_type", objectType == "image")
            pickerIntent.putExtra("key_object_type", objectType)

            pickerLauncher.launch(pickerIntent)
        } else {
            val permissions = getStoragePermissions()
            if (PermissionUtils.isPermanentlyDenied(this, *permissions)) {
                ClipboardUtils.openAppSettings()
            } else {
                ToastUtils.showRes(R.string.N5)
            }
        }
    }

    /**
     * The result comes back through requestPickerPermission together with the tile's object type.
     */
    private fun pickImage(objectType: String) {
        requestPermissionsByType(this, "3") { requestPickerPermission(it, objectType) }
    }
    /**
     * Does nothing when no images are recorded for the type. The preview result returns through
     * the same launcher and is recognised by "key_from".
     */
    private fun previewImages(type: String) {
        val list = selectedImages[type]
        if (!list.isNullOrEmpty()) {
            previewIntent.putExtra("key_object_type", type)
            previewIntent.putParcelableArrayListExtra("key_image_objects", selectedImages[type])
            pickerLauncher.launch(previewIntent)
        }
    }

    /**
     * Ignores results that are not RESULT_OK or have no list. The list is recorded before anything
     * else. A preview return with an empty list resets that tile and clears its URL; any other
     * result uploads the first image, or shows a toast when the first image is missing or has no
     * path. An unknown object type only gets recorded.
     */
    private val onPickerResult: (ActivityResult) -> Unit = { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val list: ArrayList<ImageItem>? = if (Build.VERSION.SDK_INT >= 33) {
                data?.getParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", ImageItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                data?.getParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA")
            }
            val objectType: String? = data?.getStringExtra("key_object_type")
            val from: String? = data?.getStringExtra("key_from")
            if (list != null) {
                val mediaList = MediaItem.fromImages(list)
                selectedImages[objectType ?: ""] = list
                val uploadFirst: (String) -> Unit = { type ->
                    val item = mediaList.firstOrNull()
                    val path = item?.imageItem?.path
                    if (item != null && !path.isNullOrEmpty()) {
                        controller.uploadMedia(item, type, onUploadResult)
                    } else {
                        ToastUtils.showRes(R.string.S7)
                    }
                }
                binding?.let { b ->
                    // 从预览页返回且图片已全部删除时清空，否则上传第一张
                    when (objectType) {
                        "image" -> if (from == className && mediaList.isEmpty()) {
                            b.llAddImage.resetState(); requestBody.avatarUrl = null
                        } else uploadFirst("image")

                        "id_front" -> if (from == className && mediaList.isEmpty()) {
                            b.llAddIdFront.resetState(); requestBody.idCardFrontUrl = null
                        } else uploadFirst("id_front")

                        "id_reverse" -> if (from == className && mediaList.isEmpty()) {
                            b.llAddIdReverse.resetState(); requestBody.idCardBackUrl = null
                        } else uploadFirst("id_reverse")

                        "org" -> if (from == className && mediaList.isEmpty()) {
                            b.llOrgCode.resetState(); requestBody.certificateUrls = null
                        } else uploadFirst("org")
                    }
                }
            }
        }
    }
    /**
     * Registered while properties are being initialised, before the activity starts, which
     * registerForActivityResult requires. onPickerResult has to be declared above this line, or it
     * would still be null when passed here.
     */
    private val pickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            onPickerResult)

    /**
     * Binds the uploaded item to the tile for its type and stores its URL in the matching body
     * field; an unknown type is ignored.
     */
    private val onUploadResult: (MediaItem, String) -> Unit = { mediaItem, type ->
        binding?.let { b ->
            when (type) {
                "image" -> {
                    b.llAddImage.bindMediaItem(mediaItem)
                    requestBody.avatarUrl = mediaItem.url
                }

                "id_front" -> {
                    b.llAddIdFront.bindMediaItem(mediaItem)
                    requestBody.idCardFrontUrl = mediaItem.url
                }

                "id_reverse" -> {
                    b.llAddIdReverse.bindMediaItem(mediaItem)
                    requestBody.idCardBackUrl = mediaItem.url
                }

                "org" -> {
                    b.llOrgCode.bindMediaItem(mediaItem)
                    requestBody.certificateUrls = mediaItem.url
                }
            }
        }
    }
    /**
     * Filled in the same order as categoryList, so a picker position lines up with the category at
     * the same index.
     */
    private val categoryNames = ArrayList<String?>()

    /**
     * Keeps the config, refills the picker names, and shows the current node's name when a match
     * is found, with a null nodeId looked up as 0. The permission grid uses three columns over the
     * config's own list, and submit later reads the selected flags from that same list.
     */
    private val onConfigLoaded: (ZqhConfigBody) -> Unit = { body ->
        configBody = body

        categoryNames.clear()
        body.categoryList?.forEach { categoryNames.add(it.categoryName) }
        categoryPicker.setData(categoryNames)
        binding?.let { b ->
            val categoryName = getCategoryNameById((requestBody.nodeId ?:"0").toInt())
            if (!categoryName.isNullOrEmpty()) {
                b.zqhGroup.text = categoryName
                b.zqhGroup.setTextColor(getColor(R.color.J))
            }
            val adapter = PublishPermissionAdapter(body.publishPermissions ?: arrayListOf())
            val layoutManager = GridLayoutManager(this,3)
            b.llGroupType.layoutManager = layoutManager
            b.llGroupType.adapter = adapter
        }
    }

    /**
     * Returns null when no config is loaded or no category has this id.
     */
    fun getCategoryNameById(categoryId: Int): String? {
        val categoryConfig = configBody?.categoryList?.find { it.categoryId == categoryId }
        return categoryConfig?.categoryName
    }

    /**
     * The position is not used; a value that is not a String shows as null text and is looked up
     * as a null name.
     */
    private fun updateGroupName(id: Int, value: Any?) {
        // id 无用，value 即名称
        binding?.zqhGroup?.text = value as? String
        binding?.zqhGroup?.setTextColor(getColor(R.color.J))
        selectNodeIdByName(value as? String)
    }

    /**
     * Takes the first category whose name matches, so with duplicate names the earlier one's id
     * wins; that id is stored as a string.
     */
    private fun selectNodeIdByName(categoryName: String?) {
        val categoryConfig = configBody?.categoryList?.find { it.categoryName == categoryName }
        requestBody.nodeId = categoryConfig?.categoryId.toString()
    }

}
