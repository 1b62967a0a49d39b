/*
 * Shows a vertically swiped feed of videos fetched page by page from PaperService, with one shared
 * player layout that is moved into whichever page the pager settles on. onAfterCreated reads the
 * launch extras, sets up the views and requests the first page. Each response replaces the paging
 * cursor (pageNum, startTime, filterIds, hasNext) that the next request sends. Selecting a page
 * near the end loads more, and a settled scroll triggers playVideoAt. On destroy the player is
 * released unless picture-in-picture is active.
 */
package com.belvaren.zqzx.ui.verticalvideo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.VerticalViewPager
import androidx.viewpager.widget.ViewPager

import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping

import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.PipBody
import com.belvaren.zqzx.databinding.ActivityVertivalVideoBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.smartrefresh.header.EmptyHeaderView
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import io.reactivex.disposables.Disposable

import crash.RxUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import app.ext.showErrorState
import app.pip.PipManager
import app.ui2.ThreadUtils

class VerticalVideoActivity : BaseCompatActivity<ActivityVertivalVideoBinding>(),
    ViewPager.OnPageChangeListener {
    /**
     * Resume position for the first video played only; playVideoAt resets it to 0 after use.
     */
    private var videoProgress: Long = 0L
    private var contId: Long = 0L
    private var nodeId: Long = 0L
    /**
     * Passed to the first item of the first non-null list received, then cleared so later pages
     * never get it.
     */
    private var toComment: Boolean = false
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Paging cursor returned by the server and sent back unchanged on the next request.
     */
    private var filterIds: ArrayList<String> = arrayListOf()
    private var hasNext = true
    private var startTime: Long = 0L
    /**
     * Stops onPageSelected from starting a second request while one is in flight; both callbacks
     * clear it.
     */
    private var isPageLoading = false

    /**
     * -1 means nothing has played yet, so any settled position differs from it and starts
     * playback.
     */
    private var currentPosition = -1

    val adapter by lazy {
        VerticalVideoAdapter(supportFragmentManager)
    }
    /**
     * A single player view shared by all pages; playVideoAt detaches it and re-adds it to the
     * chosen page.
     */
    val videoViewLayout by lazy {
        VerticalVideoLayout(this)
    }

    /**
     * Collects the request disposables so they are tied to the activity lifecycle.
     */
    val controller: BaseController by lazy {
        BaseController(lifecycle)
    }

    override fun getGenericClass(): Class<ActivityVertivalVideoBinding> {
        return ActivityVertivalVideoBinding::class.java
    }

    override fun getLayoutResId(): Int = R.layout.activity_vertival_video

    private fun initStub() {
    }

    private fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            navigationBarColor(R.color.K2)
            statusBarDarkFont(false)
            init()
        }
    }

    /**
     * The extras must be read before loadVideos, because the request body is built from contId and
     * nodeId.
     */
    override fun onAfterCreated(state: Bundle?) {
        super.onAfterCreated(state)
        videoProgress = intent.getLongExtra("key_video_progress", 0L)
        contId = intent.getLongExtra("key_cont_id", 0L)
        toComment = intent.getBooleanExtra("key_to_comment", false)
        nodeId = intent.getLongExtra("key_node_id", 0L)
        binding?.stateLayout?.showContent()
        initImmersionBar()
        initStub()
        initRefreshLayout()
        initViewPager()
        loadVideos(initial = true)
        initStateLayout()
    }

    fun initStateLayout(){
        binding?.stateLayout?.setErrorClickListener {
            loadVideos(true)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Pull-to-refresh and load-more are both disabled; only setNoMoreData is called on this layout
     * later.
     */
    private fun initRefreshLayout() {
        binding?.refreshLayout?.setOnRefreshListener(null)
        binding?.refreshLayout?.setEnableAutoLoadMore(false)
        binding?.refreshLayout?.setRefreshHeader(EmptyHeaderView(this))
        binding?.refreshLayout?.setEnableLoadMore(false)
        binding?.refreshLayout?.setEnableRefresh(false)
    }

    /**
     * Only an initial load sends the launch contId; later pages send an empty string. The error
     * retry always passes true, and it reuses whatever pageNum is current.
     */
    fun loadVideos(initial: Boolean) {
        isPageLoading = true
        val map = HashMap<String, Any>()
        if (initial) {
            map["contId"] = contId
        } else {
            map["contId"] = ""
        }
        map["nodeId"] = nodeId
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        map["startTime"] = startTime
        map["filterIdArray"] = filterIds
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getVerticalVideoData(map)
            .map(SimpleMapping())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PageBody<NewsDetailBody>>() {
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    isPageLoading = false
                    binding?.stateLayout?.showErrorState(2, throwable)
                }

                override fun doNext(element: PageBody<NewsDetailBody>) {
                    isPageLoading = false
                    binding?.stateLayout?.showContent()
                    if (pageNum == 1) {
                        //初始后加载视频
                        ThreadUtils.postDelayed(this, 200) {
                            playVideoAt(0)
                        }
                    }
                    binding?.refreshLayout?.setNoMoreData(!element.hasNext)
                    pageNum = element.nextPageNum
                    startTime = element.startTime
                    hasNext = element.hasNext
                    // A null filter array resets the cursor to an empty list instead of keeping
                    // the old ids.
                    filterIds = element.filterIdArray ?: arrayListOf()
                    element.list?.let {
                        if (it.isNotEmpty()) {
                            it[0].apply {
                                this.toComment = this@VerticalVideoActivity.toComment
                            }
                        }
                        adapter.addItems(it)
                        toComment = false
                    }
                }

                // The subscription is registered with the controller as soon as it starts.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        controller.disposables.add(it)
                    }
                }

            })
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPageSelected(position: Int) {
        // Prefetch rule: with 20 loaded items, selecting position 15 (15 >= 20 - 5) requests the
        // next page.
        if (hasNext && !isPageLoading && position >= adapter.count - 5) {
            loadVideos(false)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // 0 is the idle state, so playback switches only after a swipe fully settles, not during
        // the drag.
        if (state == 0) {
            val currentItem = binding!!.viewPager.currentItem
            if (currentItem != currentPosition) {
                playVideoAt(currentItem)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!PipManager.getInstance().isActive) {
            videoViewLayout.release()
        }
    }

    fun initViewPager() {
        binding?.viewPager?.adapter = adapter
        binding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Finds the pager child whose Int tag equals position and moves the player into that child's
     * videoContainer. If no child has that tag, nothing plays and currentPosition is unchanged.
     */
    fun playVideoAt(position: Int) {
        binding!!.run {
            for (i in 0 until viewPager.childCount) {
                val childAt = viewPager.getChildAt(i)
                val tag = childAt.tag as? Int ?: continue
                if (position == tag) {
                    videoViewLayout.release()
                    detachFromParent(videoViewLayout)
                    val videoContainer = childAt.findViewById<ViewGroup>(R.id.videoContainer)
                    videoContainer.addView(videoViewLayout)
                    val video = adapter.getItemData(position).video
                    // A video with no URL is passed to the player as an empty string.
                    val videoUrl = video?.url ?: ""
                    videoViewLayout.playVideo(videoUrl, videoProgress)
                    videoProgress = 0
                    currentPosition = position
                    break
                }
            }
        }
    }

    /**
     * Sets the navigationBars view height to the bottom inset, or dp10 when the inset is 0, and
     * zeroes the decor view's bottom padding. runCatching swallows any exception thrown while
     * setting up the listener.
     */
    override fun windowInsets() {
        kotlin.runCatching {
            binding?.navigationBars?.let { navigationBars ->
                ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                    val navigationBarsInsets =
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    navigationBars.layoutParams.height =
                        if (navigationBarsInsets.bottom <= 0) DimensionCache.getInstance().dp10 else navigationBarsInsets.bottom
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
                    insets
                }
            }
        }

    }

    /**
     * A view can have only one parent, so the shared player must be removed before addView puts it
     * in another page.
     */
    fun detachFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * Null ids fall back to the activity's own ids. The shared video view goes to
     * picture-in-picture, which is why onDestroy skips release while picture-in-picture is active.
     */
    fun openPip(contId: Long?, nodeId: Long?) {
        PipManager.getInstance().openPip(
            this,
            PipBody(
                contId ?: this.contId,
                nodeId ?: this.nodeId,
                5
            ), videoViewLayout.binding.videoView
        )
    }
}
