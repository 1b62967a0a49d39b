package controller

import androidx.collection.ArrayMap
import app.check.Checker
import app.check.MaterialPublishCell
import app.check.PublishCell
import app.check.SelectGroupPictureCell
import app.check.SelectVideoCell
import app.event.PublishEvent
import app.upload.PictureUploader
import app.upload.StateStore
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.state.SelectCoverState

/**
 * The publish screen's cells: a group of pictures or a video, and the agreement with the submit
 * button. They start from a fresh SelectCoverState and hear the screen's events through this
 * controller; submit waits while a cell's check holds it (an upload still running), then each cell
 * fills the request and the agreement cell, the last, sends it.
 */
class PublishController(private val binding: ActivityPublishBinding) {

    private val pictures = SelectGroupPictureCell(binding)
    private val video = SelectVideoCell(binding)
    private val material = MaterialPublishCell(binding)
    private val cells = listOf<PublishCell>(pictures, video, material)

    fun setup() {
        StateStore.getInstance().clear()
        StateStore.getInstance().put(SelectCoverState())
        EventBus.getDefault().register(this)
        cells.forEach { it.onStart() }
        // The video cell joins the bus for the picked video in onStop and leaves it in release.
        cells.forEach { it.onStop() }
        PictureUploader.fetchToken()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishEvent(event: PublishEvent) {
        cells.forEach { it.onReceiveEvent(event) }
        if (event == PublishEvent.StateChanged) {
            binding.submit.isEnabled = cells.all { it.isSubmitEnabled() }
        } else if (event == PublishEvent.Submit) {
            if (cells.any { it is Checker && it.check() }) return
            val param = ArrayMap<String, Any>()
            cells.forEach { it.fillParams(param) }
        }
    }

    /** Pictures the image picker returned: the video's cover in video mode, else the group. */
    fun addImages(images: ArrayList<ImageItem?>) {
        val picked = ArrayList(images.filterNotNull())
        if (PublishCell.isVideoMode) video.onCoverPicked(picked) else pictures.onImagesSelected(picked)
    }

    fun hasContent() = PublishCell.config?.hasAnySelected() == true

    fun release() {
        EventBus.getDefault().unregister(this)
        cells.forEach { it.release() }
    }
}
