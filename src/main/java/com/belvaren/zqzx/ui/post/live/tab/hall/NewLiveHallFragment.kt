/*
 * Shows the live-hall list for the content passed in through newInstance, with pull-to-refresh,
 * load-more and a switchable state layout. initView reads the content from the arguments, builds
 * an empty adapter and starts the first load. After that, the refresh layout and the state-layout
 * clicks drive reloadData and loadNextPage. Both pass callbacks to a shared LiveHallController,
 * whose stored page decides whether load-more stays enabled.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import app.ext.showErrorState
import cn.bratetia.android.fragment.CompatFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LiveHallBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.FragmentNewHallBinding
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.NewLiveHallAdapter
import com.belvaren.zqzx.util.BundleUtils

class NewLiveHallFragment : CompatFragment<FragmentNewHallBinding>() {

    var newsDetail: NewsDetailBody? = null
    /**
     * Stays 0 when the arguments carry no content, and load-more then finishes with an error
     * without making a request.
     */
    var contId: Long = 0L

    lateinit var mAdapter: NewLiveHallAdapter

    /**
     * Created with the fragment's lifecycle and shared by every reload and load-more, so its page
     * state carries across them.
     */
    val controller = LiveHallController(lifecycle)

    companion object {
        fun newInstance(body: NewsDetailBody): NewLiveHallFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_cont_data", body)
            val fragment = NewLiveHallFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        newsDetail = BundleUtils.getParcelableCompat(arguments, "key_cont_data", NewsDetailBody::class.java)
        contId = newsDetail?.contId ?: 0

        mAdapter = NewLiveHallAdapter(newsDetail, arrayListOf(), true)

        initViews()

        reloadData()
    }

    private fun initViews() {
        initStateLayout()
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initStateLayout() {
        binding!!.stateSwitchLayout.run {
            setChildClickListener(R.id.Z3) {
                reloadData()
            }
            setErrorClickListener {
                reloadData()

            }
            setSvrMsgClickListener {
                reloadData()
            }
        }
    }

    private fun initRefreshLayout() {
        binding!!.refreshLayout.run {
            setOnRefreshListener {
                // silent only suppresses the error state view; the list is still reset on success
                // or on error code 4106.
                reloadData(true)
            }
            setOnLoadMoreListener {
                loadNextPage()
            }
            setEnableOverScrollDrag(true)
        }
    }

    private fun initRecyclerView() {
        binding!!.recyclerView.run {
            layoutManager = FocusForbidLinearLayoutManager(this@NewLiveHallFragment.context)
            itemAnimator = DefaultItemAnimator().apply {
                changeDuration = 0
                supportsChangeAnimations = false
            }
            adapter = mAdapter
        }
    }

    private fun reloadData(silent: Boolean = false) {
        // State 4 is shown before every request, including silent refreshes.
        showStateView(4, null)

        controller.loadFirstPage(contId, onSuccess = { body ->
            body.list?.let { showItems(it, body.hasNext) }

            finishLoading(true, body.hasNext)

        }, switchState = { state, throwable ->
            if (!silent) {
                showStateView(state, throwable)
            }

            // 错误码4106时显示空列表
            if (throwable?.code == 4106) {
                showItems(arrayListOf(), false)
            }

            finishLoading(true, controller.hasNextPage())
        })
    }

    private fun loadNextPage() {
        // On success the controller calls onSuccess and then onFinish(null), so finishLoading runs
        // twice with the same arguments. On error only onFinish runs, with the exception.
        controller.loadNextPage(onSuccess = { body ->
            body.list?.let {
                // An empty page is not passed to the adapter, but load-more is still finished.
                if (it.isNotEmpty()) {
                    mAdapter.updateList(it, body.hasNext)
                }
            }

            finishLoading(false, controller.hasNextPage())

        }, onFinish = { throwable ->
            finishLoading(false, controller.hasNextPage(), throwable)
        })
    }

    private fun finishLoading(
        refresh: Boolean,
        hasNextPage: Boolean, throwable: Throwable? = null,
    ) {
        if (refresh) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            // Passing false marks the load-more as failed when a throwable came back.
            binding!!.refreshLayout.finishLoadMore(throwable == null)
        }

        // When the latest page has hasNext false, load-more is disabled and no further
        // loadNextPage calls are triggered.
        binding!!.refreshLayout.setEnableLoadMore(hasNextPage)
    }

    fun showItems(list: ArrayList<LiveHallBody>, hasNextPage: Boolean) {
        // Replaces the adapter's whole list, unlike the updateList call used for later pages.
        mAdapter.resetList(list, hasNextPage)
    }

    fun showStateView(state: Int, throwable: Throwable?) {
        // Uses a safe call, unlike the other binding uses, so nothing happens when the binding is
        // null.
        binding?.stateSwitchLayout?.let {
            it.showErrorState(state, throwable)
        }
    }

    override fun getGenericClass() = FragmentNewHallBinding::class.java

    override fun getLayoutResId() = R.layout.l2

}
