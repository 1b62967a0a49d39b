/*
 * Shows one LiveBody as a list row with its creation time, name, cover image and a status-driven
 * pair of buttons. bind fills the text and image, then hands the status to updateLiveStatus, which
 * sets the status view and the visibility and labels of both buttons. Both click listeners read
 * getData() at click time, so after the holder is recycled they act on whatever element it now
 * shows. With status 3 or 4, the start button sends endPubLive, and EndLiveSubscriber applies
 * status 6 when the result is ok.
 */
package com.belvaren.zqzx.ui.mine.mylive.adapter.viewholder

import android.view.View
import api.config.ApiSubscriber
import api.config.RetrofitUtil
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.databinding.ItemMyLiveBinding
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import app.image.ImageLoader
import app.constants.RouterUtils

class MyLiveItemViewHolder(view: View) :
    ViewHolderViewBindingWrapper<ItemMyLiveBinding, LiveBody>(view) {

    // Label the start button carries from the layout, restored for status 2
    private val startLiveText: CharSequence? = binding?.tvStartLive?.text

    init {
        binding?.tvStartLive?.setOnClickListener {
            // A running or paused live is ended; otherwise the live page is opened
            if (getData()?.liveStatus == 3 || getData()?.liveStatus == 4) {
                // The request map holds only contId, and ioToMainThreadScheduler delivers the
                // result on the main thread, so EndLiveSubscriber can touch the views.
                RetrofitUtil.getInstance().getService(PaperService::class.java).endPubLive(
                    HashMap<String, Any?>().apply {
                        this["contId"] = getData()?.contId
                    }
                ).compose(RxUtils.ioToMainThreadScheduler())
                    .subscribe(EndLiveSubscriber(this))
            } else {
                // This branch also runs when nothing is bound: a null getData() gives a null
                // liveStatus, so openOpenLive receives a null contId.
                RouterUtils.openOpenLive(getData()?.contId)
            }
        }
        binding?.tvEditLive?.setOnClickListener {
            // Statuses 3 and 4 both open the same page as the start button's other branch; every
            // other status, null included, opens the publish page.
            if (getData()?.liveStatus == 3) {
                RouterUtils.openOpenLive(getData()?.contId)
            } else if (getData()?.liveStatus == 4) {
                RouterUtils.openOpenLive(getData()?.contId)
            } else {
                RouterUtils.openPublishLive(getData()?.contId)
            }
        }
    }

    /**
     * An ok result marks the element bound at click time as 6 and, if the holder still shows it,
     * redraws the buttons, which hides both. A non-ok result changes nothing.
     */
    class EndLiveSubscriber(private val holder: MyLiveItemViewHolder) :
        ApiSubscriber<ApiResult<String>>() {
        /**
         * The item is captured once, when the subscriber is built, so a later rebind cannot change
         * which element is marked.
         */
        private val item: LiveBody? = holder.getData()

        override fun doNext(element: ApiResult<String>) {
            if (element.isOk) {
                item?.liveStatus = 6
                // This compares references, not equals, so a holder rebound to an equal copy is
                // not redrawn, although the captured item still gets status 6.
                if (item != null && holder.getData() === item) {
                    holder.updateLiveStatus(6)
                }
            }

        }

        /**
         * Only the base handling runs; the row's status and buttons stay as they were.
         */
        override fun doError(throwable: ApiException) {
            super.doError(throwable)
        }

    }

    override fun getBindingClass(): Class<ItemMyLiveBinding> {
        return ItemMyLiveBinding::class.java
    }

    override fun bind(element: LiveBody?, position: Int) {
        super.bind(element, position)
        // With a null element, nothing here clears the views.
        element ?: return
        binding?.apply {
            liveTime.text = element.createTime
            liveTitle.text = element.name
            ImageLoader.getInstance().displayImage(
                element.pic, ivHead, ImageLoader.listOptions()
            )

            updateLiveStatus(element.liveStatus)
        }

    }

    /**
     * This is public so EndLiveSubscriber can redraw after a successful end. For example, status 5
     * hides start and shows edit labelled U4. A status outside 1 to 6 only updates the status view
     * and keeps the buttons from the previous binding.
     */
    fun updateLiveStatus(status: Int) {
        binding ?: return
        binding!!.liveStatus.setStatus(status)
        when (status) {
            1, 6 -> {
                binding!!.tvStartLive.visibility = View.GONE
                binding!!.tvEditLive.visibility = View.GONE
            }
            2 -> {
                binding!!.tvStartLive.visibility = View.VISIBLE
                binding!!.tvEditLive.visibility = View.VISIBLE
                // Statuses 3 and 4 overwrite the start label with E2, so status 2 must restore the
                // layout text on a recycled holder.
                binding!!.tvStartLive.text = startLiveText
                binding!!.tvEditLive.setText(R.string.U4)
            }
            5 -> {
                binding!!.tvStartLive.visibility = View.GONE
                binding!!.tvEditLive.visibility = View.VISIBLE
                binding!!.tvEditLive.setText(R.string.U4)
            }
            3, 4 -> {
                binding!!.tvStartLive.visibility = View.VISIBLE
                binding!!.tvEditLive.visibility = View.VISIBLE
                binding!!.tvStartLive.setText(R.string.E2)
                binding!!.tvEditLive.setText(R.string.Z1)
            }
        }
    }
}
