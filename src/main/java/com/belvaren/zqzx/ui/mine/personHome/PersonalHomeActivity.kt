/*
 * Shows a user's personal home page: a collapsing header with the profile, intro and counts, plus
 * a tab strip that drives a ViewPager of per-tab pages. onAfterCreated reads the user id and
 * source page from the intent extras and wires the click and scroll listeners. It then calls
 * loadData, which asks PersonalHomeController for the page body. On success, onBodyLoaded stores
 * the body in homeBody, fills the header through refreshHeader and builds the tabs; on failure,
 * onLoadError shows the server-message state. The tab bar background combines two flags,
 * isHeaderCollapsed from the app bar offset and isTabBarWhite from the selected tab, and
 * user-state listeners raise needRefresh, which onResume checks to reload.
 */
package com.belvaren.zqzx.ui.mine.personHome

import android.os.Bundle
import android.view.BetterOnPreDrawListener
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.device.DisplayUtils
import app.constants.RouterUtils
import app.image.ImageLoader
import app.model.EventFactory
import app.throttle.Throttle
import app.ui.TextHelper
import app.user.UserManager

import cn.daltefen.paper.ui.mine.personHome.adapter.PersonalHomePagerAdapter

import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.PersonalHomeBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.FragmentPersonalHomeBinding
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.ui.main.widget.MenuHomeView
import com.belvaren.zqzx.util.ValueChecks

import crash.LoginChecker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlin.math.abs

class PersonalHomeActivity : BaseCompatActivity<FragmentPersonalHomeBinding>() {

    /**
     * Read from the "key_user_id" extra as a Long; it stays 0 when the extras or the key are
     * missing.
     */
    private var userId = 0L
    private var homeBody: PersonalHomeBody? = null
    /**
     * Remembers which side of the 0.5 fade ratio the top bar was last on, so initImmersionBar
     * re-runs only when the scroll crosses that point.
     */
    private var isTitleDark = false
    /**
     * Set by the app bar offset listener, and true only while the header is scrolled through its
     * whole range.
     */
    private var isHeaderCollapsed = false
    /**
     * True while the last tab is selected; read together with isHeaderCollapsed in
     * updateBackground.
     */
    private var isTabBarWhite = false
    /**
     * Raised by the user listeners, cleared in onPause and checked in onResume to decide whether
     * to reload.
     */
    private var needRefresh = false
    /**
     * The value "comment" makes the page open with the header collapsed and the last tab selected.
     */
    private var fromPage: String? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * An intro longer than this many lines is cut and gets an expand button.
     */
    private val maxExplainLines = 3

    /**
     * Created on first use and given the activity lifecycle; loadData is the only caller here.
     */
    private val controller by lazy {
        PersonalHomeController(this.lifecycle, null)
    }

    private val pagerAdapter by lazy {
        PersonalHomePagerAdapter(supportFragmentManager, this.lifecycle)
    }

    /**
     * Read from the same extra key as a string, and empty when none is found.
     */
    private var userIdText = ""

    /**
     * Reacts only to a change into the logged-in state; a logout leaves needRefresh as it is.
     */
    private val resumeListener by lazy {
        UserManager.UserStateListener { isLogin ->
            if (isLogin) {
                needRefresh = true
            }
        }
    }
    /**
     * Any user info change flags the page for reload on the next resume.
     */
    private val loginListener by lazy {
        UserManager.UserInfoListener {
            needRefresh = true
        }
    }

    /**
     * Success callback: it stores the body, switches to content, rebuilds the header and, when
     * there are tabs, attaches the pager and tab strip and selects a starting tab. If the binding
     * is already gone, it returns before storing anything.
     */
    private val onBodyLoaded: (PersonalHomeBody) -> Unit = onBodyLoaded@{ body ->
        var currentItem = 0
        val vb = binding ?: return@onBodyLoaded
        homeBody = body
        if (!vb.switchLayout.isShowingContent()) {
            vb.switchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
        }
        refreshHeader()
        // A null tab list counts as empty, and in that case the pager and tabs are left untouched.
        val tabList = body.tabList ?: ArrayList()
        if (tabList.isNotEmpty()) {
            // The limit equals the tab count, so with 3 tabs all 3 pages stay alive instead of
            // being recreated while swiping.
            vb.viewPager.offscreenPageLimit = tabList.size
            vb.viewPager.adapter = pagerAdapter
            pagerAdapter.updatePersonalHome(body)
            // The mediator calls this block once per pager position; an existing custom view is
            // reused, otherwise a new MenuHomeView is built and filled from the matching tab
            // entry.
            tabLayoutMediator = TabLayoutMediator(vb.tabLayout, vb.viewPager) { tab, position ->
                var tabView = tab.customView as MenuHomeView?
                if (tabView == null) {
                    tabView = MenuHomeView(this)
                }
                tabView.tag = tabList[position].tabType
                tabView.nodeBody = NodeBody(name = tabList[position].tabName)
                tabView.javaPosition = position
                // currentItem is never changed after being set to 0, so only the tab at position 0
                // starts marked as selected.
                tabView.selected = currentItem == position
                tabView.findViewById<TextView>(R.id.Nl).setTextColor(
                    ContextCompat.getColor(
                        tabView.context,
                        R.color.y
                    )
                )
                tabView.onRefreshMethod = { _, _ -> }
                // A tap on the custom view is turned into a TabLayout selection, which in turn
                // fires the selection listener below.
                tabView.onCheckedMethod = { _, index, _ ->
                    vb.tabLayout.selectTab(vb.tabLayout.getTabAt(index))
                }
                tab.customView = tabView
            }
            tabLayoutMediator?.attach()
            // Posted so it runs after layout, when the widths are known. If the strip of tabs fits
            // the layout (strip 900px, layout 1080px), the tabs are fixed; if it is wider
            // (1200px), the strip scrolls.
            vb.tabLayout.post {
                val tabWidth = vb.tabLayout.width
                val tabStripWidth = (vb.tabLayout.getChildAt(0) as ViewGroup).width
                if (tabStripWidth <= tabWidth) {
                    vb.tabLayout.tabMode = TabLayout.MODE_FIXED
                } else {
                    vb.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                }
            }
            vb.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // With 4 tabs, only position 3 sets the flag; updateBackground then picks the
                    // tab bar drawable.
                    isTabBarWhite = tab.position == vb.tabLayout.tabCount - 1
                    updateBackground()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit

            })
            // From "comment", the header is collapsed without animation and the last tab is
            // selected after 100 ms; otherwise the first tab is selected after 300 ms. Either
            // selection runs the listener above and so sets the background.
            if (fromPage == "comment") {
                vb.appBarLayout.setExpanded(false, false)
                vb.tabLayout.postDelayed({
                    vb.tabLayout.getTabAt(tabList.size - 1)?.select()
                }, 100)
            } else {
                vb.tabLayout.postDelayed({
                    vb.tabLayout.getTabAt(0)?.select()
                }, 300)
            }
        }
    }
    private val onCardsLoaded: (Boolean, ArrayList<CardBody>, Boolean) -> Unit = { _, _, _ ->
    }
    /**
     * Shows the exception message in the server-message state, unless an error state is already
     * showing, in which case the first message stays.
     */
    private val onLoadError: (Int, Exception) -> Unit = onLoadError@{ _, e ->
        val vb = binding ?: return@onLoadError
        if (!vb.switchLayout.isShowingErrorState()) {
            vb.switchLayout.switchState(StateSwitchLayout.STATE_SVR_MSG)
            vb.switchLayout.setSvrMsgContent(e.message)
        }
    }

    @Subscribe
    fun handleAddVoteEvent(event: EventFactory.VoteEvent?) {
    }

    /**
     * Shows the loading state unless it is already loading, then starts the request; the empty,
     * error and server-message retry buttons all come back here.
     */
    private fun loadData() {
        binding?.let { vb ->
            if (!vb.switchLayout.isLoading()) {
                vb.switchLayout.switchState(StateSwitchLayout.STATE_LOADING)
            }
        }
        controller.loadPersonalPage(userId, onBodyLoaded, onLoadError)
    }

    private fun handleFollowCountClick(view: View) {
        Throttle.isThrottled(view)
    }

    private fun handleFansClick(view: View) {
        Throttle.isThrottled(view)
    }

    private fun handleAvatarClick(view: View) {
        Throttle.isThrottled(view)
    }

    /**
     * Ignored while the view is throttled; otherwise it opens the user info editor.
     */
    protected fun handleEditDataClick(view: View) {
        if (Throttle.isThrottled(view)) return
        RouterUtils.openUserInfo()
    }

    /**
     * Opens the follow list only when isUserBodyIdValid accepts the loaded user, the same check
     * bindUserInfo uses to treat the profile as the viewer's own; otherwise a click does nothing.
     */
    private fun handleFollowClick(view: View) {
        if (Throttle.isThrottled(view)) return
        val userInfo = homeBody?.userInfo
        if (ValueChecks.isUserBodyIdValid(userInfo)) {
            RouterUtils.openMyFollow()
            return
        }
    }

    /**
     * Leaves the counts unchanged when no user is loaded; followNum is converted to text, while
     * fansNum and contentNum are assigned as they are.
     */
    private fun bindUserStats() {
        binding?.run {
            val userInfo: UserBody = (this@PersonalHomeActivity.homeBody?.userInfo) ?: return
            includeHeader.tvGuanzhuValue.text = userInfo.followNum.toString()
            includeHeader.tvFansValue.text = userInfo.fansNum
            includeHeader.tvValue.text = userInfo.contentNum
            updateBackground()
        }
    }

    /**
     * Unlike the other binders, it does not return on a missing user: the name and picture are set
     * from null values.
     */
    private fun bindTopUser() {
        binding?.run {
            val userInfo: UserBody? = this@PersonalHomeActivity.homeBody?.userInfo
            includeTopUser.run {
                tvName.text = userInfo?.nickname
                ImageLoader.getInstance().displayImage(
                    userInfo?.pic,
                    this.ivIcon,
                    ImageLoader.errorOptions()
                )
            }
        }
    }

    /**
     * Fills the header from homeBody; it returns before touching any view when there is no user.
     */
    private fun bindUserInfo() {
        binding?.run {
            val userInfo: UserBody = (this@PersonalHomeActivity.homeBody?.userInfo) ?: return
            includeHeader.tvName.text = userInfo.nickname
            ImageLoader.getInstance()
                .displayImage(userInfo.pic, includeHeader.ivUserPic, ImageLoader.errorOptions())
            includeHeader.ivTag.visibility = if (ValueChecks.isAuthenticated(userInfo)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val userCert: String? = userInfo.userCert
            val authUrl: String? = homeBody?.authUrl
            // A certification counts as present only when userCert is non-null and non-empty.
            var hasCert: Boolean = userCert != null && userCert.isNotEmpty()
            val authUrlEmpty = authUrl.isNullOrEmpty()
            // The certification label is shown only when there is a certification and authUrl is
            // null or empty.
            if (hasCert && authUrlEmpty) {
                includeHeader.tvRenzhen.visibility = View.VISIBLE
            } else {
                includeHeader.tvRenzhen.visibility = View.GONE
            }
            if (hasCert) {
                // The certification is passed as the format argument of the string resource; the
                // text is set whenever one exists, even if the label is hidden.
                val certText = getString(R.string.K7, userCert)
                if (authUrlEmpty) {
                    includeHeader.tvRenzhen.text = certText
                } else {
                    includeHeader.tvRenzhen.text = certText
                }
            }
            // The same check switches between the edit button (own profile) and the follow button
            // (anyone else).
            val isMine = ValueChecks.isUserBodyIdValid(userInfo)
            includeHeader.tvEditData.visibility = if (isMine) View.VISIBLE else View.GONE
            includeHeader.tvFollow.visibility = if (isMine) View.GONE else View.VISIBLE
            includeHeader.tvFollow.followStyleType = 1
            includeHeader.tvFollow.userBody = userInfo
            // The report entry appears only for another user whose reporter flag is set.
            includeHeader.llExpose.visibility = if (!isMine && userInfo.reporter) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The click sends the code "2" and the user id to the feedback screen, and does
            // nothing when not logged in.
            includeHeader.llExpose.setOnClickListener { view ->
                if (LoginChecker.isLoggedIn()) {
                    RouterUtils.openFeedbackWithContent(
                        "2",
                        userInfo.userId.toString()
                    )
                }
            }
            includeHeader.tvLabel.visibility =
                if (userInfo.label.isNullOrEmpty()) View.GONE else View.VISIBLE
            includeHeader.tvLabel.text = userInfo.label
            // Both the value and its tag show only when userType equals 4.
            includeHeader.tvValue.visibility =
                if (userInfo.userType == 4) View.VISIBLE else View.GONE
            includeHeader.tvValueTag.visibility =
                if (userInfo.userType == 4) View.VISIBLE else View.GONE
        }
    }

    /**
     * Starts with the intro and expand button hidden, then measures the intro and cuts it to
     * maxExplainLines with an expand button when it is longer.
     */
    private fun bindUserIntro() {
        binding?.let { vb ->
            val userInfo: UserBody = homeBody?.userInfo ?: return
            val intro = userInfo.userIntro
            val isIntroEmpty = intro.isNullOrEmpty()
            
            vb.includeHeader.tvExplain.visibility = View.GONE
            vb.includeHeader.expand.visibility = View.GONE
            
            // Expanding lifts the line limit, puts back the full intro and hides the button.
            vb.includeHeader.expand.setOnClickListener { view ->
                vb.includeHeader.tvExplain.maxLines = Int.MAX_VALUE
                vb.includeHeader.tvExplain.text = intro
                vb.includeHeader.tvExplain.visibility = View.VISIBLE
                vb.includeHeader.expand.visibility = View.GONE
            }
            if (!isIntroEmpty) {
                vb.includeHeader.tvExplain.text = intro
                // Invisible rather than gone, so the text is measured and the pre-draw pass below
                // finds its layout.
                vb.includeHeader.tvExplain.visibility = View.INVISIBLE
                // Allowing one extra line (4) lets the layout show whether the text overflows: a
                // line count of 4 means more than 3 lines were needed.
                vb.includeHeader.tvExplain.maxLines = maxExplainLines + 1
                vb.includeHeader.tvExplain.viewTreeObserver.addOnPreDrawListener(
                    BetterOnPreDrawListener(vb.includeHeader.tvExplain) {
                        // With no layout yet, it returns false and the text stays invisible.
                        val layout = vb.includeHeader.tvExplain.layout ?: return@BetterOnPreDrawListener false
                        if (layout.lineCount > maxExplainLines) {
                            // 超过折叠行数时截断文本并显示展开按钮
                            val paint = vb.includeHeader.tvExplain.paint
                            // Cut to the text that fits 3 lines at the layout width; the !! throws
                            // if the helper returns null.
                            val truncatedText = TextHelper.truncateToLines(
                                vb.includeHeader.tvExplain.text.toString(),
                                paint,
                                maxExplainLines,
                                layout.width
                            )!!
                            // Drops the last 8 characters of the truncated text (all of it when
                            // shorter) and appends an ellipsis.
                            val display = "${truncatedText.dropLast(8)}…"
                            // Average line height, e.g. 200px over 4 lines gives 50px.
                            val lineHeight = layout.height / layout.lineCount
                            val params = (vb.includeHeader.expand.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                // The negative margin pulls the button up over the last line: with
                                // a 60px button and 50px lines it is -60 - (60 - 50) / 2 = -65.
                                topMargin = -vb.includeHeader.expand.height -
                                    (vb.includeHeader.expand.height - lineHeight) / 2
                            }
                            vb.includeHeader.expand.layoutParams = params
                            vb.includeHeader.tvExplain.text = display
                            // The cap goes back to 3 lines now that the text has been cut.
                            vb.includeHeader.tvExplain.maxLines = maxExplainLines
                            vb.includeHeader.expand.visibility = View.VISIBLE
                        }
                        // 恢复显示文本
                        vb.includeHeader.tvExplain.visibility = View.VISIBLE
                        false
                    })

            }
        }
    }

    /**
     * The tab bar gets drawable Q only while the header is not fully collapsed and the last tab is
     * selected; in every other case it gets R, which the pager always uses.
     */
    private fun updateBackground() {
        binding?.let { vb ->
            vb.tabLayout.setBackgroundResource(
                if (!isHeaderCollapsed && isTabBarWhite) R.drawable.Q
                else R.drawable.R
            )
            vb.viewPager.setBackgroundResource(R.drawable.R)
        }
    }

    /**
     * Binds the top bar, profile, intro and counts in that order; the counts step ends by
     * refreshing the background.
     */
    private fun refreshHeader() {
        bindTopUser()
        bindUserInfo()
        bindUserIntro()
        bindUserStats()
    }

    /**
     * Lets ImmersionBar offset the top bar by the status bar and gives the header title bar a top
     * margin of the status bar height, so both sit below it.
     */
    private fun initImmersionBar() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        binding?.run {
            ImmersionBar.with(this@PersonalHomeActivity, false).run {
                titleBarMarginTop(includeTopUser.statusBar)
                params.topMargin = DisplayUtils.getStatusBarHeight(this@PersonalHomeActivity)
                init()
            }
            includeHeader.topTitleBar.layoutParams = params
        }
    }

    /**
     * Throttled, and does nothing until a loaded body carries share info.
     */
    protected fun handleShareClick(view: View) {
        if (Throttle.isThrottled(view)) return
        val shareInfo = homeBody?.shareInfo
        if (shareInfo != null) {
            LinkShareHelper().share(shareInfo, supportFragmentManager)
        }
    }

    protected fun handleIdClick(view: View) {
        Throttle.isThrottled(view.id)
    }

    override fun getGenericClass(): Class<FragmentPersonalHomeBinding> {
        return FragmentPersonalHomeBinding::class.java
    }

    override fun getLayoutResId(): Int = R.layout.t2

    override fun onAfterCreated(bundle: Bundle?) {
        super.onAfterCreated(bundle)
        // Missing extras give 0 here, so the controller is then asked for user 0.
        userId = intent.extras?.getLong("key_user_id") ?: 0L
        userIdText = intent.extras?.getString("key_user_id") ?: ""
        fromPage = intent.extras?.getString("key_from")
        // Both listeners are removed again in onDestroy.
        UserManager.registerStateListener(resumeListener)
        UserManager.registerInfoListener(loginListener)
        // When the binding is null, none of the listeners below are wired and no load starts.
        binding?.let { vb ->
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // The compact top bar starts fully transparent and is faded in by the offset listener
            // below.
            vb.includeTopUser.topBarContainer.alpha = 0f
            initImmersionBar()
            vb.switchLayout.setEmptyClickListener { view -> loadData() }
            vb.switchLayout.setErrorClickListener { view -> loadData() }
            vb.switchLayout.setSvrMsgClickListener { view -> loadData() }
            vb.switchLayout.setBackButton(true) { view -> finish() }
            vb.includeTopUser.topWhiteBack.setOnClickListener { view -> finish() }
            // The header's back and share icons forward to the top bar buttons, so each action has
            // one handler.
            vb.includeHeader.ivBack.setOnClickListener { view ->
                vb.includeTopUser.topWhiteBack.callOnClick()
            }
            vb.includeTopUser.topWhiteShare.setOnClickListener { view ->
                handleShareClick(view)
            }
            vb.includeHeader.ivShare.setOnClickListener { view ->
                vb.includeTopUser.topWhiteShare.callOnClick()
            }
            vb.includeHeader.tvEditData.setOnClickListener { view ->
                handleEditDataClick(view)
            }
            vb.includeHeader.tvGuanzhu.setOnClickListener { view ->
                handleFollowClick(view)
            }
            vb.includeHeader.tvGuanzhuValue.setOnClickListener { view ->
                handleFollowClick(view)
            }
            vb.includeHeader.tvFans.setOnClickListener { view ->
                handleFansClick(view)
            }
            vb.includeHeader.ivUserPic.setOnClickListener { view ->
                handleAvatarClick(view)
            }
            // Offsets run from 0 (expanded) to -totalScrollRange (collapsed), and the fade is the
            // scrolled share: with a range of 600, an offset of -300 gives alpha 0.5.
            vb.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                val scrollRange = appBarLayout.totalScrollRange
                val alphaRatio = (1f * abs(offset) / scrollRange).coerceIn(0f, 1f)
                when {
                    offset == 0 -> {
                        if (isHeaderCollapsed) {
                            isHeaderCollapsed = false
                            updateBackground()
                        }
                        vb.includeTopUser.topBarContainer.alpha = 0f
                    }
                    // Fully collapsed: the top bar is opaque, and the background is refreshed only
                    // when the state actually changes.
                    abs(offset) >= scrollRange -> {
                        if (!isHeaderCollapsed) {
                            isHeaderCollapsed = true
                            updateBackground()
                        }
                        vb.includeTopUser.topBarContainer.alpha = 1f
                    }
                    else -> {
                        if (isHeaderCollapsed) {
                            isHeaderCollapsed = false
                            updateBackground()
                        }
                        vb.includeTopUser.topBarContainer.alpha = alphaRatio
                        // Only crossing 0.5 re-runs initImmersionBar: at a 600 range, -330 gives
                        // 0.55 and flips the flag, while -300 gives 0.5 and does not.
                        val isDark = alphaRatio > 0.5f
                        if (isDark != isTitleDark) {
                            isTitleDark = isDark
                            initImmersionBar()
                        }
                    }
                }
            })
            loadData()
        }
    }

    /**
     * Undoes the listener and EventBus registrations made in onAfterCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        UserManager.unregisterStateListener(resumeListener)
        UserManager.unregisterInfoListener(loginListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // A flag raised while the page was in front is dropped, so only user changes that happen
        // while it is paused cause a reload.
        needRefresh = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads when a login or user info change arrived while the page was paused.
        if (needRefresh) {
            loadData()
        }
    }
}
