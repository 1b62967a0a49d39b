/*
 * Runs the search screen: a query box, a hot-word list in swipeable tabs, a flexbox of saved
 * history words, and a results fragment that covers them once a search starts. Every search path
 * (search button, keyboard search action, history tap, EventBus event, launch keyword) ends in
 * showTabsFragment. That method saves the word through the presenter, shows the results container
 * and reloads the history panel. The history panel trims itself to two lines with a "more" entry
 * until historyShown turns true. The launch keyword is searched only after the search-config
 * request has succeeded or failed, so its filter options are attached first when the request
 * succeeds.
 */
package com.belvaren.zqzx.ui.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import cn.bratetia.android.activity.SwipeCompatActivity
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.shape.view.ShapeTextView
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.body.SearchExtObjBody
import com.belvaren.zqzx.databinding.ActivitySearchBinding
import com.belvaren.zqzx.databse.SearchLocalWordsBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.widget.CommonTabView
import com.belvaren.zqzx.util.DimensionCache
import app.util2.KeyboardUtils
import app.ui2.ThreadUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import api.config.ApiSubscriber
import api.config.RetrofitUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchActivity : SwipeCompatActivity<ActivitySearchBinding>() {

    /**
     * Created on first use, which is the bindHistoryPanel call in onAfterCreated; every history
     * read and write goes through it.
     */
    private val historyPresenter by lazy {
        SearchPresenter(this, lifecycle, lifecycleScope)
    }
    private var textWatcher: TextWatcher? = null
    private var lastQuery: String? = ""
    /**
     * Set when an item in the hot list is clicked; its word replaces an empty query whenever the
     * input is showing a hint.
     */
    private var hotWordsBody: HotWordsBody? = null

    /**
     * Lazy and single: showTabsFragment adds it to the container only once, and later searches
     * reuse the same instance.
     */
    private val searchFragment by lazy {
        SearchContainerFragment.newInstance()
    }
    /**
     * Read from the intent; the value 51 makes onAfterCreated select the second hot-list tab when
     * one exists.
     */
    private var forwardType = -1
    /**
     * Overwritten from the intent with a default of 0, and passed to the results fragment before
     * each search.
     */
    private var searchType = -1

    //是否已展开全部历史
    private var historyShown = false

    /**
     * Empty unless the intent carries one; applyInitialKeyword runs it as a search once the config
     * request finishes.
     */
    private var initialKeyword: String = ""

    override fun getGenericClass() = ActivitySearchBinding::class.java
    override fun getLayoutResId() = R.layout.activity_search

    /**
     * runBlocking holds the calling thread until the presenter returns the history, so the panel
     * is filled in the same pass; an empty result hides the whole panel.
     */
    private fun bindHistoryPanel(binding: ActivitySearchBinding) {
        val history = runBlocking { historyPresenter.loadSearchWordHistory() }.toList()
        binding.historyParent.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        renderHistory(history)
    }

    private fun renderHistory(dataList: List<SearchLocalWordsBody>) {
        binding?.let { binding ->
            if (binding.flexbox.flexLines.isNotEmpty()) {
                // Clearing first lets this method be called again after each search without
                // duplicating chips.
                binding.flexbox.removeAllViews()
            }
            if (dataList.isEmpty()) {
                // Leaves the flexbox empty; no "more" entry is added for an empty list.
                return
            }
            for (body in dataList) {
                val view = LayoutInflater.from(this).inflate(R.layout.item_search_history, null)
                val tv: ShapeTextView = view.findViewById(R.id.tv)
                tv.text = body.showWord
                // The tag keeps the history record on the chip; taps use the captured body
                // directly.
                tv.tag = body
                // Calls the same handler as the EventBus event, so a tapped chip fills the input
                // and runs the search.
                tv.setOnClickListener { onEvent(body) }
                binding.flexbox.addView(view)
            }
            if (!historyShown) {//展开后就不需要显示“更多”了
                // Posted so the flexbox has been laid out and its flexLines and measured widths
                // are filled in before trimming.
                binding.flexbox.post { fitHistoryWidths(binding, this) }
            }
        }
    }

    /**
     * Hands back the app bar height in pixels, or 0 when there is no binding.
     */
    fun getAppbarHeight(callback: (Int) -> Unit) {
        val appBarLayout = binding?.mAppBarLayout
        if (appBarLayout != null) {
            val measuredHeight = appBarLayout.measuredHeight
            if (measuredHeight <= 0) {
                // 尚未测量时等布局完成后再回调
                appBarLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on its first call, so the callback fires
                        // once with the first measured height.
                        appBarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        callback(appBarLayout.measuredHeight)
                    }
                })
                return
            }
            callback(measuredHeight)
            return
        }
        callback(0)
    }

    /**
     * The order matters: intent extras first, then listeners, history, tabs and keyboard, and the
     * config request last. Its completion may fill the input and press the search button, which
     * needs all the listeners in place.
     */
    @SuppressLint("CommitTransaction")
    override fun onAfterCreated(bundle: Bundle?) {
        forwardType = intent.getIntExtra("key_forward_type", -1)
        searchType = intent.getIntExtra("key_search_type", 0)
        initialKeyword = intent.getStringExtra("key_search_content").orEmpty()
        binding?.let { binding ->

            binding.ivBack.setOnClickListener {
                KeyboardUtils.hideSoftInput(binding.input)
                finish()
            }
            binding.tvSearch.setOnClickListener {
                // An empty box with a hint searches the last clicked hot word. If none was
                // clicked, the text stays empty and the early return below stops the search.
                if (binding.input.text.isNullOrEmpty() && !binding.input.hint.isNullOrEmpty()) {
                    binding.input.setText(hotWordsBody?.word)
                }
                val searchContent = binding.input.text.toString()
                if (searchContent.isEmpty()) {
                    return@setOnClickListener
                }
                // The same string is used as both shown word and search word, with id 1L.
                showTabsFragment(
                    SearchLocalWordsBody(
                        1L, searchContent, searchContent
                    )
                )
            }

            binding.input.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Focusing the box brings back the history and hot-list area and hides the
                    // results, so the user can edit the query.
                    if (binding.mCoordinatorLayout.visibility != View.VISIBLE) {
                        binding.mCoordinatorLayout.visibility = View.VISIBLE
                    }
                    if (binding.container.visibility != View.GONE) {
                        binding.container.visibility = View.GONE
                    }
                }
            }
            binding.input.setOnEditorActionListener { textView, actionId, event ->
                if (binding.input.text.isNullOrEmpty() && !binding.input.hint.isNullOrEmpty()) {
                    binding.input.setText(hotWordsBody?.word)
                }
                val input = textView.text.toString()
                if (!TextUtils.equals(
                        input, textView.text
                    )
                ) {
                    textView.text = SpannableStringBuilder(input)
                }
                // Returning false leaves the default editor handling in place for an empty query.
                if (input.isEmpty()) {
                    return@setOnEditorActionListener false
                }
                // Only the keyboard's search action runs a query; other actions just fall through
                // to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    textView.clearFocus()
                    showTabsFragment(
                        SearchLocalWordsBody(
                            1L, input, input
                        )
                    )
                }
                return@setOnEditorActionListener false
            }
            binding.clean.setOnClickListener {
                // Waits for the delete to finish, then hides the panel; the chips stay in the
                // flexbox until the next render.
                runBlocking { historyPresenter.deleteAllHistoryWords() }
                binding.historyParent.visibility = View.GONE
            }
            if (textWatcher == null) {
                // doAfterTextChanged returns the watcher it adds; keeping it lets the close button
                // detach and reattach it.
                textWatcher = binding.input.doAfterTextChanged(onTextChanged)
            }

            binding.close.setOnClickListener {
                // The watcher is removed while the text is cleared so onTextChanged does not run
                // for it. The close button and search color are then reset by hand below.
                textWatcher?.let { binding.input.removeTextChangedListener(it) }
                binding.input.text = SpannableStringBuilder("")//防止setText  自动触发afterTextChanged
                if (binding.container.visibility != View.GONE) {
                    binding.container.visibility = View.GONE
                }
                textWatcher?.let { binding.input.addTextChangedListener(it) }

                lastQuery = "" //清空最后一次记录
                binding.close.visibility = View.INVISIBLE
                binding.tvSearch.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.search_text_disabled
                    )
                )
            }

            bindHistoryPanel(binding)
            // Selecting a tab calls the tab view's refresh callback, which the mediator below sets
            // to a no-op.
            binding.mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.let {
                        if (it is CommonTabView) {
                            it.onRefreshMethod?.invoke(it, it.nodeBody)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            binding.mViewPager2.apply {
                // A hot-list click records the item and shows its remark as the hint, which the
                // search button and keyboard action then fall back to.
                adapter = HotListPagerAdapter(this@SearchActivity).apply {
                    setOnItemClick {
                        hotWordsBody = it
                        binding.input.hint = it.remark

                    }
                }
                // Each tab reuses its custom view if present, or creates a CommonTabView. Tab 0
                // starts selected, and a check on a tab view selects the tab at that position.
                TabLayoutMediator(
                    binding.mTabLayout, binding.mViewPager2
                ) { tab, i ->
                    (tab.customView as CommonTabView? ?: CommonTabView(
                        this@SearchActivity
                    )).apply {
                        nodeBody = HotListPagerAdapter.tabs[i]
                        javaPosition = i
                        selected = i == 0
                        onRefreshMethod = { _, _ -> }
                        onCheckedMethod = { _, position, _ ->
                            binding.mTabLayout.selectTab(binding.mTabLayout.getTabAt(position))
                        }
                        tab.customView = this
                    }
                }.attach()
            }
            if (initialKeyword.isEmpty()) {
                // With no launch keyword the box gets focus and the keyboard after a 500 ms delay.
                ThreadUtils.postDelayed(this@SearchActivity, 500L) {
                    KeyboardUtils.focusAndShowSoftInput(binding.input)
                }
            }
            if (forwardType == 51 && binding.mTabLayout.tabCount > 1) {
                binding.mTabLayout.selectTab(binding.mTabLayout.getTabAt(1))
            }
        }
        loadSearchConfig()
    }

    private fun loadSearchConfig() {
        RetrofitUtil.getInstance().getService(PaperService::class.java).doSearchConfig()
            .map(SimpleMapping()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<SearchExtObjBody>() {
                // Attaches filter options to the results tabs by type: 2 takes video, 3 live and 9
                // user. Other types are left alone, and a null response sets those three to null.
                override fun doNext(data: SearchExtObjBody?) {
                    RequestPagerAdapter.tabs.forEachIndexed { _, body ->
                        when (body.type) {
                            2 -> {
                                body.extObj = data?.filterOptions?.video
                            }

                            3 -> {
                                body.extObj = data?.filterOptions?.live
                            }

                            9 -> {
                                body.extObj = data?.filterOptions?.user
                            }
                        }
                    }
                    applyInitialKeyword()
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // Failure still runs the launch keyword, just without fresh filter options.
                    applyInitialKeyword()
                }
            })
    }

    private fun applyInitialKeyword() {
        val binding = binding ?: return
        if (initialKeyword.isNotEmpty()) {
            // Setting the text fires the watcher, which shows the close button; clicking tvSearch
            // then runs the normal search path.
            binding.input.text = SpannableStringBuilder(initialKeyword)
            binding.tvSearch.callOnClick()
        }
    }

    private fun showTabsFragment(body: SearchLocalWordsBody) {
        val binding = binding ?: return
        // The word is saved before the search so the history reload at the end already includes
        // it.
        runBlocking { historyPresenter.insertSearchBody(body) }
        if (!searchFragment.isAdded) {
            // commitNowAllowingStateLoss adds the fragment synchronously, so setSearchType and
            // search can be called on it straight away.
            supportFragmentManager.beginTransaction().add(
                binding.container.id, searchFragment, "TAG"
            ).commitNowAllowingStateLoss()
        }
        if (binding.container.visibility != View.VISIBLE) {
            binding.container.visibility = View.VISIBLE
        }
        searchFragment.setSearchType(this.searchType)
        searchFragment.search(
            body.searchWord.orEmpty()
        )

        // Reloads the history panel with the new word; trimming still applies unless the full list
        // was opened.
        bindHistoryPanel(binding)
        KeyboardUtils.hideSoftInput(binding.input)
    }

    /**
     * Delivered on the main thread by EventBus, and also called directly by history chip clicks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchLocalWordsBody) {
        binding?.input?.text = SpannableStringBuilder(event.searchWord)
        // Clearing focus keeps the focus listener from hiding the results that showTabsFragment is
        // about to show.
        binding?.input?.clearFocus()
        showTabsFragment(event)
    }

    private val onTextChanged: (s: Editable?) -> Unit = { s: Editable? ->
        binding?.let { binding ->
            if (s.isNullOrBlank()) {
                if (binding.close.visibility != View.INVISIBLE) {
                    binding.close.visibility = View.INVISIBLE
                }
                binding.tvSearch.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.search_text_disabled
                    )
                )
            } else {
                // The enabled color is set only when the close button changes from hidden to
                // shown, not on every keystroke.
                if (binding.close.visibility != View.VISIBLE) {
                    binding.close.visibility = View.VISIBLE
                    binding.tvSearch.setTextColor(
                        ContextCompat.getColor(
                            this, R.color.search_text_enabled
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * 历史记录超过两行时，限制各项最大宽度，移除两行之外的项，并在末尾追加“更多”入口。
         */
        private fun fitHistoryWidths(binding: ActivitySearchBinding, activity: SearchActivity) {
            // Two lines or fewer fit as they are, so no widths are capped and no "more" entry is
            // added.
            if (binding.flexbox.flexLines.size <= 2) {
                return
            }
            val singleWidth = binding.flexbox.measuredWidth
            val paddingWidth = DimensionCache.instance.dp10
            val dividerWidth = DimensionCache.instance.dp10
            // twoWide is the budget for two lines and oneWide caps any later chip to one line,
            // both minus the dp10 padding and divider.
            val twoWide = singleWidth * 2 - paddingWidth - dividerWidth
            val oneWide = singleWidth - paddingWidth - dividerWidth
            val itemCount = binding.flexbox.flexItemCount
            var lineRemove = -1//第一个放不进两行的 item 下标，-1 表示全部能显示
            var calculateWidth = 0
            // Example with width 1000 and dp10 at 30: twoWide 1940 and oneWide 940. Chips of 600,
            // 500 and 400 go as follows. 600 fits line one (sum 600). 500 gives 1130 with one
            // divider, which passes 1000, so it wraps and the running total becomes 1500. 400
            // gives 1960 with two dividers, which reaches 1940, so lineRemove is 2.
            for (index in 0 until itemCount) {
                val item = binding.flexbox.getChildAt(index)
                //第一个按实际宽度，其余最多占一行
                val authenticWidth =
                    if (index == 0) item.measuredWidth else item.measuredWidth.coerceAtMost(oneWide)
                // One divider is counted for each chip before this one.
                val divider = index * dividerWidth
                // Caps the label at the width used in the calculation, so a long word cannot take
                // more than one line.
                item.findViewById<TextView>(R.id.tv).maxWidth = authenticWidth
                Logger.d("index：$index，calculateWidth:$calculateWidth,  authenticWidth：$authenticWidth, singleWidth：$singleWidth, totalWidth:$twoWide , divider:$divider")
                val accumulated = calculateWidth + authenticWidth
                val withDivider = divider + accumulated
                if (calculateWidth < singleWidth && withDivider > singleWidth) {
                    //第一行放不下，折到第二行
                    calculateWidth = authenticWidth + singleWidth
                } else {
                    if (withDivider >= twoWide) {
                        lineRemove = index
                        break
                    }
                    calculateWidth = accumulated
                }
            }
            if (lineRemove > 0) {
                // Walking backwards keeps the indexes of chips not yet visited unchanged while
                // views are removed.
                for (index in itemCount - 1 downTo 0) {
                    //溢出的都不能显示，需要删除
                    if (index >= lineRemove) {
                        binding.flexbox.removeView(binding.flexbox.getChildAt(index))
                    }
                }
            }
            // 末尾增加“展开更多”入口
            val moreView = LayoutInflater.from(activity).inflate(R.layout.item_search_history_more, null)
            // Opens the untrimmed list; historyShown then keeps every later render from trimming
            // again.
            moreView.setOnClickListener { activity.showHistoryPanel() }
            binding.flexbox.addView(moreView)
        }
    }

    /** 点击“展开更多”后，加载并展示全部历史搜索记录 */
    private fun showHistoryPanel() {
        // Opens only once; setting the flag before rendering makes renderHistory skip
        // fitHistoryWidths.
        if (historyShown) return
        historyShown = true
        val history = runBlocking { historyPresenter.loadSearchWordHistory() }.toList()
        renderHistory(history)
    }

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        immersionBar {
            statusBarColor(R.color.search_status_bar)
            statusBarDarkFont(true)
        }

        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The keyboard is hidden 500 ms after destruction starts, once the subscriber has been
        // unregistered.
        ThreadUtils.postDelayed(this@SearchActivity, 500L) {
            KeyboardUtils.hideSoftInputFromActivity(this@SearchActivity)
        }
        super.onDestroy()
    }
}
