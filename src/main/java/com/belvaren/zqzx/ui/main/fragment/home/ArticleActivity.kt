/*
 * Shows a scrolling list of news cards for one of three sources, picked by the "key_to" intent
 * extra, under a top bar with back, share, title and follow controls. onAfterCreated reads the
 * extras, picks a FullCardsLoader, wires the views and starts the first load. Pull-to-refresh,
 * load-more and the empty and error retry taps all go through loadData. Each successful load
 * updates the share target, title and follow state, then replaces or appends cards; failures toast
 * and show the error state only over an empty list. AutoPlayerHelper is attached to the list,
 * asked to play after fresh loads and on resume, and detached on destroy.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.activity.SwipeCompatActivity
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ActivityArticleBinding
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.controller.FullCardsLoader
import com.belvaren.zqzx.ui.main.fragment.home.controller.NodeNewsPageRequest
import com.belvaren.zqzx.ui.main.fragment.home.controller.NodeNewsRequest
import com.belvaren.zqzx.ui.main.fragment.home.controller.TagArticleRequest
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.belvaren.zqzx.util.StringUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ui2.ThreadUtils
import app.lifecycle.ToastUtils

/**
 * Card list of a channel, a node or a tag, chosen by the "key_to" extra.
 */
class ArticleActivity : SwipeCompatActivity<ActivityArticleBinding>() {
    /**
     * Accepted values of the "key_to" extra; only CHANNEL and TAG_NG get their own loader, and
     * NODE shares the else branch below.
     */
    companion object {
        const val CHANNEL = 1
        const val NODE = 2
        const val TAG_NG = 3
    }

    /**
     * Assigned once in onAfterCreated; while null, loadData does nothing.
     */
    private var loader: FullCardsLoader? = null

    /**
     * Replaced by every successful load with whatever the loader returns, null included; the share
     * button does nothing while it is null.
     */
    private var shareBody: ShareBody? = null
    private var autoPlayerHelper: AutoPlayerHelper? = null
    override fun getGenericClass(): Class<ActivityArticleBinding> =
        ActivityArticleBinding::class.java

    /**
     * Built on first read of the adapter property; the "CHANNEL" label is passed for all three
     * list types.
     */
    private val adapterLazy: Lazy<NewsCardAdapter> = lazy {
        NewsCardAdapter("CHANNEL", lifecycleScope)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
    }

    /**
     * Used as the id for every loader and parsed into the follow button's user id; empty when the
     * extra is missing.
     */
    private var nodeId: String = ""
    private var contName: String = ""
    private var toType: Int = -1

    override fun getLayoutResId(): Int = R.layout.activity_article
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        intent?.apply {
            toType = getIntExtra("key_to", -1)
            nodeId = getStringExtra("key_node_id") ?: ""
            contName = getStringExtra("key_cont_name") ?: ""
        }
        // Only a missing or -1 extra fails here, with IllegalStateException; any other number
        // passes, e.g. 5 reaches the else branch below.
        check(toType != -1) {
            "to value is 1,2,3, but to is $toType"
        }
        autoPlayerHelper = AutoPlayerHelper()
        // CHANNEL uses NodeNewsRequest, TAG_NG uses TagArticleRequest, and NODE or any other value
        // uses NodeNewsPageRequest.
        loader = when (toType) {
            CHANNEL -> {
                NodeNewsRequest(nodeId, this, lifecycle, lifecycleScope = lifecycleScope)
            }
            TAG_NG -> {
                TagArticleRequest(nodeId, this, lifecycle, lifecycleScope = lifecycleScope)
            }
            else -> {
                NodeNewsPageRequest(nodeId, this, lifecycle, lifecycleScope = lifecycleScope)
            }
        }
        // If binding is null, none of the views are wired, yet the first load below still runs.
        binding?.apply {
            ImmersionBar.with(this@ArticleActivity, false).apply {
                statusBarDarkFont(true)
                statusBarView(postTopBar.fakeStatuesBar)
            }.init()

            postTopBar.topBlackBack.visibility = View.VISIBLE
            postTopBar.topShare.visibility = View.VISIBLE
            postTopBar.tvName.visibility = View.VISIBLE
            postTopBar.followView.visibility = View.VISIBLE

            postTopBar.topBlackBack.setOnClickListener {
                finish()
            }
            postTopBar.topShare.setOnClickListener {
                shareBody?.let {
                    LinkShareHelper().share(it, supportFragmentManager)
                }
            }

            // contName is shown as HTML until a load supplies a name.
            postTopBar.tvName.text = HtmlCompat.fromHtml(contName, HtmlCompat.FROM_HTML_MODE_COMPACT)

            mRecyclerView.layoutManager =
                LinearLayoutManager(this@ArticleActivity, RecyclerView.VERTICAL, false)
            // This first read of adapter creates it through adapterLazy.
            mRecyclerView.adapter = adapter
            autoPlayerHelper?.attachRecyclerView(mRecyclerView)

            mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData(false)
                }
            })

            mStateSwitchLayout.setEmptyClickListener {
                loadData(true)
            }

            // Reloads from the start when the list is empty, otherwise retries the next page; with
            // itemCount 0 this calls loadData(true).
            mStateSwitchLayout.setErrorClickListener {
                loadData(adapter.itemCount <= 0)
            }
        }
        loadData(true)
    }

    /**
     * isRefresh asks the loader for the first page; the success lambda trusts the loader's own
     * isFresh flag to choose between replacing and appending.
     */
    private fun loadData(isRefresh: Boolean) {
        loader?.loadCards(isRefresh, { hasNextPage: Boolean,
                                                      isFresh: Boolean,
                                                      _cards: ArrayList<CardBody>?,
                                                      nodeBody: NodeBody?,
                                                      shareBody: ShareBody?,
                                                      recTagBody: RecTagBody? ->
            Logger.v("hasNext:" + hasNextPage + ", isRefresh:" + isFresh + ", list:" + _cards?.size + ", nodeBody:" + nodeBody)
            binding?.apply {
                this@ArticleActivity.shareBody = shareBody
                // CHANNEL takes nodeBody's name, then recTagBody's, then contName, so a title is
                // always set.
                postTopBar.tvName.text = when(toType) {
                    NODE -> {
                        nodeBody?.name ?: contName
                    }
                    TAG_NG -> {
                        recTagBody?.name ?: contName
                    }
                    else -> {
                        nodeBody?.name ?: recTagBody?.name ?: contName
                    }
                }

                // A non-numeric nodeId gives userId 0; for CHANNEL, isFollow and the local user
                // type keep UserBody's defaults.
                val userBody = UserBody().apply {
                    userId = StringUtils.parseLongOrZero(nodeId)
                    when(toType) {
                        NODE -> {
                            isFollow = nodeBody?.follow ?: false
                            localUserType(7)
                        }
                        TAG_NG -> {
                            isFollow = recTagBody?.follow ?: false
                            localUserType(2)
                        }
                    }

                }
                // A new UserBody is handed to the follow view on every successful load.
                postTopBar.followView.followStyleType = 1
                postTopBar.followView.userBody = userBody

                // state 3: empty, 4: content
                if (isFresh) {
                    // A fresh result with a null or empty list switches to the empty state without
                    // calling setDataSource.
                    if (_cards.isNullOrEmpty()) {
                        mStateSwitchLayout.switchState(StateSwitchLayout.STATE_EMPTY)
                    } else {
                        adapter.setDataSource(hasNextPage, _cards)
                        mStateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                    }
                } else {
                    // Non-fresh pages go to appendCards even when _cards is null.
                    adapter.appendCards(hasNextPage, _cards)
                }
                // hasNextPage tells the refresh layout whether more pages can load.
                ViewStateUtils.finishRefreshLoadMore(mSmartRefreshLayout, hasNextPage)
                // Playback starts only after fresh loads, 100 ms after this callback.
                if (isFresh) {
                    ThreadUtils.postDelayed(this@ArticleActivity, 100L) {
                        autoPlayerHelper?.playFirstVisible()
                    }
                }
            }
        }, { apiException: ApiException ->
            ToastUtils.showToast(apiException.message)
            // Stops both refresh and load-more spinners; a failed page with cards already shown
            // keeps them and only toasts.
            ViewStateUtils.finishRefreshAndLoad(binding?.mSmartRefreshLayout)
            // state 2: error
            if (adapter.itemCount == 0) {
                binding?.mStateSwitchLayout?.switchState(StateSwitchLayout.STATE_ERROR)
            }
        })
    }

    /**
     * Declared after its uses; the lazy delegate makes that fine, as nothing reads it before
     * onAfterCreated.
     */
    private val adapter by this.adapterLazy
    override fun onResume() {
        super.onResume()
        // On every resume, waits 100 ms and then asks the helper to play if nothing is playing.
        ThreadUtils.postDelayed(this, 100L) {
            autoPlayerHelper?.playIfIdle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's hold on the RecyclerView set up in onAfterCreated.
        autoPlayerHelper?.detachRecyclerView()
    }
}
