/*
 * Shows a paged news-flash list in a RecyclerView with sticky headers, pull-to-refresh and
 * load-more, and lets the user play the voice clips found in the loaded items. Every load goes
 * through NewsFlashRequest: its success callback shows the content state, finishes the refresh
 * indicators, rebuilds or extends voiceList and replaces or appends adapter data, while its
 * failure callback shows an error state and a toast. The first load starts in onLazyLoad, and
 * later ones come from the refresh layout, the state layout's retry clicks and
 * scrollTopAndRefresh. The fragment hears AudioGlobalManager only between onResume and onPause,
 * and mirrors playback by swapping the top audio button with its animation view.
 */
package com.belvaren.zqzx.ui.flash

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import com.gyf.immersionbar.ImmersionBar
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.body.NewsFlashBody
import com.belvaren.zqzx.databinding.FragmentNewsFlashContentBinding
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsFlashContentAdapter
import com.belvaren.zqzx.ui.main.fragment.home.controller.NewsFlashRequest
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.widget.sticky.StickyHeadersLinearLayoutManager
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import scroll.ScrollTopRefresher
import app.lifecycle.ToastUtils

/**
 * 新闻快讯内容
 */
class NewsFlashContentFragment : LazyXCompatFragment<FragmentNewsFlashContentBinding>(), ScrollTopRefresher, IAudioListener {
    /**
     * Empty string when the fragment has no arguments or no "key_cont_id" entry, including when
     * newInstance was given null.
     */
    private var contId: String? = null
    /**
     * Playlist built from the loaded items, handed to AudioGlobalManager when the audio button is
     * tapped.
     */
    private val voiceList = arrayListOf<VoiceInfo>()
    val adapter: NewsFlashContentAdapter by lazy {
        NewsFlashContentAdapter("NEWS_FLASH", lifecycleScope, childFragmentManager)
    }
    val controller: NewsFlashRequest by lazy {
        NewsFlashRequest(lifecycleScope)
    }
    /**
     * requireContext() throws if the fragment is not attached, so this must first be read after
     * onAttach, as initView does.
     */
    val layoutManager: StickyHeadersLinearLayoutManager<NewsFlashContentAdapter> by lazy {
        StickyHeadersLinearLayoutManager<NewsFlashContentAdapter>(requireContext(), LinearLayoutManager.VERTICAL, false).apply {
            setStickyListener(StickyHeaderCallback())
        }
    }

    override fun getGenericClass(): Class<FragmentNewsFlashContentBinding> = FragmentNewsFlashContentBinding::class.java

    override fun getLayoutResId(): Int = R.layout.o2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Example: newInstance(null) stores a null string, so getString returns null and contId
        // becomes "".
        contId = arguments?.getString("key_cont_id") ?: ""
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            val immersionBar = ImmersionBar.with(this@NewsFlashContentFragment, false)
            immersionBar.titleBar(topBalckLayout)
            immersionBar.init()

            topBlackBack.setOnClickListener(::onBackClick)
            stateSwitchLayout.setSvrMsgClickListener(::onSvrMsgClick)
            stateSwitchLayout.setErrorClickListener(::onErrorClick)
            stateSwitchLayout.setEmptyClickListener(::onEmptyClick)

            // 刷新加载
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData(refresh = true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData(refresh = false)
                }
            })

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            topBtAudio.setOnClickListener(::onAudioClick)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Passes refresh = false; whether the result replaces or appends adapter data is decided
        // by the firstRequest flag the controller returns, not by this argument.
        loadData(false)
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so callbacks only arrive while the fragment is
        // resumed.
        AudioGlobalManager.instance().registerAudioListener(this)
        // Changes while paused were not heard, so the animation is brought in line on resume.
        AudioGlobalManager.instance().run { updateVoiceAnimation(isPlaying(currentContId)) }
    }

    override fun onPause() {
        super.onPause()
        AudioGlobalManager.instance().unregisterAudioListener(this)
    }

    private fun collectVoiceInfo(refresh: Boolean, data: ArrayList<NewsFlashBody>?) {
        if (refresh) {
            // On a first request the playlist is rebuilt; otherwise new clips are appended after
            // earlier pages.
            voiceList.clear()
        }
        data?.forEach {
            it.timeList?.forEach {
                // Only entries with a non-empty voiceUrl become VoiceInfo items. For example, two
                // bodies whose timeList entries hold three non-empty voiceUrls in all add three
                // items. Equal URLs are not filtered out.
                if (!it.voiceUrl.isNullOrEmpty()) {
                    voiceList.add(VoiceInfo().apply {
                        // contId and src both take the URL.
                        contId = it.voiceUrl
                        src = it.voiceUrl
                        title = getString(R.string.l0)
                    })
                }
            }
        }
    }

    override fun onAudioStateChange(voiceInfo: VoiceInfo?, isStart: Boolean) {
        updateVoiceAnimation(isStart)
    }

    private fun updateVoiceAnimation(isStart: Boolean) {
        binding?.run {
            Logger.debug("startVoiceAnimation :$isStart")
            // Exactly one of the two views is visible: the animation while playing, the button
            // otherwise.
            if (isStart) {
                topBtAudio.isVisible = false
                topAudio.isVisible = true
            } else {
                topBtAudio.isVisible = true
                topAudio.isVisible = false
            }
        }
    }

    override fun scrollTopAndRefresh(key: String) {
        // The key is only logged and does not change what happens.
        Logger.debug("key:$key")
        binding?.run {
            // If either check on refreshLayout holds, neither the scroll nor autoRefresh(100) runs.
            if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
                return
            }
            recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
            refreshLayout.autoRefresh(100)
        }
    }

    override fun getAudioPosition(): Rect = Rect()

    override fun getContId(): String = contId.orEmpty()

    private fun loadData(refresh: Boolean) {
        controller.requestNewsFlash(refresh, { hasMore, firstRequest, data ->
            ViewStateUtils.showContentState(binding?.stateSwitchLayout)
            ViewStateUtils.finishRefreshLoadMore(binding?.refreshLayout, hasMore)
            collectVoiceInfo(firstRequest, data) // 提取语音列表
            if (firstRequest) {
                // A null data list is replaced by an empty list, so the adapter still receives
                // hasMore.
                adapter.replaceData(data ?: Lists.newArrayList(), hasMore)
            } else {
                adapter.appendData(data ?: Lists.newArrayList(), hasMore)
            }
        }, {
            // The state code depends on whether the failure is flagged as an API error.
            binding?.stateSwitchLayout?.switchState(if (it.isApi) 5 else 2)
            ViewStateUtils.finishRefreshAndLoad(binding?.refreshLayout)
            ToastUtils.show(it.message)
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(contId: String?): NewsFlashContentFragment = NewsFlashContentFragment().apply {
            arguments = Bundle().apply {
                putString("key_cont_id", contId)
            }
        }
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSvrMsgClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onErrorClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onEmptyClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Hands the whole playlist to the manager and starts with its first clip. An empty playlist,
     * such as before any clip has loaded, only shows a toast.
     */
    private fun onAudioClick(view: View) {
        if (voiceList.isNotEmpty()) {
            AudioGlobalManager.instance().addData(requireActivity(), voiceList)
            AudioGlobalManager.instance().clickAudioStart(requireActivity(), voiceList[0])
        } else {
            ToastUtils.show("当前没有可以播放的音频")
        }
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

}
