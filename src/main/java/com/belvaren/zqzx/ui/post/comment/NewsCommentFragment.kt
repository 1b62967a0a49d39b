/*
 * Shows a paged comment list for one content id inside a pull-to-refresh layout, with a state
 * switch layout for error screens. The arguments bundle supplies the id and two flags, and
 * initView reads them, builds the views and starts the first-page load through CommentController.
 * Successful pages go into NormalCommentAdapter, and finishRefresh then turns load-more on or off
 * from controller.hasNext(). A failed first load switches the state layout to an error state,
 * while failed refreshes and load-mores only close their indicator. The draft stored for the
 * content id is removed when the fragment is destroyed.
 */
package com.belvaren.zqzx.ui.post.comment

import android.os.Bundle
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import app.ext.showErrorState
import app.lifecycle.ToastUtils
import cn.bratetia.android.fragment.CompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.databinding.FragmentNewsCommentBinding
import com.belvaren.zqzx.ui.main.base.comment.adpater.NormalCommentAdapter
import com.belvaren.zqzx.ui.main.base.comment.controller.CommentController
import com.bribetec.stateswitchlayout.StateSwitchLayout
import draft.DraftStore

class NewsCommentFragment : CompatFragment<FragmentNewsCommentBinding>() {
    companion object {

        /**
         * @param id 获取文章评论列表
         * @param img key_to_comment
         * @param showBottomComment key_show_bottom_comment 是否展示底部输入框
         */
        fun newInstance(
            id: Long,
            img: Boolean = false,
            showBottomComment: Boolean = false
        ): NewsCommentFragment {
            // These keys must match the ones read in initView.
            val args = Bundle().apply {
                putLong("key_cont_id", id)
                putBoolean("key_to_comment", img)
                putBoolean("key_show_bottom_comment", showBottomComment)
            }
            return NewsCommentFragment().apply { arguments = args }
        }

        /**
         * The intent extras become the arguments as they are, so the intent must use the same
         * keys. Missing keys read back as 0 and false.
         */
        fun newInstanceFromIntent(intent: Intent): NewsCommentFragment {
            val args = intent.extras
            return NewsCommentFragment().apply { arguments = args }
        }
    }

    /**
     * The controller is created on first use and is given the fragment lifecycle.
     */
    private val controllerLazy = lazy { CommentController(lifecycle) }
    val controller: CommentController by controllerLazy
    private var contentId = 0L
    private var bottomCommentShown = false

    private var adapter: NormalCommentAdapter? = null

    override fun getGenericClass(): Class<FragmentNewsCommentBinding> {
        return FragmentNewsCommentBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.n2
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        // This must be set before initViews, because setupRecyclerView passes contentId to the
        // adapter.
        this.contentId = arguments?.getLong("key_cont_id") ?: 0L

        val toComment = arguments?.getBoolean("key_to_comment") ?: false
        val bottomComment = arguments?.getBoolean("key_show_bottom_comment") ?: false

        initViews()

        loadComments()

        // While the bottom input is shown, pull-to-refresh is turned off.
        binding?.refreshLayout?.setEnableRefresh(!bottomComment)
        binding?.flCommentContainer?.visibility = if (bottomComment) View.VISIBLE else View.GONE

        bottomCommentShown = bottomComment

        // The toComment flag overrides bottomComment by resetting bottomCommentShown, so the
        // empty-result clearing in loadComments is skipped.
        if (toComment) {
            bottomCommentShown = false
            adapter?.clearItems()
        }
    }

    fun clearComments() {
        adapter?.clearItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        DraftStore.getDrafts().remove(contentId)
    }

    private fun initViews() {
        setupStateLayout()
        setupRefreshLayout()
        setupRecyclerView()
        binding?.flCommentContainer?.setOnClickListener {
            adapter?.clearItems()
        }
    }

    private fun setupStateLayout() {
        binding!!.stateSwitchLayout.run {
            // Every retry click reruns the first-page load as a non-refresh load.
            setChildClickListener(R.id.Z3) { loadComments() }
            setErrorClickListener { loadComments() }
            setSvrMsgClickListener { loadComments() }
        }
    }

    private fun setupRefreshLayout() {
        binding!!.refreshLayout.run {
            setOnRefreshListener { loadComments(true) }
            setOnLoadMoreListener { loadMoreComments() }
            setEnableOverScrollDrag(true)
            // Load-more stays off until finishRefresh sees controller.hasNext() return true.
            setEnableLoadMore(false)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = FocusForbidLinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = layoutManager
        // Change animations are off, so updated items rebind without a cross-fade.
        val itemAnimator = DefaultItemAnimator().apply {
            changeDuration = 0
            supportsChangeAnimations = false
        }
        binding!!.recyclerView.itemAnimator = itemAnimator

        adapter = NormalCommentAdapter(null, true, objId = contentId).also {
            binding!!.recyclerView.adapter = it
        }
    }

    private fun loadMoreComments() {
        controller.loadNextPage(
            contId = contentId,
            onSuccess = ::onLoadMoreSuccess,
            onError = ::onLoadMoreError
        )
    }

    private fun loadComments(isRefresh: Boolean = false) {
        controller.loadFirstPage(
            contId = contentId,
            onSuccess = {
                adapter?.setComments(it?.list, it?.hasNext ?: false)
                if (isRefresh) {
                    // Passing true here ends the pull-to-refresh indicator rather than load-more.
                    finishRefresh(true, controller.hasNext())
                } else {
                    // An empty first page clears the items only when the bottom input is shown.
                    if (it?.list.isNullOrEmpty() && bottomCommentShown) {
                        adapter?.clearItems()
                    }
                    //后端成功没数据也用 4
                    binding!!.stateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                }
            },
            onError = { error ->
                onPageError(isRefresh, error)
            }
        )
    }

    private fun onPageError(isRefresh: Boolean, error: ApiException?) {
        if (isRefresh) {
            finishRefresh(true, controller.hasNext(), error)
        } else {
            // The error state is 5 when error.isApi is true. It is 2 otherwise, including when
            // error is null.
            binding?.stateSwitchLayout?.showErrorState(if (error?.isApi == true) 5 else 2, error)
        }
    }

    private fun onLoadMoreSuccess(newPage: PageBody<CommentBody>?) {
        adapter?.addComments(newPage?.list, newPage?.hasNext ?: false)
        finishRefresh(false, controller.hasNext())
    }

    private fun onLoadMoreError(error: ApiException?) {
        finishRefresh(false, controller.hasNext(), error)
        error?.message?.let { ToastUtils.show(it) }
    }

    /**
     * Returns true for a null page or a null or empty list. For example, a page whose list is []
     * gives true.
     */
    fun isListEmpty(newPage: PageBody<CommentBody>?): Boolean {
        val list = newPage?.list
        return list == null || list.isEmpty()
    }

    /**
     * isRefresh chooses which indicator to close, and load-more is marked failed when error is
     * non-null. If hasNext is false, load-more is then disabled and no further page can be
     * requested.
     */
    private fun finishRefresh(isRefresh: Boolean, hasNext: Boolean, error: Throwable? = null) {
        if (isRefresh) binding!!.refreshLayout.finishRefresh()
        else binding!!.refreshLayout.finishLoadMore(error == null)
        binding!!.refreshLayout.setEnableLoadMore(hasNext)
    }
}
