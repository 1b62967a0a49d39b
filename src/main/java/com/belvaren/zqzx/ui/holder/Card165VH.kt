/*
 * Binds a CardBody to a news card that has an image, a title and an optional audio button, and
 * keeps that button in step with global audio playback. The holder is registered with
 * AudioGlobalManager while its root view is attached. On each state change it re-reads the bound
 * card and shows an animated icon instead of the static one when that card's contId is playing.
 * Tapping the card caches the audio list and opens the detail page. Tapping the audio button
 * resumes a paused voice or starts a list built from the adapter's cards at this position.
 */
package com.belvaren.zqzx.ui.holder

import android.graphics.Rect
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.util2.ActivityUtils
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard165VhBinding
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.AudioGlobalUtils
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import router.gotoPlayerDetailPage
import app.analytics.QuickTrackingEventUtils

/**
 * The read and unread title colours are resolved lazily from the root view's resources and reused
 * for every later bind of this holder.
 */
@Suppress("PrivatePropertyName")
internal class Card165VH(b: View, private val tag: String? = null) :
    ViewHolderViewBindingWrapper<ItemCard165VhBinding, CardBody>(b),
    View.OnAttachStateChangeListener,
    IAudioListener {

    // 当使用某属性时，才去获取值
    private val _unreadColor: Lazy<Int> = lazy {
        b.resolveUnreadColor()
    }
    private val _readColor: Lazy<Int> = lazy {
        b.resolveReadColor()
    }

    init {
        getBinding()?.root?.setOnClickListener { onCardClick(this, it) }
        getBinding()?.includedBottom?.run {
            flAudioPlay.setOnClickListener { view ->
                onAudioPlayClick(this@Card165VH, b, view)
            }
        }
        // onViewAttachedToWindow registers with AudioGlobalManager and onViewDetachedFromWindow
        // unregisters, so the holder is registered only while it is attached.
        b.addOnAttachStateChangeListener(this)
    }

    override fun getBindingClass(): Class<ItemCard165VhBinding> {
        return ItemCard165VhBinding::class.java
    }

    override fun bind(body: CardBody?, pos: Int) {
        super.bind(body, pos)

        body ?: return
        val b = getBinding() ?: return

        ImageLoader.getInstance().displayImage(body.pic, b.ivImage, ImageLoader.listOptions())

        // readTag selects the read colour. The first bind resolves the lazy colour values here.
        b.tvTitle.setTextColor(if (body.readTag) readColor else unreadColor)
        b.tvTitle.text = body.name

        b.includedBottom.tvTime.text = body.pubTime
        b.includedBottom.tvTag.text = ValueChecks.getCardDisplayName(body)

        // The button shows only when isHasVoice is true; a null voiceInfo hides it.
        b.includedBottom.flAudioPlay.isVisible = body.voiceInfo?.isHasVoice == true

        // 根据播放状态刷新音频按钮
        updateAudioState(body)
    }

    override fun getContId(): String {
        return ""
    }

    /**
     * 处理音频 Toggle-Btn
     */
    private fun updateAudioState(body: CardBody) {
        val b = getBinding() ?: return
        // A hidden button is left untouched, so cards without a voice skip the playing lookup.
        if (b.includedBottom.flAudioPlay.isVisible) {

            // Playing state is looked up by the card's contId as a string. Exactly one of ivAudio
            // and the animated audioPlay ends up visible.
            val isPlaying = AudioGlobalManager.instance().isPlaying(body.contId.toString())
            b.includedBottom.ivAudio.isVisible = !isPlaying
            b.includedBottom.audioPlay.isVisible = isPlaying

            if (isPlaying) {
                b.includedBottom.audioPlay.playAnimation()
            } else {
                b.includedBottom.audioPlay.cancelAnimation()
            }

        }

    }

    override fun onAudioStateChange(vi: VoiceInfo?, isPlaying: Boolean) {
        // The voice info and flag passed in are ignored. Each registered holder re-checks its own
        // bound card, which also stops the animation on cards that have stopped playing.
        getData()?.let { updateAudioState(it) }
    }

    override fun getAudioPosition(): Rect {
        return Rect()
    }

    override fun onViewAttachedToWindow(v: View) {
        AudioGlobalManager.instance().registerAudioListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        AudioGlobalManager.instance().unregisterAudioListener(this)
    }

    private val unreadColor: Int
        get() = _unreadColor.value

    private val readColor: Int
        get() = _readColor.value

    companion object {
        private fun View.resolveUnreadColor(): Int {
            return ResourcesCompat.getColor(resources, R.color.J1, null)
        }

        private fun View.resolveReadColor(): Int {
            return ResourcesCompat.getColor(resources, R.color.T1, null)
        }

        private fun onCardClick(vh: Card165VH, b: View) {
            // The audio list is cached for this holder and card before the detail page opens.
            AudioGlobalManager.cacheAudioList(vh, vh.getData())
            gotoPlayerDetailPage(vh.getData())
            CdpAutoTrackHelper.trackViewOnClick(b)
        }

        private fun onAudioPlayClick(
            vh: Card165VH,
            b: View,
            playView: View
        ) {
            // Without a tag, the click is only tracked and no audio is started or resumed.
            if (vh.tag.isNullOrEmpty()) {
                CdpAutoTrackHelper.trackViewOnClick(playView)
                return
            }
            val ctx = b.context
            if (BundleUtils.isMainHomeShowing(ctx)) {
                QuickTrackingEventUtils.trackHomeClick(ctx, vh.getData())
            }

            val voiceId = vh.getData()?.contId?.toString()
            // If this card's voice is paused, the click goes to playBtnClick instead of building a
            // new list.
            if (AudioGlobalManager.instance().isPause(voiceId)) {
                AudioGlobalManager.instance().playBtnClick()
            } else {
                // A new list needs a top activity and a NewsCardAdapter; without them nothing
                // plays, but the click is still tracked. The list is built from all of the
                // adapter's cards together with this holder's absolute position.
                ActivityUtils.getTopActivity()?.let {
                    val adapter = vh.bindingAdapter
                    if (adapter is NewsCardAdapter) {
                        AudioGlobalManager.instance().playAudioList(
                            it,
                            AudioGlobalUtils.getVoiceList(adapter.cards, vh.absoluteAdapterPosition),
                            vh.tag
                        )
                    }
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(playView)
        }
    }

}
