/*
 * Shows a card's first child as a video or a large image above a title, and passes the remaining
 * children to a nested vertical list. bind stores that first child in card, and contentType,
 * autoPlay and the click handlers all read the field, so they act on whatever the latest bind
 * stored. As an IAutoPlayer, the holder reports whether its video is fully on screen. It starts or
 * resumes playback only for video content and only while picture-in-picture is inactive. Player
 * callbacks toggle the play icon and duration label through setPlayControlsVisible.
 */
package com.belvaren.zqzx.ui.holder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvaren.zqzx.widget.autoplay.IAutoPlayer
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard167VhBinding
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.bratetia.player.video.PPVideoView
import app.image.ImageLoader
import app.pip.PipManager
import player.PlayerObserver
import app.constants.RouterUtils
import app.analytics.QuickTrackingEventUtils

/**
 * 呈现视频类卡片
 */
class Card167VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard167VhBinding, CardBody>(itemView),
    IAutoPlayer {
    // 首个子卡片
    var card: CardBody? = null

    // 预置适配器，且不公开
    private val adapter: Card167Adapter by lazy { Card167Adapter() }

    init {
        // Everything below is wired once per holder; when getBinding() returns null, no layout
        // manager, adapter or listener is set.
        getBinding()?.apply {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            // The adapter is lazy, but this line reads it during construction, so it is created
            // together with the holder.
            recyclerView.adapter = this@Card167VH.adapter
            // 更多
            cardTitle.tvCommonMore.visibility = View.VISIBLE
            // The more button opens the whole bound card from getData(), whereas the title opens
            // only the first child held in card.
            cardTitle.tvCommonMore.setOnClickListener {
                // 点击更多按钮
                RouterUtils.openCard(getData())
            }
            // 点击标题跳转详情
            tvDesc.setOnClickListener {
                RouterUtils.openCard(card)
            }
            // 仅大图
            ivImage.setOnClickListener {
                // Delegating to the title click makes the large image open the same first child as
                // the title.
                tvDesc.callOnClick()
            }
            // The listener keeps the play icon and duration label in step with player state: start
            // and complete show them, and the normal state hides them. Every callback that touches
            // startButton keeps it hidden.
            videoView.addPlayListener(object : PlayerObserver<PPVideoView> {
                override fun onPrepare(view: PPVideoView?) {
                    // 4/5G 提示
                    view?.setShowFourGTip(true)
                }

                override fun onStart(view: PPVideoView?) {
                    // 隐藏播放按钮
                    view?.startButton?.visibility = View.GONE
                    // 是否显示播放按钮变更
                    setPlayControlsVisible(true)
                }

                override fun onPause(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                }

                fun onResumed(view: PPVideoView?) {
                    view?.startButton?.visibility = View.GONE
                    // 是否显示播放按钮变更
                    setPlayControlsVisible(true)
                }

                override fun onComplete(view: PPVideoView?) {
                    // 隐藏播放按钮
                    view?.startButton?.visibility = View.GONE
                    // 是否显示播放按钮变更
                    setPlayControlsVisible(true)
                }

                override fun onNormal(view: PPVideoView?) {
                    setPlayControlsVisible(false)
                }

                override fun onReset(view: PPVideoView?) {
                    // 隐藏播放按钮
                    view?.startButton?.visibility = View.GONE
                }

                override fun onError(view: PPVideoView?) {
                }

                fun onRelease(view: PPVideoView?) {
                }
            })
        }
    }

    // 内容类型：1 视频，2 图片，-1 其他
    val contentType
        get() = card?.run {
            // Video takes precedence over picture, so a child with both a video and a non-empty
            // pic counts as type 1.
            if (video != null) {
                1
            } else if (pic.isNullOrEmpty().not()) {
                2
            } else {
                -1
            }
        } ?: -1

    /**********************************内容播放 start************************************/

    override fun resetPlayer() {
        // Resets only the video view; the image and the nested list keep what bind set.
        getBinding()?.run {
            videoView.reset()
        }
    }

    // 视频完全可见时才可自动播放
    override fun isVisibleEnough(): Boolean {
            // Without a binding nothing can play, so the holder reports not visible.
            val bind = getBinding() ?: return false
            val localRect = Rect()
            // getLocalVisibleRect fills in the part of the view that is on screen, in the view's
            // own coordinates.
            bind.videoView.getLocalVisibleRect(localRect)
            val isVisible = bind.videoView.isShown && localRect.bottom > 0
            // For example, a 300 px tall view with its top 50 px scrolled off yields top 50 and
            // bottom 300. That is a visible height of 250, so the view is not full and will not
            // autoplay.
            val isFull =
                localRect.bottom - localRect.top >= bind.videoView.height
            return isVisible && isFull
        }

    // 自动播放
    override fun autoPlay() {
        getBinding()?.run {
            // While picture-in-picture is active, autoplay does nothing and leaves this holder's
            // video untouched.
            if (PipManager.getInstance().isActive()) {
                // 画中画状态，则不播放
                return@run
            }
            // 仅限视频类型
            if (contentType == 1
                && !videoView.isStart && !videoView.isPrepare
            ) {
                // A paused view resumes in place and records no tracking event; only the fresh
                // start below is tracked.
                if (videoView.isPause) {
                    // 如已暂停，则恢复
                    videoView.continuePlay()
                } else {
                    // 从上次进度继续
                    videoView.continueProgress =
                        AutoPlayerHelper.getPosition(videoView.url)
                    // continueProgress is set before start so playback begins at the position
                    // AutoPlayerHelper returns for this url.
                    videoView.start(true, false)
                    // 自动播放视频埋点
                    QuickTrackingEventUtils.trackHomeClick(
                        videoView.context, getData()
                    )
                }
            }
        }
    }

    // 是否可以自动播放
    override fun isAutoPlayable(): Boolean = true
    /**********************************内容播放 end************************************/

    /**********************************覆写 start********************************/

    override fun getBindingClass(): Class<ItemCard167VhBinding> =
        ItemCard167VhBinding::class.java

    override fun bind(
        body: CardBody?,
        position: Int
    ) {
        super.bind(body, position)
        body?.run {
            getBinding()?.run {
                // 卡片标题栏
                val pic = pic
                // The check passes only while the card bound to this holder still has the pic
                // captured at this bind.
                cardTitle.loadTitlePic(pic, name) {
                    getItemData()?.pic == pic
                }
                // 子卡片
                val cardList = childList
                // A null or empty child list returns here with only the title bound.
                if (cardList.isNullOrEmpty()) {
                    return@run
                }
                // Only the first child fills the video or image area; it is stored in card for the
                // click handlers and autoplay.
                card = cardList.first()
                // 隐藏视频区、图片
                clVideo.visibility = View.GONE
                // Both areas are hidden before the switch so a recycled holder does not keep the
                // previous card's area; type -1 leaves both hidden.
                ivImage.visibility = View.GONE
                // 仅当类型为视频时，显示视频区
                when (contentType) {
                    1 -> {
                        clVideo.visibility = View.VISIBLE
                        // 设置视频数据
                        videoView.bindCard(
                            card, false
                        )
                        // 视频封面
                        videoView.setThumbListener { imageView ->
                            ImageLoader.getInstance().displayImage(
                                card?.pic, imageView,
                                ImageLoader.listOptions()
                            )
                        }
                        // 通过封面控制播放
                        videoView.thumb.setOnClickListener {
                            // startOrResumeVideo reads card and the video state at click time, not
                            // at bind time.
                            startOrResumeVideo()
                        }
                        // 设置视频时长
                        tvVideoTime.run {
                            text = card?.video?.durationFormat
                            // setPlayControlsVisible later sets this label's visibility from
                            // player state alone, replacing this choice.
                            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }
                    }

                    2 -> {
                        // 显示大图
                        ivImage.visibility = View.VISIBLE
                        ImageLoader.getInstance().displayImage(
                            card?.pic, ivImage,
                            ImageLoader.listOptions()
                        )
                    }

                    else -> {}
                }
                // 标题
                tvDesc.text = card?.name
                // 其余子卡片
                val otherCards = cardList.drop(1)
                // With four children, drop(1) passes the last three to the nested adapter, and a
                // single child leaves it empty. Lists.newArrayList copies them into a new
                // ArrayList.
                adapter.setItems(Lists.newArrayList(otherCards))
            }
        }
    }

    /**
     * This branches on the state of this holder's own video view.
     */
    private fun startOrResumeVideo() {
        // A playing video is not paused by a cover click; it opens the first child instead. The
        // middle branch covers every state that is neither started, normal nor completed, and
        // normal or completed views fall through to start().
        getBinding()?.videoView?.let {
            if (it.isStart) {
                // 当前正在播放，跳至详情
                RouterUtils.openCard(card)
            } else if (!it.isNormal && !it.isCompleted) {
                // 当前未播放，播放
                it.clickStartBottom()
            } else {
                // 当前暂停
                it.start()
            }
        }
    }

    /**
     * Shows or hides the play icon and duration label together; it is called only from the player
     * listener.
     */
    private fun setPlayControlsVisible(visible: Boolean) {
        getBinding()?.run {
            // 隐藏或显示播放按钮
            ivPlayIcon.visibility = if (visible) View.VISIBLE else View.GONE
            // 显示或隐藏视频时间
            tvVideoTime.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**********************************覆写 end********************************/
}
