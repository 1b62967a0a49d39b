/*
 * Shows search results for one tab as either user rows or news cards, picked by the tab type that
 * onAttach reads from the arguments. New words and category picks arrive through the
 * SearchWordCallback methods and are stored in fields. requestSearch then asks the SearchRequester
 * for the first page, and load-more calls loadNextPage for later pages. Results return through
 * dataCallback, which replaces or appends adapter rows and switches the state layout, while
 * errorCallback shows a toast. onAttach must run before anything else, since it sets source and
 * builds the requester.
 */
package com.belvaren.zqzx.ui.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CategoriesBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.FragmentRequestSearchBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.search.adapter.SearchUserAdapter
import com.belvaren.zqzx.util.ViewStateUtils
import app.ext.showErrorState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.lifecycle.ToastUtils

class RequestSearchFragment : LazyXCompatFragment<FragmentRequestSearchBinding>(), SearchWordCallback {
    private var keyword: String? = null

    private var categoryBody: CategoriesBody? = null

    private var subCategoryBody: CategoriesBody? = null

    /**
     * Built on first use, so source must already be set by onAttach. itemClickListener gets the
     * value onPageCallback holds at that moment; assigning onPageCallback afterwards does not
     * reach this adapter.
     */
    private val newsAdapter: NewsCardAdapter by lazy {
        NewsCardAdapter("SEARCH", lifecycleScope).apply {
            position = source
            itemClickListener = onPageCallback
        }
    }

    val userAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter()
    }

    // Tab type 9 lists users instead of news cards
    val isUserSearch: Boolean
        get() = (source == 9)

    private var searchRequester: SearchRequester? = null

    private var lazyLoaded: Boolean = false

    var onPageCallback: ((Int) -> Unit)? = null

    private var source = -1

    // True while a word or category waits to be searched; the next search restarts paging from
    // the first page
    private var refreshPending = true

    /**
     * Returns at once unless the fragment is visible and resumed, leaving refreshPending untouched
     * so onUserVisible can retry. Otherwise it forces a first-page request and clears the flag
     * once the request is handed off. With a null or empty keyword the flag stays true and nothing
     * is sent.
     */
    private fun requestSearch() {
        if (!(isVisible && isResumed)) {
            return
        }
        refreshPending = true
        if (keyword.isNullOrEmpty()) {
            return
        }
        keyword?.let {
            searchRequester?.search(
                word = it,
                categories = categoryBody,
                subCategories = subCategoryBody,
                refreshTemp = refreshPending,
                method = dataCallback,
                failedMethod = errorCallback
            )
        }
        refreshPending = false
    }

    /**
     * Unlike requestSearch it skips the visibility check and always passes refreshTemp false, so
     * the requester continues after the pages it already returned.
     */
    private fun loadNextPage() {
        if (keyword.isNullOrEmpty()) {
            return
        }
        keyword?.let {
            searchRequester?.search(
                word = it,
                categories = categoryBody,
                subCategories = subCategoryBody,
                refreshTemp = false,
                method = dataCallback,
                failedMethod = errorCallback
            )
        }
    }

    /**
     * refreshData tells whether rows replace the list or are appended. An empty first page shows
     * the empty state, while an empty later page still goes to the append path. Every branch
     * finishes the refresh layout with hasNext, so hasNext false stops further load-more.
     */
    private val dataCallback: ((refreshData: Boolean, hasNext: Boolean, list: ArrayList<CardBody>, userList: ArrayList<UserBody>) -> Unit) = { refreshData, hasNext, list, userList ->
        binding?.also {
            if (isUserSearch) {
                if (userList.isEmpty() && refreshData) {
                    it.mStateSwitchLayout.showEmpty()
                    ViewStateUtils.finishRefreshLoadMore(it.mSmartRefreshLayout, hasNext)
                } else {
                    ViewStateUtils.finishRefreshLoadMore(it.mSmartRefreshLayout, hasNext)
                    it.mStateSwitchLayout.showContent()
                    if (refreshData) {
                        userAdapter.setUsers(hasNext, userList, source)
                    } else {
                        userAdapter.addUsers(hasNext, userList)
                    }
                }
            } else {
                if (list.isEmpty() && refreshData) {
                    it.mStateSwitchLayout.showEmpty()
                    ViewStateUtils.finishRefreshLoadMore(it.mSmartRefreshLayout, hasNext)
                } else {
                    ViewStateUtils.finishRefreshLoadMore(it.mSmartRefreshLayout, hasNext)
                    it.mStateSwitchLayout.showContent()

                    // Set before the rows are handed over, so cards built from them see the
                    // current word.
                    newsAdapter.label = keyword
                    if (refreshData) {
                        newsAdapter.setDataSource(hasNext, list)
                    } else {
                        newsAdapter.appendCards(hasNext, list)
                    }
                }
            }
        }
    }

    /**
     * Stops both spinners. The full error view replaces the list only when the adapter is empty,
     * so a failed later page keeps the rows already shown.
     */
    private val errorCallback: ((ApiException) -> Unit) = {
        ToastUtils.show(it.message)
        binding?.let { b -> ViewStateUtils.finishRefreshAndLoad(b.mSmartRefreshLayout) }
        if (isUserSearch) {
            if (userAdapter.isAdapterEmpty()) {
                binding?.mStateSwitchLayout?.showErrorState(2, it)
            }
        } else {
            if (newsAdapter.isAdapterEmpty) {
                binding?.mStateSwitchLayout?.showErrorState(2, it)
            }
        }
    }

    companion object {
        /**
         * The keys written here are read back in onAttach.
         */
        fun newInstance(source: Int, word: String): RequestSearchFragment {
            val bundle = Bundle()
            bundle.putInt("key_from", source)
            bundle.putString("key_data_keyword", word)
            val fragment = RequestSearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding?.also {
            // All three state views retry through requestSearch, which does nothing while the
            // fragment is hidden or paused.
            it.mStateSwitchLayout
                .setErrorClickListener { view ->
                    requestSearch()
                }
            it.mStateSwitchLayout
                .setSvrMsgClickListener { view ->
                    requestSearch()
                }
            it.mStateSwitchLayout
                .setEmptyClickListener { view ->
                    requestSearch()
                }

            it.mRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The adapter is picked once, from the source set in onAttach.
            if (isUserSearch) {
                it.mRecyclerView.adapter = userAdapter
            } else {
                it.mRecyclerView.adapter = newsAdapter
            }

            it.mSmartRefreshLayout
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        refreshPending = true
                        // With no keyword no request runs and no callback will stop the spinner,
                        // so it is stopped here. Otherwise dataCallback or errorCallback finishes
                        // it.
                        if (keyword.isNullOrEmpty()) refreshLayout.finishRefresh()
                        requestSearch()
                    }


                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // Same reason as in onRefresh: loadNextPage sends nothing without a
                        // keyword.
                        if (keyword.isNullOrEmpty()) refreshLayout.finishLoadMore()
                        loadNextPage()
                    }
                })
        }
    }

    override fun getGenericClass(): Class<FragmentRequestSearchBinding> = FragmentRequestSearchBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_request_search

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Marks that the first load happened; onCategoriesChanged only searches after this point.
        lazyLoaded = true
        requestSearch()
    }

    // A word or category that came while this page was not shown is searched once it shows.
    override fun onUserVisible() {
        super.onUserVisible()
        if (refreshPending) {
            requestSearch()
        }
    }

    override fun onLazyInvisible() {
        super.onLazyInvisible()
    }

    override fun updateKeyword(word: String) {
        refreshPending = true
        keyword = word
        requestSearch()
    }

    /**
     * Before the first lazy load it only stores the values, which onLazyLoad then searches.
     */
    override fun onCategoriesChanged(word: String, category: CategoriesBody?, subCategory: CategoriesBody?) {
        refreshPending = true
        keyword = word
        categoryBody = category
        subCategoryBody = subCategory
        if (lazyLoaded) {
            requestSearch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // Without arguments source stays -1 and the check below throws; a missing keyword
            // becomes an empty string, so no search is sent.
            source = it.getInt("key_from", -1)
            keyword = it.getString("key_data_keyword") ?: ""
        }
        if (source == -1) {
            throw IllegalStateException("source is -1, but source must is @ RequestPagerAdapter.tabs ")
        }
        // The requester is bound to this fragment's lifecycle and coroutine scope, and source is
        // passed as its type.
        searchRequester = SearchRequester(type = source, lifecycle = lifecycle, lifecycleCoroutineScope = lifecycleScope)
    }
}
