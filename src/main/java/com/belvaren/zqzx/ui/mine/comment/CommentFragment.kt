/*
 * Shows a paged list of one user's comments, built from the fragment's arguments. If the page
 * passed in has rows, it is shown as is; if it is absent or empty, the first page is requested
 * through a CommentController bound to the fragment's lifecycle. newInstance packs the user id and
 * the optional page into arguments, and initView reads them, builds the adapter, wires the
 * listeners, seeds the controller and picks the first state. Pull-to-refresh and the error and
 * server-message buttons go through loadPersonalData, which replaces the rows, while load-more
 * goes through loadData, which appends them.
 */
package com.belvaren.zqzx.ui.mine.comment

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import cn.bratetia.android.fragment.CompatFragment
import cn.bratetia.android.widget.recyclerview.decoration.LinearDecoration
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.databinding.FragmentMyCommentBinding
import com.belvaren.zqzx.ui.mine.comment.adpater.CommentAdapter
import com.belvaren.zqzx.util.ValueChecks
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.device.DisplayUtils
import app.lifecycle.ToastUtils

class CommentFragment : CompatFragment<FragmentMyCommentBinding>() {
    /**
     * Set from arguments in initView, 0 when the argument is missing, and handed to both the
     * adapter and the controller.
     */
    var userId = 0L
    /**
     * Built on first access, which happens in initView, and tied to this fragment's lifecycle.
     */
    val controller by lazy { createController() }
    /**
     * Assigned in initView before initViews attaches it to the list, so every listener set there
     * can use it.
     */
    lateinit var mAdapter: CommentAdapter
    override fun getLayoutResId(): Int = R.layout.fragment_my_comment
    override fun getGenericClass(): Class<FragmentMyCommentBinding> = FragmentMyCommentBinding::class.java

    override fun initView(view: View, bundle: Bundle?) {
        userId = arguments?.getLong("key_user_id") ?: 0L
        val content = arguments?.getParcelable<PageBody<CommentBody>>("key_cont_data")
        mAdapter = CommentAdapter(userId)
        initViews()
        // The controller gets the starting page and the user id before any request is made through
        // it.
        controller.page = content
        controller.userId = userId
        // A null page and a page with a null or empty list both take this branch, which shows the
        // empty state and asks for the first page as a non-refresh load.
        if(content?.list.isNullOrEmpty()) {
            binding?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_EMPTY)
            loadPersonalData()
        } else {
            binding?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
            mAdapter.replaceItems(content?.list,content?.hasNext?:false)
            // With isRefresh false this finishes the footer as successful and keeps load-more on
            // only when the page reports a next one.
            updateRefreshState(false,content?.hasNext?:false)
        }
    }

    private fun initViews() {
        updateTitle()
        binding!!.stateSwitchLayout.let { switchLayout ->
            switchLayout.setErrorClickListener {
                loadPersonalData()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            switchLayout.setSvrMsgClickListener {
                loadPersonalData()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
        binding!!.refreshLayout.run {
            setOnRefreshListener {
                loadPersonalData(true)
            }
            setOnLoadMoreListener {
                loadData()
            }
            setEnableFooterFollowWhenNoMoreData(true)
            setReboundInterpolator(DecelerateInterpolator())
        }
        binding!!.recyclerView.run {
            layoutManager = FocusForbidLinearLayoutManager(this@CommentFragment.context)
            // With change animations off, rows updated in place are redrawn without a cross-fade.
            itemAnimator = DefaultItemAnimator().apply {
                changeDuration = 0
                supportsChangeAnimations = false
            }
            adapter = mAdapter
            // This inset, converted from 15 dp for the current display, is used at both ends of
            // each divider.
            val inSetStart = DisplayUtils.dpToPx(15F, requireContext())
            addItemDecoration(
                LinearDecoration(
                    1F,
                    ContextCompat.getColor(requireContext(), R.color.divider),
                    startInset = inSetStart,
                    endInset = inSetStart
                )
            )
        }
    }

    private fun loadData() {
        controller.loadNextPage(
            { body ->
                mAdapter.appendItems(body.list, body.hasNext)
            },
            { e ->
                updateRefreshState(false, controller.hasNextPage(), e)
                e?.let {
                    ToastUtils.show(it.message)
                }
            }
        )
    }
    /**
     * For a refresh this finishes the pull-down header; otherwise it finishes the footer, as
     * successful only when error is null. hasMore then decides whether load-more stays enabled.
     */
    private fun updateRefreshState(isRefresh: Boolean, hasMore: Boolean, error: Throwable? = null) {
        if (isRefresh) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            binding!!.refreshLayout.finishLoadMore(error == null)
        }
        binding!!.refreshLayout.setEnableLoadMore(hasMore)
    }
    /**
     * isRefresh separates a pull-to-refresh from a first or retry load: the refresh reports errors
     * as a toast, while the other loads report them through the state layout.
     */
    private fun loadPersonalData(isRefresh: Boolean = false) {
        controller.requestData(
            userId,
            { body ->
                body.pageInfo?.let {
                    // A response without pageInfo leaves the current rows untouched.
                    mAdapter.replaceItems(it.list, it.hasNext)
                }
            },
            { code, e ->
                if ( !isRefresh) {
                    // The controller's code is passed straight to the layout as the state to show.
                    binding!!.stateSwitchLayout.switchState(code.toInt())
                    if (e != null) {
                        binding!!.stateSwitchLayout.setSvrMsgContent(e.message)
                    }
                } else {
                    e?.let {
                        ToastUtils.show(e.message)
                    }
                }
                // When code is 1 the header is not finished here; any other code finishes the
                // refresh and resets load-more from the controller.
                if (code.toInt() != 1) {
                    updateRefreshState(true, controller.hasNextPage(), e)
                }
            }
        )
    }

    private fun createController(): CommentController {
        return CommentController(lifecycle)
    }

    fun updateTitle() {
        // The title depends only on whether the argument id, as a string, passes isValidUserId; a
        // missing id is checked as 0.
        if (ValueChecks.isValidUserId((arguments?.getLong("key_user_id") ?: 0L).toString())) {
            binding?.title?.text = "我的评论"
        } else {
            binding?.title?.text = "TA的评论"
        }
    }

    companion object {
        /**
         * content may be null, and initView then treats it as empty and loads from the controller.
         */
        fun newInstance(userId: Long, content: PageBody<CommentBody>?): CommentFragment {
            val bundle = Bundle()
            bundle.putLong("key_user_id", userId)
            bundle.putParcelable("key_cont_data", content)
            val fragment = CommentFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
