/*
 * Shows a news card with a title, up to three images, a tag, a time and an audio button, and keeps
 * the audio button in step with the global audio player. While its view is attached, the holder is
 * registered as an audio listener, so every state change reruns updateAudioState for the bound
 * card. Tapping the content caches the audio list, navigates, records the read and recolours the
 * title. Tapping the audio button resumes this card if it is paused; otherwise it starts a
 * playlist built from the enclosing NewsCardAdapter's cards. readTag on the card body carries the
 * read state into later binds.
 */
package com.belvaren.zqzx.ui.holder

import app.util2.ActivityUtils
import app.analytics.QuickTrackingEventUtils
import android.graphics.Rect
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard163VhBinding
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.AudioGlobalUtils
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ValueChecks
import app.image.ImageLoader
import kotlinx.coroutines.runBlocking
import app.constants.RouterUtils

/**
 * A null or empty audioId makes the audio button do nothing, and lifecycleScope is the scope
 * handed to read recording.
 */
class Card163VH(
    itemView: View,
    val lifecycleScope: LifecycleCoroutineScope,
    val audioId: String? = null
) :
    ViewHolderViewBindingWrapper<ItemCard163VhBinding, CardBody>(itemView), IAudioListener,
    View.OnAttachStateChangeListener {

    /**
     * Registration is tied to attach and detach rather than to bind, so the holder only gets audio
     * callbacks while its view is attached.
     */
    init {
        binding?.apply {
            root.setOnClickListener { onContentClick(this@Card163VH) }
            includedBottom.flAudioPlay.setOnClickListener { onAudioClick(this@Card163VH) }
        }

        // for IAudioListener
        itemView.addOnAttachStateChangeListener(this)
    }

    private companion object {

        private fun onContentClick(vh: Card163VH) {
            // 点击进详情
            val body = vh.getData()
            // Without bound data, a tap does nothing.
            if (body != null) {
                // 缓存音频列表
                AudioGlobalManager.cacheAudioList(vh, vh.getData())

                RouterUtils.navigate(body)
                // runBlocking waits for recordReadArticle to finish before readTag is set and the
                // title is recoloured.
                runBlocking {
                    RecordReadHelper.recordReadArticle(
                        vh.lifecycleScope,
                        body.contId.toString()
                    )
                }
                // The flag is stored on the body itself, so a later bindData of the same body
                // picks readColor.
                body.readTag = true
                vh.binding?.apply {
                    tvTitle.setTextColor(vh.readColor)
                }
            } else return

        }

        private fun onAudioClick(vh: Card163VH) {
            // Without an audio id, a click neither tracks nor plays anything.
            if (vh.audioId.isNullOrEmpty()) return
            val context = vh.itemView.context
            // The click is tracked only while the main home screen is showing.
            if (BundleUtils.isMainHomeShowing(context)) {
                QuickTrackingEventUtils.trackHomeClick(
                    context,
                    vh.getData()
                )
            }
            //判断是暂停状态还是播放状态，如果暂停，则播放
            if (AudioGlobalManager.instance().isPause(vh.getData()?.contId?.toString()))
                // A paused card is resumed in place rather than rebuilding a playlist.
                AudioGlobalManager.instance().
                   playBtnClick()
            else {
                // A playlist starts only when there is a top activity and the holder's adapter is
                // a NewsCardAdapter; otherwise the click does nothing.
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity != null) {
                    ((vh?.bindingAdapter) as? NewsCardAdapter)?.let {
                        // The voice list is built from the adapter's cards and this holder's
                        // absolute position, and audioId picks the item within it.
                        AudioGlobalManager.instance()
                            .playAudioList(
                                topActivity,
                                AudioGlobalUtils.getVoiceList(
                                    it.cards,
                                    vh.absoluteAdapterPosition
                                ), vh.audioId
                            )
                    }
                }
            }
        }

        /**
         * 获取未读状态的新闻标题字体色
         */
        private fun View.resolveUnreadColor(): Int {
            return ResourcesCompat.getColor(resources, R.color.J1, null)
        }

        /**
         * 获取已读状态的新闻标题字体色
         */
        private fun View.resolveReadColor(): Int {
            return ResourcesCompat.getColor(resources, R.color.T1, null)
        }
    }

    /**
     * Each colour is resolved once per holder, on first use by a bind or a click.
     */
    val readColor by lazy { itemView.resolveReadColor() }
    val unreadColor by lazy { itemView.resolveUnreadColor() }

    /**
     * 更新音频播放动画
     */
    private fun updateAudioState(body: CardBody) {
        binding?.apply {
            // Only a visible audio button is updated; bindData sets that visibility from voiceInfo
            // before calling this method.
            if (includedBottom.flAudioPlay.visibility == View.VISIBLE) {
                // Playing shows and starts the animation and hides the static icon; any other
                // state does the reverse and cancels the animation.
                if (AudioGlobalManager.instance()
                        .isPlaying(body.contId.toString())
                ) {
                    includedBottom.ivAudio.visibility =
                        View.GONE
                    includedBottom.audioPlay.visibility =
                        View.VISIBLE
                    includedBottom.audioPlay.playAnimation()
                } else {
                    includedBottom.ivAudio.visibility =
                        View.VISIBLE
                    includedBottom.audioPlay.visibility =
                        View.GONE
                    includedBottom.audioPlay.cancelAnimation()
                }
            }
        }
    }

    override fun getAudioPosition(): Rect {
        return Rect()
    }

    override fun getContId() = ""

    /**
     * The info and flag arguments are ignored; the holder re-reads the player's state for its own
     * card.
     */
    override fun onAudioStateChange(info: VoiceInfo?, flag: Boolean) {
        val body = getData() ?: return
        updateAudioState(body)
    }

    /**
     * Pairs with the unregister in onViewDetachedFromWindow, so each attach adds the holder once
     * and each detach removes it.
     */
    override fun onViewAttachedToWindow(v: View) {
        AudioGlobalManager.instance().registerAudioListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        AudioGlobalManager.instance().unregisterAudioListener(this)
    }

    // ViewHolderWrapper implementations

    override fun getBindingClass(): Class<ItemCard163VhBinding> {
        return ItemCard163VhBinding::class.java
    }

    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        if (body == null) return

        binding?.apply {
            // The colour is set on every bind because a recycled holder may still carry the
            // previous card's colour.
            tvTitle.setTextColor(if (body.readTag) readColor else unreadColor)
            tvTitle.text = body.name
            val options = ImageLoader.listOptions()
            val picList = body.picList
            if (picList != null) {
                // Only indices 0 to 2 have image views, so extra URLs are ignored, and image views
                // beyond the list's size are not touched in this bind.
                for (i in picList.indices) {
                    when (i) {
                        0 -> {
                            ImageLoader.instance.displayImage(
                                picList[i], ivImage1,
                                options
                            )
                        }

                        1 -> {
                            ImageLoader.instance.displayImage(
                                picList[i], ivImage2,
                                options
                            )
                        }

                        2 -> {
                            ImageLoader.instance.displayImage(
                                picList[i], ivImage3,
                                options
                            )
                        }
                    }
                }
            }

            includedBottom.tvTag.text = ValueChecks.getCardDisplayName(body)
            includedBottom.tvTime.text = body.pubTime

            // This must run before updateAudioState, which reads this visibility to decide whether
            // to update anything.
            includedBottom.flAudioPlay.visibility =
                if (body.voiceInfo?.isHasVoice == true) View.VISIBLE else View.GONE

            // 比较contId确定是否在播放状态
            updateAudioState(body)

        }
    }
}
