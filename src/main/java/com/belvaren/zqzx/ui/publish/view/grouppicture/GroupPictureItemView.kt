/*
 * Displays one cell of a picture grid and tracks that picture's upload. A cell holds either the
 * add-picture drawable, acting as a placeholder, or some other value, and only a Uri value can be
 * uploaded. setData stores the item, redraws it and rebinds the clicks. startUpload creates a
 * GroupPictureUpload and registers the view as its listener, so progress, success and failure
 * callbacks move the state field and the overlay mask. Success keeps the returned
 * PictureExtraInfo, and both final callbacks detach the listener and post an event through
 * PublishCell. Taps and the close button only post events, carrying the cell's position among the
 * children of group_picture_container.
 */
package com.belvaren.zqzx.ui.publish.view.grouppicture

import android.content.Context
import android.graphics.Outline
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.bumptech.glide.Glide
import app.device.DisplayUtils
import app.check.PublishCell
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.PictureExtraInfo
import com.belvaren.zqzx.databinding.PublishItemGroupPictureBinding
import com.belvaren.zqzx.ui.publish.PublishActivity
import app.event.PublishEvent

class GroupPictureItemView : ConstraintLayout, GroupPictureUpload.UploadListener {

  private var binding: PublishItemGroupPictureBinding? = null
  private var upload: GroupPictureUpload? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  init {

    // Inflation needs the context to be an AppCompatActivity; any other context makes this cast
    // throw.
    val inflater = (context as AppCompatActivity).layoutInflater

    binding = PublishItemGroupPictureBinding.inflate(inflater, this, true)
  }

  private var data: Any? = null

  private var pictureExtraInfo: PictureExtraInfo? = null

  // -1 waiting, 0 uploading, 1 uploaded, 2 failed
  private var state = -1

  private fun getIndex(): Int {

    // The lookup needs the view to live in a PublishActivity that has a group_picture_container.
    val container = (context as PublishActivity).findViewById<View>(R.id.group_picture_container) as ViewGroup

    var res = 0
    container.children.forEachIndexed { index, view ->
      if (view == this) {
        res = index
      }
    }

    // If this view is not among the container's children, the result stays 0.
    return res
  }

  override fun onInfoReady(info: PictureExtraInfo) {

    pictureExtraInfo = info

    state = 1
    binding?.maskRoot?.hide()
    // Detaching the listener means any later callbacks from this upload no longer change the
    // state.
    upload?.setUploadListener(null)

    PublishCell.postEvent(PublishEvent.UploadSucceeded)
  }

  override fun onUploadProgress(uri: Uri, i: Int) {

    state = 0
    binding?.maskRoot?.showProgress(i)
  }

  override fun onUploadFailed(uri: Uri) {

    state = 2
    binding?.maskRoot?.showFailed()
    upload?.setUploadListener(null)

    PublishCell.postEvent(PublishEvent.UploadFailed)
  }

  fun bindClickListeners() {

    // setOnClickListener replaces the earlier listener, so calling this on every setData does not
    // stack handlers.
    setOnClickListener { view -> onItemClicked(this, view) }

    binding?.close?.setOnClickListener { view -> onCloseClicked(this, view) }
  }

  fun refreshView() {
    binding?.cover?.let {
      Glide
        .with(it)
        .load(data)
        .into(it)
    }

    if (isAddPlaceholder()) {
      binding?.addRoot?.visibility = View.VISIBLE
      binding?.maskRoot?.visibility = View.GONE
      binding?.coverRoot?.visibility = View.GONE
    }
    else {
      binding?.addRoot?.visibility = View.GONE
      binding?.maskRoot?.visibility = View.VISIBLE
      binding?.coverRoot?.visibility = View.VISIBLE
      binding?.maskRoot?.showWaiting()
    }

    binding?.coverRoot?.let {
      it.clipToOutline = true
      it.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
          // Corners are rounded by 2dp converted to pixels; a null view gives a zero-size
          // rectangle.
          outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, DisplayUtils.dpToPx(2f, context).toFloat())
        }
      }
    }
  }

  fun isAddPlaceholder() = data == R.drawable.ic_add_picture

  fun isUploaded(): Boolean {
    return state == 1
  }

  fun startUpload() {

    // Non-Uri data, such as the placeholder resource id, makes this do nothing and leaves the
    // state at waiting.
    val tmp = data as? Uri

    tmp?.let {
      upload = GroupPictureUpload(context)
      upload?.setUploadListener(this)
      upload?.upload(tmp)
    }
  }

  fun isReadyToUpload(): Boolean {
    return state == -1 && data != R.drawable.ic_add_picture
  }

  fun getState() : Int {
    return state
  }

  fun getData() : Any? {
    return data
  }

  fun setData(any : Any) {
    data = any
    refreshView()
    bindClickListeners()
  }

  fun getPictureExtraInfo() : PictureExtraInfo? {
    return pictureExtraInfo
  }

  companion object {
    private fun onCloseClicked(it: GroupPictureItemView, view: View) {
      PublishCell.postEvent(PublishEvent.RemoveImage(it.getIndex()))
    }

    private fun onItemClicked(it: GroupPictureItemView, view: View) {
      // Tapping a failed item puts it back to waiting, so isReadyToUpload is true again, and then
      // posts UploadFailed.
      if (it.state == 2) {
        it.state = -1
        it.binding?.maskRoot?.showWaiting()
        PublishCell.postEvent(PublishEvent.UploadFailed)
      } else if (it.isAddPlaceholder()) {
        PublishCell.postEvent(PublishEvent.OpenPicker)
      } else {
        PublishCell.postEvent(PublishEvent.PreviewImage(it.getIndex()))
      }
    }
  }
}
