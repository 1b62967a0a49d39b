/*
 * Keeps a row of picture item views in the publish screen's group picture container in step with a
 * list of picked images, starts their uploads one after another, and copies uploaded items into
 * request parameters. Work arrives through onReceiveEvent and the dialog callbacks. Picker results
 * append views, removals drop them, and upload success or failure events start the next pending
 * upload and refresh the submit dialog's progress. The container's children are the shared state:
 * each one is cast to GroupPictureItemView, and while fewer than pictureLimit images are picked an
 * add placeholder sits after them. check opens a submit dialog while work is outstanding, and
 * fillParams reads only uploaded, non-placeholder items.
 */
package app.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.core.view.children
import androidx.core.view.get
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageBody
import com.belvaren.zqzx.body.PictureExtraInfo
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity
import com.belvaren.zqzx.ui.publish.PublishActivity
import com.belvaren.zqzx.ui.publish.dialog.PhotoPreviewDialogFragment
import com.belvaren.zqzx.ui.publish.dialog.SelectPicDialogFragment
import com.belvaren.zqzx.ui.publish.dialog.SubmitDialogFragment
import com.belvaren.zqzx.ui.publish.view.grouppicture.GroupPictureItemView
import com.belvaren.zqzx.util.getStoragePermissions
import app.prefs.AppPrefs
import app.publish.SelectOptionStateView
import app.publish.SelectedGroupPhoto
import app.upload.StateStore
import app.event.PublishEvent
import ui.state.SelectCoverState
import org.greenrobot.eventbus.EventBus
import app.lifecycle.ToastUtils
import app.util2.ActivityUtils
import app.util2.PermissionUtils
import com.belvaren.zqzx.util.requestPermissionsByType

class SelectGroupPictureCell(rootView: ActivityPublishBinding) : PublishCell,
    Checker, SelectPicDialogFragment.OnImagesSelectedListener,
    SubmitDialogFragment.SubmitCallback, PhotoPreviewDialogFragment.OnImageRemovedListener {

    private val binding: ActivityPublishBinding = rootView

    /**
     * Created on first use from the binding's root view; the later casts to PublishActivity,
     * Activity and AppCompatActivity assume this context is such an activity.
     */
    private val activityContext: Context by lazy { binding.root.context }

    private val presenter by lazy { SelectOptionStateView(binding) }

    /**
     * Positions here are used as child positions in groupPictureRoot too, as in removeItemAt, so
     * the list and the views must stay in the same order.
     */
    private var selectedImages = arrayListOf<ImageItem>()

    private var submitDialog: SubmitDialogFragment? = null

    /**
     * Read once when the cell is built; if the welcome info or its field is null the limit is 10.
     */
    val pictureLimit: Int =
        AppPrefs.getWelcomeInfo()?.activityImageNum //限制数量
            ?: 10

    /**
     * Success and failure both start the next pending upload, update progress and may close the
     * dialog; only success also collects sources and posts StateChanged.
     */
    override fun onReceiveEvent(event: PublishEvent) {
        if (event is PublishEvent.PreviewImage) {
            showPreview(event.position)
        } else if (event is PublishEvent.OpenPicker) {
            launchImagePicker()
        } else if (event is PublishEvent.RemoveImage) {
            removeItemAt(event.position)
        } else if (event is PublishEvent.UploadSucceeded) {
            refreshItemStates()
            collectImageSources()
            updateProgress()
            dismissSubmitIfDone()
            EventBus.getDefault().post(PublishEvent.StateChanged)
        } else if (event is PublishEvent.UploadFailed) {
            refreshItemStates()
            updateProgress()
            dismissSubmitIfDone()
        }
    }

    /**
     * The current selection goes to the picker with the limit, which is why onImagesSelected
     * treats its result as the whole selection rather than as additions.
     */
    fun launchImagePicker() {
        val activity = activityContext as PublishActivity
        val i = Intent(activity, ImagePickerActivity::class.java)
        i.putExtra("KEY_IMAGE_PICKER_LIMIT", pictureLimit)
        i.putParcelableArrayListExtra("KEY_IMAGE_PICKER_ALREADY", selectedImages)
        i.putExtra("KEY_IMAGE_PICKER_CAN_EDITE_ALREADY", false)
        activity.startActivityForResult(i, 100)
    }

    /**
     * With no dialog showing, submitDialog is null and nothing happens.
     */
    fun dismissSubmitIfDone() {
        val items = binding.groupPictureRoot
        // Items in state 0 or still ready to upload keep the dialog open.
        val uploading = items.children.firstOrNull { (it as GroupPictureItemView).let { v -> v.getState() == 0 || v.isReadyToUpload() } }
        if (uploading == null) {
            submitDialog?.dismiss()
        }
    }

    /**
     * If permission is granted, the picker opens. On a permanent denial, a dialog offers the app
     * settings; on any other denial, a toast appears.
     */
    fun bindClickListeners() {
        binding.groupPic.setOnClickListener {
            val activity = activityContext as Activity
            requestPermissionsByType(activity, "3") { granted ->
                if (granted) {
                    launchImagePicker()
                } else {
                    val context = activityContext
                    if (PermissionUtils.isPermanentlyDenied(context, *getStoragePermissions())) {
                        AlertDialog.Builder(activityContext)
                            .setTitle("无法访问您的相册")
                            .setMessage("请前往系统设置打开读取手机存储权限")
                            .setPositiveButton("设置") { _, _ -> openPermissionSettings() }
                            .setNegativeButton("取消", null)
                            .show()
                    } else {
                        ToastUtils.show("无法访问您的相册")
                    }
                }
            }
        }
    }

    /**
     * Assumes the result starts with the already shown images in the same order. Example: 2 shown,
     * result of 5, limit 10: the placeholder is removed, views for indexes 2, 3 and 4 are
     * appended, and a new placeholder is added because 5 < 10.
     */
    override fun onImagesSelected(result: ArrayList<ImageItem>) {
        PublishCell.ensureConfig()
        presenter.stateListener = SelectedGroupPhoto()
        presenter.applyState()
        val parent = binding.groupPictureRoot
        // The placeholder is removed first so new images land after the existing ones and it can
        // be re-added at the end.
        val uploadingItem = parent.children.firstOrNull { (it as GroupPictureItemView).isAddPlaceholder() }
        if (uploadingItem != null) {
            parent.removeView(uploadingItem)
        }
        val newUris = result.map { it.uri }
        // only images beyond the already shown ones get a new view
        val insertStart = selectedImages.size
        val insertEnd = result.size
        for (i in insertStart until insertEnd) {
            val itemView = GroupPictureItemView(activityContext)
            itemView.setData(newUris[i])
            parent.addView(itemView)
        }
        selectedImages = result
        if (result.size < pictureLimit) {
            addEmptyItemView()
        }
        // Starts an upload among the new items if no item is in state 0.
        refreshItemStates()
        postStateChange(true)
    }

    override fun onStart() {
        clearPresenter()
        bindClickListeners()
    }

    override fun onImageRemoved(position: Int) {
        removeItemAt(position)
    }

    /**
     * The same position indexes both selectedImages and the container. If the removed item was in
     * state 0, the next ready item is started.
     */
    fun removeItemAt(position: Int) {
        val item = binding.groupPictureRoot[position] as GroupPictureItemView
        selectedImages.removeAt(position)
        binding.groupPictureRoot.removeView(item)
        if (item.getState() == 0) {
            refreshItemStates()
        }
        val addPlaceholder = binding.groupPictureRoot.children.firstOrNull { (it as GroupPictureItemView).isAddPlaceholder() }
        if (addPlaceholder == null) {
            addEmptyItemView()
        }
        // only the add placeholder is left
        if (binding.groupPictureRoot.childCount == 1) {
            presenter.showGroupPicsOnly()
            binding.groupPictureRoot.removeAllViews()
            postStateChange(false)
        }
        collectImageSources()
    }

    /**
     * Null paths become empty strings. A removal made inside the preview comes back through
     * onImageRemoved.
     */
    fun showPreview(index: Int) {
        val activity = activityContext as AppCompatActivity
        val manager = activity.supportFragmentManager
        val sources = ArrayList<ImageBody>()
        for (item in selectedImages) {
            val body = ImageBody()
            body.src = item.path ?: ""
            sources.add(body)
        }
        PhotoPreviewDialogFragment.newInstance(true).apply {
            setImagesAndIndex(sources, index)
            withListener(this@SelectGroupPictureCell)
            showPreview(manager)
        }
    }

    /**
     * The block sets the flag on the stored SelectCoverState and returns that same state.
     * StateChanged is then posted so listeners re-read it.
     */
    fun postStateChange(selected: Boolean) {
        StateStore.getInstance().watch(SelectCoverState::class.java).subscribe {
            it?.setGroupPictureSelected(selected)
            it
        }
        EventBus.getDefault().post(PublishEvent.StateChanged)
    }

    fun clearPresenter() {
        presenter.showGroupPicsOnly()
    }

    /**
     * Integer division. Example: 4 children including the placeholder gives a divisor of 3 and 33
     * per item, so 2 uploaded items report 66 and all 3 report 99.
     */
    fun updateProgress() {
        if (submitDialog == null) return
        val parent = binding.groupPictureRoot
        val itemCount = parent.childCount
        // the add placeholder, when present, is not counted
        val hasPlaceholder = parent.children.any { (it as GroupPictureItemView).isAddPlaceholder() }
        val divisor = if (hasPlaceholder) itemCount - 1 else itemCount
        val progressPerItem = 100 / divisor
        var totalProgress = 0
        for (view in parent.children) {
            if ((view as GroupPictureItemView).isUploaded()) {
                totalProgress += progressPerItem
            }
        }
        submitDialog?.updateProgress(totalProgress)
    }

    /**
     * At most one item is started per call, because only the first ready child is picked.
     */
    fun refreshItemStates() {
        // start the next pending upload only when no item is in state 0
        val hasCurrentUpload = binding.groupPictureRoot.children.any {
            (it as GroupPictureItemView).getState() == 0
        }
        if (!hasCurrentUpload) {
            val next = binding.groupPictureRoot.children.firstOrNull { (it as GroupPictureItemView).isReadyToUpload() }
            (next as GroupPictureItemView?)?.startUpload()
        }
    }

    fun onSubmitConfirmed() {}
    override fun onStop() {}
    override fun onRetry() {}
    /**
     * Clearing the reference makes updateProgress return early, and check builds a fresh dialog
     * next time.
     */
    override fun onDismissed() {
        submitDialog = null
    }

    /**
     * Children without extra info are skipped.
     */
    fun collectImageSources() {
        val results = mutableListOf<String?>()
        val parent = binding.groupPictureRoot
        for (view in parent.children) {
            val img = (view as GroupPictureItemView).getPictureExtraInfo()
            if (img != null) {
                results.add(img.originSrc)
            }
        }
    }

    /**
     * The placeholder is a normal item view given the add-picture drawable and appended after
     * every other child.
     */
    fun addEmptyItemView() {
        val item = GroupPictureItemView(activityContext)
        item.setData(R.drawable.ic_add_picture)
        binding.groupPictureRoot.addView(item)
    }

    /**
     * Returns false when config is missing or nothing is selected. With the flag off it returns
     * true without looking at items; otherwise at least one item must be in state 1.
     */
    override fun isSubmitEnabled(): Boolean {
        val selected = PublishCell.config?.hasAnySelected()
        val flagEnabled = PublishCell.isFlagEnabled
        if (selected != true) return false
        if (!flagEnabled) return true
        val children = binding.groupPictureRoot.children
        return children.any { (it as GroupPictureItemView).getState() == 1 }
    }

    /**
     * Returns true only when it opened the dialog because some item is in state 0 or ready to
     * upload. Progress is shown at once so the dialog starts from the uploaded share.
     */
    override fun check(): Boolean {
        val items = binding.groupPictureRoot
        if (!PublishCell.isFlagEnabled) return false
        val needUpload = items.children.firstOrNull { (it as GroupPictureItemView).let { v -> v.getState() == 0 || v.isReadyToUpload() } }
        if (needUpload != null) {
            val activity = activityContext as AppCompatActivity
            val mgr = activity.supportFragmentManager
            submitDialog = SubmitDialogFragment.create()
            submitDialog?.setListener(this@SelectGroupPictureCell)
            submitDialog?.show(mgr)
            updateProgress()
            return true
        }
        return false
    }

    /**
     * The first selectable item puts a new list under "imgs", replacing any earlier value; later
     * items append to it. With no selectable item the key is left untouched.
     */
    override fun fillParams(param: ArrayMap<String, Any>) {
        if (!PublishCell.isFlagEnabled) return
        var idx = 0
        val selected = binding.groupPictureRoot.children.asSequence()
            .filter { isSelectableItem(it) }
            .map { it as GroupPictureItemView }
        for (item in selected) {
            if (idx == 0) {
                val imgs = arrayListOf<PictureExtraInfo?>(item.getPictureExtraInfo())
                param["imgs"] = imgs
            } else {
                @Suppress("UNCHECKED_CAST")
                val list = param["imgs"] as ArrayList<PictureExtraInfo?>
                list.add(item.getPictureExtraInfo())
            }
            idx++
        }
    }

    /**
     * Only the list is cleared; the views in the container stay as they are.
     */
    override fun release() {
        selectedImages.clear()
    }

    companion object {
        /**
         * Selectable means uploaded and not the add placeholder.
         */
        private fun isSelectableItem(it: View): Boolean {
            val item = it as GroupPictureItemView
            return !item.isAddPlaceholder() && item.isUploaded()
        }

        private fun openPermissionSettings() {
            ActivityUtils.launchApp(ActivityUtils.getAppPackageName())
        }
    }

}
