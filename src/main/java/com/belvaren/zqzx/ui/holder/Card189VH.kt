/*
 * Binds one community post card in a RecyclerView: an author or circle header, a post text
 * collapsed to five lines, the publish time, a like, comment and share bar, and one media block
 * chosen by postType. bind hides every media container and then fills only the one the current
 * item needs, because the holder is reused across items. Click handlers and the video listener are
 * installed once in init and read the item through getItemData() and the circle field when the
 * event fires. The source string changes the layout, and likes and text expansion are written back
 * into the CardBody so a later bind shows the same state.
 */
package com.belvaren.zqzx.ui.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.ui.CommunityLabels
import api.config.RetrofitUtil2
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard189VhBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.util.ValueChecks
import com.bratetia.player.video.PPVideoView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import crash.LoginChecker
import crash.RxUtils
import player.PlayerObserver

/**
 * source is fixed per holder; the values "dynamic_detail" and "circle_home_page" are compared
 * throughout to pick the header and whether the action bar is shown.
 */
class Card189VH(
    val source: String?,
    itemView: View,
) : ViewHolderViewBindingWrapper<ItemCard189VhBinding, CardBody>(itemView) {

    /**
     * Circle of the item last bound; set in bind before bindCircleInfo runs, and read later by
     * bindCircleInfo and the circle avatar click handler.
     */
    private var circle: CardBody? = null
    /**
     * Created only on the first share click, so cards that are never shared do not build a helper.
     */
    private val shareHelper: LinkShareHelper by lazy { LinkShareHelper() }
    /**
     * Collapsed line limit for the title; bind resets tvTitle to it on every call, so an expanded
     * title from a previous item does not carry over.
     */
    val maxLines = 5

    /**
     * super.bind runs before any getItemData() call below, and a null item or missing binding
     * leaves the views as they were.
     */
    override fun bind(t: CardBody?, position: Int) {
        super.bind(t, position)
        t ?: return
        val binding = this.binding
        binding ?: return
        // Must precede bindCircleInfo, which decides whether to show the circle header from this
        // field.
        circle = t.circle
        bindCircleInfo()
        binding.tvTitle.maxLines = maxLines
        binding.tvTitle.text = t.content
        // Items already expanded by expandTitle show the full text and no more button; otherwise
        // ellipsizeTitle runs at the end of bind.
        if (t.isContentExpanded) {
            binding.tvTitle.maxLines = Int.MAX_VALUE
            binding.ivMoreDesc.visibility = View.GONE
        }
        // Empty or null pubTime hides the time view; the text is still assigned on the next line.
        binding.tvDtTime.visibility = if (t.pubTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvDtTime.text = t.pubTime + "发布"
        // Only auditStatus 1 counts as passed; any other value, including null, shows the audit
        // hint and, outside the detail source, hides the like, comment and share controls.
        val auditPassed = t.auditStatus == 1
        // In the detail source the whole action bar is hidden regardless of audit state; only the
        // audit hint depends on it.
        if (source == "dynamic_detail") {
            binding.tvDtLike.visibility = View.GONE
            binding.ivDtLike.visibility = View.GONE
            binding.tvDtComment.visibility = View.GONE
            binding.ivDtComment.visibility = View.GONE
            binding.ivShare.visibility = View.GONE
            binding.tvShare.visibility = View.GONE
            binding.llAuditHint.visibility = if (auditPassed) View.GONE else View.VISIBLE
        } else {
            // These are set visible first and then overridden by the audit checks below, so the
            // final visibility depends only on auditPassed.
            binding.tvDtLike.visibility = View.VISIBLE
            binding.ivDtLike.visibility = View.VISIBLE
            binding.tvDtComment.visibility = View.VISIBLE
            binding.ivDtComment.visibility = View.VISIBLE
            binding.ivDtLike.setImageResource(if (t.isPraise) R.drawable.u6 else R.drawable.Db)
            val praiseTimes = t.praiseTimes
            // A null, empty or "0" count shows the fixed label instead of a number; e.g. "12" is
            // shown as is.
            if (praiseTimes.isNullOrEmpty() || t.praiseTimes == "0") {
                binding.tvDtLike.text = "喜欢"
            } else {
                binding.tvDtLike.text = t.praiseTimes
            }
            val interactionNum = t.interactionNum
            if (interactionNum.isNullOrEmpty() || t.interactionNum == "0") {
                binding.tvDtComment.text = "评论"
            } else {
                binding.tvDtComment.text = t.interactionNum
            }
            binding.llAuditHint.visibility = if (auditPassed) View.GONE else View.VISIBLE
            binding.ivDtLike.visibility = if (auditPassed) View.VISIBLE else View.GONE
            binding.tvDtLike.visibility = if (auditPassed) View.VISIBLE else View.GONE
            binding.ivDtComment.visibility = if (auditPassed) View.VISIBLE else View.GONE
            binding.tvDtComment.visibility = if (auditPassed) View.VISIBLE else View.GONE
            binding.ivShare.visibility = if (auditPassed) View.VISIBLE else View.GONE
            binding.tvShare.visibility = if (auditPassed) View.VISIBLE else View.GONE
        }
        // All media containers are hidden before the postType switch so a recycled holder never
        // keeps the previous item's video, images or link block.
        binding.includeMulti.llMultiPicContainer.visibility = View.GONE
        binding.clVideoCard.visibility = View.GONE
        binding.llTp.visibility = View.GONE
        binding.singleImage.visibility = View.GONE

        // postType 1 is images, 2 is video, 4 is a link card; 3 and any other value leave every
        // media container hidden.
        when (t.postType) {
            1 -> bindImages()
            2 -> {
                val videos = t.videoList
                // Without videos the video card stays hidden; with several, only the first is set
                // up.
                if (!videos.isNullOrEmpty()) {
                    binding.clVideoCard.visibility = View.VISIBLE
                    val video = videos.elementAt(0)
                    binding.videoView.setUp(video.url)
                    binding.videoView.setThumbListener {
                        ImageLoader.getInstance()
                            .displayImage(video.coverUrl, it, ImageLoader.listOptions())
                    }
                    binding.videoView.thumb.setOnClickListener {
                        // A thumb tap starts playback from the normal or completed state and
                        // otherwise calls clickStartBottom.
                        if (binding.videoView.isNormal || binding.videoView.isCompleted) {
                            binding.videoView.start()
                        } else {
                            binding.videoView.clickStartBottom()
                        }
                        CdpAutoTrackHelper.trackViewOnClick(it)
                    }
                    // The duration label hides when the duration is empty; null text falls back to
                    // an empty string.
                    binding.tvVideoTime.visibility =
                        if (video.duration.isNullOrEmpty()) View.GONE else View.VISIBLE
                    binding.tvVideoTime.text = video.duration ?: ""
                }
            }
            3 -> Unit
            4 -> {
                binding.llTp.visibility = View.VISIBLE
                ImageLoader.getInstance()
                    .displayImage(t.linkImageUrl, binding.ivTpPic, ImageLoader.listOptions())
                binding.tvTpName.text = t.linkTitle
            }
        }
        // Runs after the text and media are set so the pre-draw pass sees the final content.
        if (!t.isContentExpanded) {
            ellipsizeTitle()
        }
    }

    /**
     * Both headers start hidden; the user row shows for the circle home and detail sources, the
     * circle header only for other sources with a non-null circle.
     */
    fun bindCircleInfo() {
        val binding = this.binding
        binding ?: return
        binding.clCircle.visibility = View.GONE
        binding.llUser.visibility = View.GONE
        if (source == "circle_home_page" || source == "dynamic_detail") {
            binding.llUser.visibility = View.VISIBLE
            binding.ivZqhLable.visibility =
                if (ValueChecks.isAuthenticated(getItemData()?.userInfo)) View.VISIBLE else View.GONE
            binding.tvUserName.text = CommunityLabels.buildTitle(itemView.context, getItemData()?.userInfo)
            ImageLoader.getInstance().displayImage(
                getItemData()?.userInfo?.pic,
                binding.ivUserPic,
                ImageLoader.errorOptions()
            )
            // On the detail page the follow button replaces the divider; followStyleType 1 and the
            // user body are handed to followView.
            if (source == "dynamic_detail") {
                binding.viewLine.visibility = View.GONE
                binding.followView.visibility = View.VISIBLE
                binding.followView.followStyleType = 1
                binding.followView.userBody = getItemData()?.userInfo
            } else {
                binding.followView.visibility = View.GONE
                binding.viewLine.visibility = View.VISIBLE
            }
        } else if (circle != null) {
            binding.clCircle.visibility = View.VISIBLE
            binding.tvQzName.text = circle?.circleName
            ImageLoader.getInstance()
                .displayImage(circle?.avatarUrl, binding.ivQzPic, ImageLoader.listOptions())
            binding.tvQzUserName.text = "${getItemData()?.userInfo?.nickname}"

            // The circle-user badge shows only when userType is 4, while the user-row badge uses
            // ValueChecks.isAuthenticated.
            binding.ivQzLable.visibility =
                if (getItemData()?.userInfo?.userType == 4) View.VISIBLE else View.GONE
            ImageLoader.getInstance().displayImage(
                getItemData()?.userInfo?.pic,
                binding.ivQzUserPic,
                ImageLoader.errorOptions()
            )
        }
    }

    /**
     * An empty or null image list returns leaving all image views hidden.
     */
    fun bindImages() {
        val binding = this.binding
        binding ?: return
        val imageList = getItemData()?.imageList ?: arrayListOf()
        if (imageList.isEmpty()) {
            return
        }
        // A single image gets its own view sized to its aspect ratio; two or more go to the fixed
        // 3x3 grid.
        if (imageList.size == 1) {
            val image = imageList[0]
            val w = image.width ?: 0
            val h = image.height ?: 0
            binding.singleImage.visibility = View.VISIBLE
            val lp = binding.singleImage.layoutParams
            // A missing or zero width or height falls back to a 232dp square.
            if (w == 0 || h == 0) {
                lp.height = DisplayUtils.dpToPx(232f, itemView.context)
                lp.width = DisplayUtils.dpToPx(232f, itemView.context)
            } else {
                // Fit the longer side to 232dp and keep the aspect ratio
                if (w > h) {
                    lp.width = DisplayUtils.dpToPx(232f, itemView.context)
                    // Landscape example: w 1200, h 800, 232dp = 696px at density 3 gives width 696
                    // and height 696*800/1200 = 464; the float multiply avoids integer truncation
                    // before the divide.
                    lp.height = (lp.width.toFloat() * h / w).toInt()
                } else {
                    lp.height = DisplayUtils.dpToPx(232f, itemView.context)
                    // Portrait example: w 600, h 900 gives height 696 and width 696*600/900 = 464.
                    lp.width = (lp.height.toFloat() * w / h).toInt()
                }
            }
            binding.singleImage.layoutParams = lp
            // The one-element list is passed so the preview page opens with just this image.
            val newImageList = Lists.newArrayList<ImageObject>()
            val io = ImageObject()
            io.name = image.filename
            io.width = image.width?.toString()
            io.height = image.height?.toString()
            io.url = image.url
            newImageList.add(io)
            bindImage(0, binding.singleImage, io, newImageList)
        } else {
            // Image views are set INVISIBLE, not GONE, so an unfilled slot in a shown row still
            // takes its space; rows start GONE and are shown as images reach them.
            binding.includeMulti.llMultiPicContainer.visibility = View.VISIBLE
            binding.includeMulti.multiImage1.visibility = View.INVISIBLE
            binding.includeMulti.multiImage2.visibility = View.INVISIBLE
            binding.includeMulti.multiImage3.visibility = View.INVISIBLE
            binding.includeMulti.multiImage4.visibility = View.INVISIBLE
            binding.includeMulti.multiImage5.visibility = View.INVISIBLE
            binding.includeMulti.multiImage6.visibility = View.INVISIBLE
            binding.includeMulti.multiImage7.visibility = View.INVISIBLE
            binding.includeMulti.multiImage8.visibility = View.INVISIBLE
            binding.includeMulti.multiImage9.visibility = View.INVISIBLE
            binding.includeMulti.linearLayout1.visibility = View.GONE
            binding.includeMulti.linearLayout2.visibility = View.GONE
            binding.includeMulti.linearLayout3.visibility = View.GONE
            binding.includeMulti.multiImage1.visibility = View.INVISIBLE
            // Every ImageObject gets width and height as strings, null if the source value is
            // null.
            val newImageList = Lists.newArrayList<ImageObject>()
            imageList.forEach {
                val io = ImageObject()
                io.name = it.filename
                io.width = it.width?.toString()
                io.height = it.height?.toString()
                io.url = it.url
                newImageList.add(io)
            }
            // 3x3 grid: each row is shown once its first image is bound
            newImageList.forEachIndexed { index, it ->
                when (index) {
                    0 -> {
                        binding.includeMulti.linearLayout1.visibility = View.VISIBLE
                        bindImage(index, binding.includeMulti.multiImage1, it, newImageList)
                    }
                    1 -> bindImage(index, binding.includeMulti.multiImage2, it, newImageList)
                    2 -> bindImage(index, binding.includeMulti.multiImage3, it, newImageList)
                    3 -> {
                        binding.includeMulti.linearLayout2.visibility = View.VISIBLE
                        bindImage(index, binding.includeMulti.multiImage4, it, newImageList)
                    }
                    4 -> bindImage(index, binding.includeMulti.multiImage5, it, newImageList)
                    5 -> bindImage(index, binding.includeMulti.multiImage6, it, newImageList)
                    6 -> {
                        binding.includeMulti.linearLayout3.visibility = View.VISIBLE
                        bindImage(index, binding.includeMulti.multiImage7, it, newImageList)
                    }
                    7 -> bindImage(index, binding.includeMulti.multiImage8, it, newImageList)
                    8 -> bindImage(index, binding.includeMulti.multiImage9, it, newImageList)
                }
            }
        }
    }

    /**
     * index and the full newImageList go to the preview page so it opens on the tapped image.
     */
    fun bindImage(
        index: Int,
        imageView: ImageView,
        imageObj: ImageObject,
        newImageList: ArrayList<ImageObject>
    ) {
        // Only an empty url returns early, leaving the view as the caller set it; a null url still
        // makes the view visible and is passed to the loader.
        if (imageObj.url?.isEmpty() == true) {
            return
        }
        imageView.visibility = View.VISIBLE
        // The listener is replaced on each bind, so it always refers to the current item's list.
        imageView.setOnClickListener {
            RouterUtils.openImagePreviewPage(index, newImageList)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        ImageLoader.getInstance()
            .displayImage(imageObj.url, imageView, ImageLoader.listOptions())
    }

    /**
     * Hands the binding and this holder to a TitleEllipsizer registered as a pre-draw listener on
     * tvTitle, so it runs once the title has been laid out.
     */
    fun ellipsizeTitle() {
        val binding = this.binding
        binding ?: return
        binding.tvTitle.viewTreeObserver.addOnPreDrawListener(
            TitleEllipsizer(
                binding,
                this
            )
        )
    }

    /**
     * Listeners are set once per holder, so each reads getItemData() or circle at click time
     * rather than capturing an item.
     */
    init {
        val binding = this.binding
        binding?.let { vhBinding ->
            vhBinding.root.setOnClickListener { view ->
                if (!Throttle.isThrottled(view.id) && source != "dynamic_detail") {
                    RouterUtils.openDynamicDetail(getItemData()?.postId)
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
            vhBinding.ivUserPic.setOnClickListener {
                if (!Throttle.isThrottled(it.id)) {
                    RouterUtils.openPersonalHomeByBody(getItemData()?.userInfo)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            vhBinding.tvUserName.setOnClickListener {
                // Delegates to the avatar listener, so both views' clicks are tracked.
                vhBinding.ivUserPic.callOnClick()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            vhBinding.ivQzPic.setOnClickListener {
                if (!Throttle.isThrottled(it.id)) {
                    RouterUtils.openCircleHome(circle?.circleId)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            vhBinding.llTp.setOnClickListener {
                if (!Throttle.isThrottled(it.id)) {
                    RouterUtils.openAdClick(getItemData()?.linkUrl)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            vhBinding.ivShare.setOnClickListener {
                // Sharing needs an AppCompatActivity context for its supportFragmentManager; other
                // contexts only record the click.
                if (!Throttle.isThrottled(it.id) && itemView.context is AppCompatActivity) {
                    shareHelper.share(
                        getItemData()?.shareInfo,
                        (itemView.context as AppCompatActivity).supportFragmentManager
                    )
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            vhBinding.tvShare.setOnClickListener {
                vhBinding.ivShare.callOnClick()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // Likes require a non-throttled click and a logged-in user; otherwise only the click
            // is tracked.
            vhBinding.ivDtLike.setOnClickListener { view ->
                if (!Throttle.isThrottled(view.id) && LoginChecker.isLoggedIn()) {
                    // Toggle: remove the like if already liked, otherwise add one
                    if (getItemData()?.isPraise == true) {
                        // Removal sends objId with objType 3, while adding sends postId; the
                        // server reply is observed on the main thread before the views change.
                        val map = HashMap<String, Any>()
                        map["objId"] = getItemData()?.postId ?: 0L
                        map["objType"] = 3
                        RetrofitUtil2.getInstance().getService(
                            PaperService::class.java
                        ).removePostLike(map).compose(RxUtils.errorToEmpty())
                            .compose(RxUtils.ioToMainThreadScheduler()).doOnNext {
                                if (ValueChecks.isSuccessCode(it)) {
                                    // The item is updated along with the views so a rebind shows
                                    // the new count and icon.
                                    getItemData()?.praiseTimes = it.data.likeCount
                                    getItemData()?.isPraise = false
                                    vhBinding.tvDtLike.text =
                                        if (it.data.likeCount.toInt() <= 0) "喜欢" else it.data.likeCount.toInt()
                                            .toString()
                                    vhBinding.ivDtLike.setImageResource(R.drawable.Db)
                                } else if (!TextUtils.isEmpty(it.desc)) {
                                    ToastUtils.showText(it.desc)
                                }
                            }.subscribe()
                    } else {
                        val map = HashMap<String, Any>()
                        map["postId"] = getItemData()?.postId ?: 0L
                        RetrofitUtil2.getInstance().getService(
                            PaperService::class.java
                        ).communityPostLike(map).compose(RxUtils.errorToEmpty())
                            .compose(RxUtils.ioToMainThreadScheduler())
                            .doOnNext {
                                if (ValueChecks.isSuccessCode(it)) {
                                    // The stored count and liked flag are updated first, then
                                    // tvDtLike shows the stored count.
                                    getItemData()?.praiseTimes = it.data.likeCount
                                    getItemData()?.isPraise = true
                                    vhBinding.tvDtLike.text = getItemData()?.praiseTimes
                                    vhBinding.ivDtLike.setImageResource(R.drawable.u6)
                                } else if (!TextUtils.isEmpty(it.desc)) {
                                    ToastUtils.showText(it.desc)
                                } else {
                                    // Falls back to a string resource when a failed reply carries
                                    // no description.
                                    ToastUtils.showRes(R.string.E8)
                                }
                            }.subscribe()
                    }
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
            // The text forwards to the icon, so both likes share one throttle, login check and
            // request.
            vhBinding.tvDtLike.setOnClickListener {
                vhBinding.ivDtLike.callOnClick()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // The player's start button is kept hidden; the play icon and duration label are
            // hidden while playing and shown again on pause, error or completion.
            vhBinding.videoView.addPlayListener(object : PlayerObserver<PPVideoView> {
                override fun onPrepare(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                override fun onBuffer(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                override fun onPause(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setVideoControlsVisible(true)
                }

                fun onBufferingEnd(view: PPVideoView?) {
                }

                override fun onBefore(view: PPVideoView?) {
                }

                override fun onError(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setVideoControlsVisible(true)
                }

                override fun onStart(view: PPVideoView?) {
                    setVideoControlsVisible(false)
                }

                override fun onComplete(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    setVideoControlsVisible(true)
                }

                fun onMobileNetwork(view: PPVideoView?) {
                    view?.setShowFourGTip(true)
                }
            })
            // The click is tracked even when expandTitle returns early because of throttling.
            vhBinding.ivMoreDesc.setOnClickListener { view ->
                expandTitle(view)
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Sets isContentExpanded on the item, so a later bind keeps the full text and skips
     * ellipsizeTitle.
     */
    private fun expandTitle(view: View) {
        if (Throttle.isThrottled(view.id)) return
        binding?.let {
            it.tvTitle.maxLines = Int.MAX_VALUE
            it.tvTitle.text = getItemData()?.content
            it.ivMoreDesc.visibility = View.GONE
        }
        getItemData()?.isContentExpanded = true
    }

    /**
     * Supplies ItemCard189VhBinding as the ViewBinding class for the base wrapper.
     */
    override fun getBindingClass(): Class<ItemCard189VhBinding> {
        return ItemCard189VhBinding::class.java
    }

    /**
     * Missing binding makes this a no-op; both views always change together.
     */
    private fun setVideoControlsVisible(visible: Boolean) {
        val b = binding ?: return
        b.ivPlayIcon.visibility = if (visible) View.VISIBLE else View.GONE
        b.tvVideoTime.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
