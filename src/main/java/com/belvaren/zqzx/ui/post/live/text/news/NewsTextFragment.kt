/*
 * Shows a text news detail page: it builds its presenter from the fragment arguments, wires up the
 * praise view, app bar and more button, and reacts when comments load. The more button opens a
 * PostMoreToolFragment dialog, which calls back into requestFavorite(favorite, consumer). That
 * method sends the change through commonPresenter and, on success, updates the cached isFavorited
 * flag on liveDetail, so the next dialog opens with the current state. A boolean read in onCreate
 * decides whether the first comment bind jumps to the comment tab.
 */
package com.belvaren.zqzx.ui.post.live.text.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.bean.reprot.ReportObject
import com.belvaren.zqzx.ui.base.praise.PostPraiseView
import com.belvaren.zqzx.ui.dialog.post.PostMoreToolFragment
import com.belvaren.zqzx.ui.post.live.tab.adpter.content.news.NewsPagerAdapter
import com.belvaren.zqzx.ui.post.live.text.base.BaseTextFragment
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ValueChecks
import io.reactivex.functions.Consumer
import app.model.CidsConsumer
import app.throttle.Throttle
import app.lifecycle.ToastUtils

/**
 * 资讯详情（文字）
 */
class NewsTextFragment : BaseTextFragment<NewsTextPresenterImpl, NewsPagerAdapter>()
    , NewsTextContract.NewsTextView
    , PostMoreToolFragment.ToolCallback {

    companion object {

        @JvmStatic
        fun newInstance(intent: Intent): NewsTextFragment {
            // The whole Intent extras bundle becomes the fragment arguments, so keys such as
            // key_to_comment and key_report_object are read from arguments later; when extras is
            // null, arguments stay null.
            val bundle = intent.extras
            val instance = NewsTextFragment()
            instance.arguments = bundle
            return instance
        }
    }

    var praiseView: PostPraiseView? = null
    var appBarLayout: AppBarLayout? = null
    var moreToolFragment: PostMoreToolFragment? = null
    // Set from arguments in onCreate and cleared after the first jump in bindComments, so the jump
    // happens at most once.
    private var scrollToComment = false
    private var commentList: CommentList? = null
    var moreButton: View? = null
    var actionButton: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_text
    }

    override fun createPresenter(): NewsTextPresenterImpl {
        val contId = contId
        // The report object is optional and comes back null when the key is absent.
        val reportObject = BundleUtils.getParcelableCompat(arguments, "key_report_object", ReportObject::class.java)
        return NewsTextPresenterImpl(this, contId, reportObject)
    }

    override fun createPagerAdapter(contId: String, commentList: CommentList): NewsPagerAdapter {
        // Fragment自身的ChildFragmentManager即可
        return NewsPagerAdapter(getChildFragmentManager(), contId, commentList)
    }

    public override fun initView(view: View) {
        super.initView(view)
        praiseView = view.findViewById<PostPraiseView>(R.id.praise_view)
        appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        moreButton = view.findViewById(R.id.more_button)
        moreButton!!.setOnClickListener { showMoreTool() }
        actionButton = view.findViewById(R.id.action_button)
        actionButton!!.setOnClickListener { v: View? -> }
    }

    // 显示更多功能
    fun showMoreTool() {
        // Throttling keyed by the button id drops rapid repeat taps, so a burst of clicks creates
        // only one dialog.
        if (Throttle.isThrottled(R.id.more_button))
            return
        if (childFragmentManager == null)
            return
        // No dialog opens until detail data and liveInfo have loaded, because the favorite state
        // shown in the dialog comes from liveInfo.isFavorited.
        val pageData = liveDetail.data
        if (pageData != null) {
            val liveInfo = pageData.liveInfo
            if (liveInfo != null) {
                val isFavorite = ValueChecks.isFavorite(liveInfo.isFavorited)
                moreToolFragment = PostMoreToolFragment.newInstance(
                        contId, isFavorite, false)
                // The dialog gets this fragment as its target so it can reach the ToolCallback
                // methods here; a target must sit in the dialog's own fragment manager.
                moreToolFragment!!.setTargetFragment(this, 0)
                moreToolFragment!!.show(
                        parentFragmentManager, PostMoreToolFragment::class.java.simpleName)
            }
        }
    }

    // When the user is not logged in, no request is sent and the consumer is never called;
    // favorite true goes to requestFavorite(consumer), false goes to requestUnfavorite(consumer).
    override fun requestFavorite(favorite: Boolean, consumer: Consumer<Boolean>) {
        if (isLoggedIn) {
            if (favorite) {
                requestFavorite(consumer)
            } else {
                requestUnfavorite(consumer)
            }
        }
    }

    fun requestFavorite(consumer: Consumer<Boolean>) {
        // Sends onPraiseCancelled for contId; on success it reports false to the consumer and
        // stores "0" in isFavorited, and on failure it reports true so the caller keeps its
        // previous state.
        commonPresenter.onPraiseCancelled(CidsConsumer(contId, Consumer<BaseInfo> { result: BaseInfo ->
            if (ValueChecks.isSuccessCode(result)) {
                consumer.accept(false)
                val pageData = liveDetail.data
                if (pageData != null) {
                    val liveInfo = pageData.liveInfo
                    if (liveInfo != null) {
                        liveInfo.isFavorited = "0"
                        ToastUtils.showToast(R.string.cancel_favorite_success)
                    }
                }
            } else {
                consumer.accept(true)
                // A server message in desc takes priority over the generic failure text.
                if (!TextUtils.isEmpty(result.desc)) {
                    ToastUtils.showMessage(result.desc)
                } else {
                    ToastUtils.showToast(R.string.cancel_favorite_failed)
                }
            }
        }))
    }

    // Sends onPraised for contId and mirrors the method above: success reports true and stores "1"
    // in isFavorited, failure reports false and shows desc or the generic text.
    fun requestUnfavorite(consumer: Consumer<Boolean>) {
        // 收藏
        commonPresenter.onPraised(CidsConsumer(contId, Consumer<BaseInfo> { result: BaseInfo ->
            if (ValueChecks.isSuccessCode(result)) {
                consumer.accept(true)
                val pageData = liveDetail.data
                if (pageData != null) {
                    val liveInfo = pageData.liveInfo
                    if (liveInfo != null) {
                        liveInfo.isFavorited = "1"
                        ToastUtils.showToast(R.string.favorite_success)
                    }
                }
            } else {
                consumer.accept(false)
                if (!TextUtils.isEmpty(result.desc)) {
                    ToastUtils.showMessage(result.desc)
                } else {
                    ToastUtils.showToast(R.string.favorite_failed)
                }
            }
        }))
    }

    override fun bindComments(info: CommentList) {
        super.bindComments(info)
        commentList = info
        // 跳到评论列表
        if (scrollToComment) {
            // Reset before switching pages so later comment refreshes do not pull the user back to
            // the comment tab.
            scrollToComment = false
            // Page index 1 is the comment page, and collapsing the app bar gives the list the full
            // screen height.
            viewPager.currentItem = 1
            appBarLayout!!.setExpanded(false)
        }
        val pageData = liveDetail.data
        if (pageData != null) {
            val liveInfo = pageData.liveInfo
            if (liveInfo != null) {
                val isClosePraise = ValueChecks.isClosePraise(liveInfo.closePraise)
                // The praise view is rebound on every comment bind, using the current praise count
                // and the close flag from liveInfo, and only once liveInfo exists.
                praiseView!!.bind(contId, liveInfo.praiseTimes, isClosePraise, 0)
                val clone = liveInfo.clone()
                clone.hideVideoFlag = "1"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle and a missing key both give false, so no jump to the comments happens.
        scrollToComment = arguments?.getBoolean("key_to_comment", false) ?: false
    }
}
