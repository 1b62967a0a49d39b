/*
 * Renders one news card from a CardBody in a RecyclerView row and keeps its audio button in step
 * with the shared AudioGlobalManager. bindData fills the image, HTML title, time, tag and the
 * extras chosen by the constructor's type string each time the row is bound. Click listeners set
 * up once in init read the current data through getData, so they act on whatever card is bound at
 * click time. getTypeLabel's numeric codes tie the follow label shown in bindData to the screen
 * the follow row opens. The holder registers as an audio listener on attach and unregisters on
 * detach, and each state change re-runs refreshAudioState.
 */
package com.belvaren.zqzx.ui.holder

import android.app.Activity
import android.graphics.Rect
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleCoroutineScope
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard102VhBinding
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.AudioGlobalUtils
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import app.util.DurationUtil
import app.util2.ActivityUtils
import app.image.ImageLoader
import app.analytics.QuickTrackingEventUtils
import kotlinx.coroutines.runBlocking

class Card102VH(
    itemView: View,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val type: String? = null,
    private val sourceTag: String? = null,
) : ViewHolderViewBindingWrapper<ItemCard102VhBinding, CardBody>(itemView), View.OnAttachStateChangeListener,
    IAudioListener {

    /**
     * 获取T1颜色
     */
    private fun getPrimaryColor(view: View): Int {
        return ResourcesCompat.getColor(view.resources, R.color.T1, null)
    }

    /**
     * 获取J1颜色
     */
    private fun getSecondaryColor(view: View): Int {
        return ResourcesCompat.getColor(view.resources, R.color.J1, null)
    }

    /**
     * Resolved once from itemView's resources on first use. Read cards (readTag true) get the T1
     * color and unread cards get J1, both in bindData and right after a click.
     */
    private val primaryColor by lazy {
        getPrimaryColor(itemView)
    }

    private val secondaryColor by lazy {
        getSecondaryColor(itemView)
    }

    /**
     * 获取关注内容的类型及展示文本
     */
    fun getTypeLabel(): Pair<Int, String>? {
        // Checks nodeInfo, tagInfo, userInfo and specialInfo in that order, and the first non-null
        // one wins. A card with both tagInfo and userInfo therefore gets code 2. Codes are 1
        // channel, 2 tag, 3 plain user, 5 user whose node flag is true, and 4 topic. Only code 3
        // uses the bare nickname with no prefix. Returns null when there is no data or none of the
        // four is set.
        return getData()?.let {
            when {
                it.nodeInfo != null -> 1 to "频道·${it.nodeInfo?.name ?: ""}"
                it.tagInfo != null -> 2 to "标签·${it.tagInfo?.name ?: ""}"
                it.userInfo != null -> if (it.userInfo?.node == true) 5 to "栏目·${it.userInfo?.nickname ?: ""}" else 3 to (it.userInfo?.nickname
                    ?: "")
                it.specialInfo != null -> 4 to "专题·${it.specialInfo?.name ?: ""}"
                else -> null
            }
        }
    }

    private fun getPrimaryColorValue() = primaryColor

    private fun getSecondaryColorValue() = secondaryColor

    init {
        getBinding()?.let {
            it.root.setOnClickListener { view ->
                getData()?.let { data ->
                    AudioGlobalManager.cacheAudioList(this, getData())
                    RouterUtils.openCardDetail(data)
                    //记录文章阅读记录
                    runBlocking { RecordReadHelper.recordReadArticle(lifecycleScope, data.contId.toString()) }
                    // The flag is kept on the data object itself, so a later bindData of the same
                    // card keeps the read color.
                    data.readTag = true
                    getBinding()?.tvTitle?.setTextColor(getPrimaryColorValue())
                }
            }
            it.llNode.setOnClickListener { view ->
                RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
            }
            // Codes 3 and 5 both open the user's home page. Code 4 converts the topic's nodeId
            // text to a long, passing an empty string when it is missing.
            it.llFollowContent.setOnClickListener { view ->
                getTypeLabel()?.let { typeLabel ->
                    when (typeLabel.first) {
                        1 -> {
                            RouterUtils.openNode(getData()?.nodeInfo)
                        }
                        2 -> {
                            RouterUtils.openRecTag(getData()?.tagInfo)
                        }
                        3 -> {
                            RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
                        }
                        5 -> {
                            RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
                        }
                        4 -> {
                            RouterUtils.openSubjectDetail(DurationUtil.toLong(getData()?.specialInfo?.nodeId ?: ""))
                        }
                        else -> {
                            RouterUtils.openCardDetail(getData())
                        }
                    }
                }
            }
            // The whole handler is skipped when sourceTag is null or empty. When the home screen
            // is showing, the click is tracked first.
            it.includedBottom.flAudioPlay.setOnClickListener { view ->
                if (sourceTag.isNullOrEmpty().not()) {
                    /*上报语音播放*/
                    if (BundleUtils.isMainHomeShowing(itemView.context)) {
                        QuickTrackingEventUtils.trackHomeClick(itemView.context, getData())
                    }
                    val presentContId = AudioGlobalManager.instance().isPause(getData()?.contId?.toString())
                    if (presentContId) {
                        //当前内容有数据在播放
                        //执行暂停/播放
                        AudioGlobalManager.instance().playBtnClick()
                    } else {
                        //当前内容没有数据在播放
                        val topActivity: Activity? = ActivityUtils.getTopActivity()
                        topActivity?.let { activity ->
                            (bindingAdapter as? NewsCardAdapter)?.let {
                                // A new playlist is built from the adapter's cards, starting at
                                // this holder's absolute position. Nothing plays if there is no
                                // top activity or the adapter is not a NewsCardAdapter.
                                AudioGlobalManager.instance()
                                    .playAudioList(
                                        activity,
                                        AudioGlobalUtils.getVoiceList(it.cards, absoluteAdapterPosition),
                                        sourceTag
                                    )
                            }
                        }
                    }
                }
            }

        }
        // These attach and detach callbacks drive audio listener registration for this holder.
        itemView.addOnAttachStateChangeListener(this)
    }

    /**
     * 顶部用户信息展示
     */
    private fun showUserInfo() {
        // Shows the user header and cuts the container's top padding to dp8, replacing the dp16
        // that bindData set just before.
        getBinding()?.let { binding ->
            with(binding) {
                llNode.visibility = View.VISIBLE
                clContainer.setPadding(
                    clContainer.paddingLeft,
                    DimensionCache.instance.dp8,
                    clContainer.paddingRight,
                    clContainer.paddingBottom
                )
                tvUserName.text = getData()?.userInfo?.nickname
                ImageLoader.getInstance().displayImage(getData()?.userInfo?.pic, ivUserPic, ImageLoader.errorOptions())
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard102VhBinding> {
        return ItemCard102VhBinding::class.java
    }

    /**
     * Holders are reused, so the image, time, audio button, follow row, user row and top padding
     * are set explicitly on every bind rather than left from the previous card.
     */
    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        body?.let {
            getBinding()?.let { binding ->
                if (body.pic.isNullOrEmpty().not()) {
                    binding.cardImage.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayImage(body.pic, binding.cardImage, ImageLoader.listOptions())
                } else {
                    binding.cardImage.visibility = View.GONE
                }
                binding.waterMark.setWaterMark(body.waterMark)
                binding.tvTitle.text = Html.fromHtml(body.name ?: "", Html.FROM_HTML_MODE_COMPACT)
                binding.tvTitle.setTextColor(if (body.readTag) getPrimaryColorValue() else getSecondaryColorValue())
                if (TextUtils.isEmpty(body.pubTime))
                    binding.includedBottom.tvTime.visibility = View.GONE
                else {
                    binding.includedBottom.tvTime.visibility = View.VISIBLE
                    binding.includedBottom.tvTime.text = body.pubTime
                }
                binding.includedBottom.tvTag.text = HtmlCompat.fromHtml(ValueChecks.getCardDisplayName(body), HtmlCompat.FROM_HTML_MODE_COMPACT)
                // The audio button's visibility has to be set before refreshAudioState runs,
                // because that method only updates icons while the button is visible.
                binding.includedBottom.flAudioPlay.visibility = if (body.voiceInfo?.isHasVoice == true) View.VISIBLE else View.GONE
                //设置语音播放按钮
                refreshAudioState(body)
                // The default tag width is dp105; the readHistory branch below narrows it to dp65.
                binding.includedBottom.tvTag.maxWidth = DimensionCache.instance.dp105
                when (type) {
                    "readHistory" -> {
                        binding.includedBottom.tvTag.maxWidth = DimensionCache.instance.dp65
                    }
                    "collect" -> {
                        binding.includedBottom.close.visibility = View.VISIBLE
                    }
                    "SEARCH" -> {
                        binding.tvSearchDesc.text = HtmlCompat.fromHtml(body.summary ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                        // The description shows only when the HTML-parsed summary is non-empty.
                        binding.tvSearchDesc.visibility = if (binding.tvSearchDesc.text.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                    "SEARCH_HOT_NEWS" -> {
                        binding.tvNumber.visibility = View.VISIBLE
                        // order is 1-based. Positions 0, 1 and 2 show "1" to "3" in color G, and
                        // position 4 shows "5" in color n.
                        val order = position + 1
                        with(binding.tvNumber) {
                            when (order) {
                                1, 2, 3 -> {
                                    setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.G, null))
                                    text = order.toString()
                                }
                                else -> {
                                    setTextColor(ResourcesCompat.getColor(itemView.resources, R.color.n, null))
                                    text = order.toString()
                                }
                            }
                        }
                    }
                    else -> {
                        binding.tvNumber.visibility = View.GONE
                    }
                }
                // Both header rows are hidden and the top padding reset to dp16 before the
                // cardMode switch, which may show one of them again.
                binding.llFollowContent.visibility = View.GONE
                binding.llNode.visibility = View.GONE
                binding.clContainer.setPadding(
                    binding.clContainer.paddingLeft,
                    DimensionCache.instance.dp16,
                    binding.clContainer.paddingRight,
                    binding.clContainer.paddingBottom
                )
                // Mode 187 shows the user header only for label code 3. Any other code, including
                // null, shows the follow row with getTypeLabel's text. Mode 200 always shows the
                // user header, and any other mode shows neither row.
                when (body.cardMode) {
                    187 -> {
                        val typeLabel = getTypeLabel()
                        when (typeLabel?.first) {
                            3 -> {
                                showUserInfo()
                            }
                            else -> {
                                binding.llFollowContent.visibility = View.VISIBLE
                                binding.tvFollowTag.text = typeLabel?.second
                            }
                        }
                    }
                    200 -> {
                        showUserInfo()
                    }
                }
            }
        }
    }

    /**
     * 刷新语音状态
     */
    fun refreshAudioState(data: CardBody) {
        getBinding()?.apply {
            // A playing card shows the running animation in place of the static icon. Otherwise
            // the static icon returns and the animation is cancelled.
            if (includedBottom.flAudioPlay.visibility == View.VISIBLE) {
                if (AudioGlobalManager.instance().isPlaying(data.contId.toString())) {
                    includedBottom.ivAudio.visibility = View.GONE
                    includedBottom.audioPlay.visibility = View.VISIBLE
                    includedBottom.audioPlay.playAnimation()
                } else {
                    includedBottom.ivAudio.visibility = View.VISIBLE
                    includedBottom.audioPlay.visibility = View.GONE
                    includedBottom.audioPlay.cancelAnimation()
                }
            }
        }
    }


    override fun getAudioPosition(): Rect {
        return Rect()
    }

    override fun getContId(): String {
        return ""
    }

    /**
     * The info and isPlaying arguments are ignored. The state is re-queried from the manager for
     * the currently bound card, so one callback can refresh every attached holder.
     */
    override fun onAudioStateChange(info: VoiceInfo?, isPlaying: Boolean) {
        getData()?.let {
            refreshAudioState(it)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        /*注册语音监听*/
        AudioGlobalManager.instance().registerAudioListener(this)
    }

    /**
     * Unregistering on detach means holders scrolled off screen are no longer in the manager's
     * listener set.
     */
    override fun onViewDetachedFromWindow(v: View) {
        /*注销语音监听*/
        AudioGlobalManager.instance().unregisterAudioListener(this)
    }
}
