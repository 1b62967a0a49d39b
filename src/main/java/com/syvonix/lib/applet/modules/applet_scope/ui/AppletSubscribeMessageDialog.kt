/*
 * Shows a bottom-anchored dialog where the user reviews message templates and picks, per template,
 * which notification channels to receive on, then hands every template back through the callback.
 * handleTemplateList splits tmplList into showTmpList, the templates drawn as up to three rows
 * with one per distinct title, and finalTmpAuthList, which holds every template. Tapping a row
 * switches the ViewSwitcher to a channel page bound to currentTemplateInfo. The back arrow writes
 * those channel choices into the template's authResult and authTipText and refreshes the rows.
 * Allow or deny sets authorizationType from the checkbox, reports finalTmpAuthList and dismisses;
 * isInAnimation blocks page switches while one is running.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.externallib.makeramen.roundedimageview.RoundedImageView
import com.syvonix.lib.applet.lifecycle.lifecycleRegistry
import com.syvonix.lib.applet.modules.applet_scope.adapter.AppletNoticeChannelRVAdapter
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletSubscribeDialogCallback
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.fullScreenOnBySystemUiFlags
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.setStatusBarTransparent
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo
import com.syvonix.lib.applet.rest.model.TemplateChannelInfo
import com.syvonix.lib.applet.rest.model.TemplateInfo
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.widget.OrientationListenLayout

internal class AppletSubscribeMessageDialog(
        private val activity: FragmentActivity,
        private val finAppInfo: FinAppInfo,
        private val tmplList: List<TemplateInfo>,
        private val finAppConfig: FinAppConfig,
        private val callback: AppletSubscribeDialogCallback) :
    Dialog(activity, R.style.FinCommonDialogTheme) {

    /**
     * Read once on first use, so a theme change while the dialog is alive does not recolor it.
     */
    private val systemDarkMode by lazy {
        ThemeModeUtil.getCurrentThemeMode(activity) == "dark"
    }

    /**
     * Maps each shown title to its messageTemplateId; handleTemplateList only checks whether a
     * title is present, so later templates with a title already shown get "filter".
     */
    private val showTmpTitleMap = mutableMapOf<String, String>()
    /**
     * Kept in tmplList order; indexes 0, 1 and 2 drive the three rows, and entries past index 2
     * are not drawn but are still updated by allow and deny.
     */
    private val showTmpList = mutableListOf<TemplateInfo>()
    /**
     * Every template from tmplList, including filtered ones and those skipped for display, is
     * passed whole to callback.onComplete.
     */
    private val finalTmpAuthList = mutableListOf<TemplateInfo>()

    /**
     * Assigned in onCreate before any row click listener exists, so gotoSecondSwitcher never
     * reaches it uninitialised.
     */
    private lateinit var channelRVAdapter: AppletNoticeChannelRVAdapter

    /**
     * Channel rows of the template currently open on the second page; the adapter is built over
     * this list, and each gotoSecondSwitcher empties and refills it.
     */
    private val channelItems = mutableListOf<TemplateChannelAuthInfo>()

    private val lifecycleObserver by lazy {
        AppletSubscribeMessageDialogLifecycleObserver(this)
    }

    /**
     * Set when the channel page opens and reset to null by handleNoticeAuthResult; the adapter's
     * toggle handler writes only into this template.
     */
    private var currentTemplateInfo: TemplateInfo? = null

    private val animationInterpolator by lazy {
        AccelerateDecelerateInterpolator()
    }
    private val animationDuration = 300L
    /**
     * True while the pages are switching, so both row taps and the back arrow are ignored. It is
     * cleared when inAnimationFromRight ends, or 100 ms after outAnimationToRight ends.
     */
    private var isInAnimation = false

    /**
     * X goes from 0 to 0, so the returning first page does not move while the second page slides
     * out to the right.
     */
    private val inAnimationFromLeft by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f).apply {
            interpolator = animationInterpolator
            duration = animationDuration
        }
    }

    /**
     * Moves the leaving page one full width of itself to the right; the flag is cleared 100 ms
     * after the end instead of immediately.
     */
    private val outAnimationToRight by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f).apply {
            interpolator = animationInterpolator
            duration = animationDuration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    MainHandler.getInstance().postDelayed({
                        isInAnimation = false
                    }, 100)
                }

                override fun onAnimationStart(animation: Animation?) {}

            })
        }
    }

    /**
     * Starts one full width to the right and slides into place; its end is what unblocks further
     * switches on the way forward.
     */
    private val inAnimationFromRight by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f).apply {
            interpolator = animationInterpolator
            duration = animationDuration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    isInAnimation = false
                }

                override fun onAnimationStart(animation: Animation?) {}

            })
        }
    }

    /**
     * X goes from 0 to 0, so the first page stays put while the second page slides over it.
     */
    private val outAnimationToLeft by lazy {
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f).apply {
            interpolator = animationInterpolator
            duration = animationDuration
        }
    }

    /**
     * Falls back to a default AuthViewConfig when uiConfig or its authViewConfig is null.
     */
    private val authViewConfig by lazy {
        finAppConfig.uiConfig?.authViewConfig ?: FinAppConfig.UIConfig.AuthViewConfig()
    }

    /**
     * Order matters here: handleTemplateList must fill showTmpList before the row visibility, the
     * row click listeners and updateViewsAfterUpdateAuth read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.fin_applet_subscribe_message_dialog)

        // Neither the back key nor a touch outside closes the dialog; it ends only through allow
        // or deny, which call dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The root layout reports orientation changes, which are forwarded to re-apply system bar
        // flags and button widths.
        findViewById<OrientationListenLayout>(R.id.root)
            .setOnOrientationChangedListener(object :
                OrientationListenLayout.OnOrientationChangedListener {
                override fun onOrientationChanged(orientation: Int) {
                    this@AppletSubscribeMessageDialog.onOrientationChanged(orientation)
                }
            })

        handleTemplateList()

        findViewById<RecyclerView>(R.id.rvNotificationPermissions).apply {
            layoutManager = LinearLayoutManager(context)
            // A toggle sets channelStatus to 1 when checked and 2 when unchecked on each channel
            // of the open template with the same channelCode. Nothing happens when no template is
            // open. The template object itself changes, so the back arrow, allow and deny all see
            // the choice.
            channelRVAdapter = AppletNoticeChannelRVAdapter(channelItems) { obj, isChecked ->
                currentTemplateInfo?.run {
                    channels.forEach { item ->
                        if (item.channelCode == obj.channelCode) {
                            item.channelStatus = if (isChecked) 1 else 2
                        }
                    }
                }
            }
            adapter = channelRVAdapter
        }

        // 设置文案大小，颜色，字号
        findViewById<TextView>(R.id.finTvTitle).textSize = authViewConfig.appletNameTextSize
        findViewById<TextView>(R.id.finTvApply).textSize = authViewConfig.appletNameTextSize

        findViewById<TextView>(R.id.finTvSubTitle).textSize = authViewConfig.authorizeTitleTextSize
        findViewById<TextView>(R.id.finTvTemplateTitle1).textSize = authViewConfig.authorizeTitleTextSize

        findViewById<TextView>(R.id.finTvTemplateTitle2).textSize = authViewConfig.agreementTitleTextSize
        findViewById<TextView>(R.id.finTvTemplateTitle3).textSize = authViewConfig.agreementTitleTextSize

        // Dark mode selects the dark color set for the texts and both buttons; otherwise the light
        // set below is used.
        if (systemDarkMode) {
            findViewById<TextView>(R.id.finTvTitle).setTextColor(authViewConfig.appletNameDarkColor)
            findViewById<TextView>(R.id.finTvApply).setTextColor(authViewConfig.appletNameDarkColor)

            findViewById<TextView>(R.id.finTvSubTitle).setTextColor(authViewConfig.authorizeTitleDarkColor)
            findViewById<TextView>(R.id.finTvTemplateTitle1).setTextColor(authViewConfig.authorizeTitleDarkColor)

            findViewById<TextView>(R.id.finTvTemplateTitle2).setTextColor(authViewConfig.authorizeTitleDarkColor)
            findViewById<TextView>(R.id.finTvTemplateTitle3).setTextColor(authViewConfig.authorizeTitleDarkColor)

            findViewById<Button>(R.id.finBtnDeny).apply {
                val config = authViewConfig.rejectButtonDarkConfig
                setTextColor(getButtonTextColor(config))
                background = getButtonBackground(config)
            }
            findViewById<Button>(R.id.finBtnAllow).apply {
                val config = authViewConfig.allowButtonDarkConfig
                setTextColor(getButtonTextColor(config))
                // Passing true adds a disabled-state drawable, needed because
                // updateViewsAfterUpdateAuth can disable the Allow button.
                background = getButtonBackground(config, true)
            }
        } else {
            findViewById<TextView>(R.id.finTvTitle).setTextColor(authViewConfig.appletNameLightColor)
            findViewById<TextView>(R.id.finTvApply).setTextColor(authViewConfig.appletNameLightColor)

            findViewById<TextView>(R.id.finTvSubTitle).setTextColor(authViewConfig.authorizeTitleLightColor)
            findViewById<TextView>(R.id.finTvTemplateTitle1).setTextColor(authViewConfig.authorizeTitleLightColor)

            findViewById<TextView>(R.id.finTvTemplateTitle2).setTextColor(authViewConfig.authorizeTitleLightColor)
            findViewById<TextView>(R.id.finTvTemplateTitle3).setTextColor(authViewConfig.authorizeTitleLightColor)

            findViewById<Button>(R.id.finBtnDeny).apply {
                val config = authViewConfig.rejectButtonLightConfig
                setTextColor(getButtonTextColor(config))
                background = getButtonBackground(config)
            }
            findViewById<Button>(R.id.finBtnAllow).apply {
                val config = authViewConfig.allowButtonLightConfig
                setTextColor(getButtonTextColor(config))
                background = getButtonBackground(config, true)
            }
        }

        val finIvAvatar = findViewById<RoundedImageView>(R.id.finIvAvatar)
        loadImage(context, finIvAvatar, finAppInfo.appAvatar)
        // A null title is treated like an empty one, and an empty title shows a fixed fallback
        // label.
        val appTitle = finAppInfo.appTitle.emptyIfNull()
        if (appTitle.isEmpty()) {
            findViewById<TextView>(R.id.finTvTitle).text = "小程序".orDefault()
        } else {
            findViewById<TextView>(R.id.finTvTitle).text = appTitle
        }
        val title = context.getString(R.string.fat_message_send_methods)
        findViewById<TextView>(R.id.finTvSubTitle).text = title

        // With 1 shown template, rows 2 and 3 and their lines are hidden; with 2, only row 3 is
        // hidden; with 3 or more, all stay. With 0, row 1 stays visible but gets no click
        // listener.
        when {
            showTmpList.size < 2 -> {
                findViewById<RelativeLayout>(R.id.finRlTemplate2).visibility = View.GONE
                findViewById<View>(R.id.finBottomLine2).visibility = View.GONE

                findViewById<RelativeLayout>(R.id.finRlTemplate3).visibility = View.GONE
                findViewById<View>(R.id.finBottomLine3).visibility = View.GONE
            }
            showTmpList.size < 3 -> {
                findViewById<RelativeLayout>(R.id.finRlTemplate3).visibility = View.GONE
                findViewById<View>(R.id.finBottomLine3).visibility = View.GONE
            }
        }
        // Only indexes 0 to 2 get listeners, and each opens the channel page for its own template.
        showTmpList.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.finRlTemplate1).setOnClickListener {
                        gotoSecondSwitcher(item)
                    }
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.finRlTemplate2).setOnClickListener {
                        gotoSecondSwitcher(item)
                    }
                }
                2 -> {
                    findViewById<RelativeLayout>(R.id.finRlTemplate3).setOnClickListener {
                        gotoSecondSwitcher(item)
                    }
                }
            }
        }

        // Posted so it runs after layout, when the parent width is known; the width is in pixels.
        // Example: a parent 1080 px wide gives 1080 / 2 - 30 = 510 px for each detail text.
        findViewById<TextView>(R.id.finTvDetail1).post {
            val maxWidth = (findViewById<TextView>(R.id.finTvDetail1).parent as View).width / 2 - 30
            findViewById<TextView>(R.id.finTvDetail1).maxWidth = maxWidth
            findViewById<TextView>(R.id.finTvDetail2).maxWidth = maxWidth
            findViewById<TextView>(R.id.finTvDetail3).maxWidth = maxWidth
        }

        // Fills the row titles and tips and sets the Allow button's enabled state from the initial
        // auth results.
        updateViewsAfterUpdateAuth()

        setupAuthViews()

        findViewById<Button>(R.id.finBtnDeny).setOnClickListener {
            deny()
        }

        findViewById<Button>(R.id.finBtnAllow).setOnClickListener {
            allow()
        }

        findViewById<LinearLayout>(R.id.finRlNoticeTypes).setOnClickListener {
            // 消费列表区域的点击事件, 不做处理
        }
    }

    override fun onStart() {
        super.onStart()
        // The observer is added on start and removed on stop, so it is registered only while the
        // dialog is showing.
        activity.lifecycleRegistry.addObserver(lifecycleObserver)
        // Set in onStart so the window spans the full width, wraps its height and sits at the
        // bottom of the screen.
        window?.apply {
            setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onStop() {
        super.onStop()
        activity.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    /**
     * Re-applies the orientation layout whenever the window regains focus, not only when the root
     * reports a change.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            onOrientationChanged(context.resources.configuration.orientation)
        }
    }

    /**
     * Landscape turns on full screen and gives each button a fixed 200 dp width with weight 0;
     * otherwise the status bar is made transparent and both buttons get weight 1 with width 0,
     * sharing the row equally.
     */
    private fun onOrientationChanged(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window?.fullScreenOnBySystemUiFlags(null, -1)
            findViewById<Button>(R.id.finBtnDeny).apply {
                val param = layoutParams as LinearLayout.LayoutParams
                param.weight = 0f
                param.width = dip(context, 200)
                requestLayout()
            }
            findViewById<Button>(R.id.finBtnAllow).apply {
                val param = layoutParams as LinearLayout.LayoutParams
                param.weight = 0f
                param.width = dip(context, 200)
                requestLayout()
            }
        } else {
            window?.setStatusBarTransparent(null, -1, false)
            findViewById<Button>(R.id.finBtnDeny).apply {
                val param = layoutParams as LinearLayout.LayoutParams
                param.weight = 1f
                param.width = 0
                requestLayout()
            }
            findViewById<Button>(R.id.finBtnAllow).apply {
                val param = layoutParams as LinearLayout.LayoutParams
                param.weight = 1f
                param.width = 0
                requestLayout()
            }
        }
    }

    /**
     * The back arrow is ignored during an animation. Otherwise it shows the first page, then
     * applies the open template's channel choices to its row.
     */
    private fun setupAuthViews() {
        findViewById<ImageView>(R.id.finIvBack).setOnClickListener {
            if (isInAnimation) {
                return@setOnClickListener
            }
            findViewById<ViewSwitcher>(R.id.finViewSwitcher).apply {
                inAnimation = inAnimationFromLeft
                outAnimation = outAnimationToRight
                isInAnimation = true
                showPrevious()
                handleNoticeAuthResult()
            }
        }
    }

    /**
     * Example: channels A with status 1, B with status 2 and C with status 1 give authResult
     * "accept" and tip "A,C"; no channel with status 1 gives "reject" and the not-receive text.
     * When no template is open it returns before refreshing the rows. Clearing currentTemplateInfo
     * at the end makes a second back press do nothing.
     */
    private fun handleNoticeAuthResult() {
        if (currentTemplateInfo == null) {
            return
        }
        currentTemplateInfo?.run {
            val tempCodeList = mutableListOf<String>()
            val tempNameList = mutableListOf<String>()
            channels.forEach {
                if (it.channelStatus == 1) {
                    tempNameList.add(it.channelName)
                    tempCodeList.add(it.channelCode)
                }
            }
            if (tempNameList.size > 0) {
                authResult = "accept"
                authTipText = tempNameList.joinToString(",")
            } else {
                authResult = "reject"
                authTipText = context.getString(R.string.fat_message_not_receive)
            }
        }
        updateViewsAfterUpdateAuth()
        currentTemplateInfo = null
    }

    /**
     * Sets the open template, slides the channel page in from the right, titles it with the
     * template's title, and rebuilds the channel rows with checked meaning channelStatus 1.
     */
    private fun gotoSecondSwitcher(info: TemplateInfo) {
        if (isInAnimation) {
            return
        }
        currentTemplateInfo = info
        findViewById<ViewSwitcher>(R.id.finViewSwitcher).apply {
            inAnimation = inAnimationFromRight
            outAnimation = outAnimationToLeft
            isInAnimation = true
            showNext()
        }
        val title = currentTemplateInfo?.title ?: ""
        findViewById<TextView>(R.id.finTvMessageTitle).apply {
            text = context.getString(R.string.fat_message_x_authorization, title)
        }
        // removeAll with the list itself empties it, so the adapter gets only this template's
        // channels.
        channelItems.run {
            removeAll(this)
        }

        info.channels.forEach {
            channelItems.add(TemplateChannelAuthInfo(
                    info.messageTemplateId,
                    it.channelName,
                    it.channelCode,
                    it.channelStatus == 1,
                    it.updateTime
            ))
        }
        channelRVAdapter.updateItems(channelItems)
    }

    /**
     * 预处理模板列表: 标题或模板ID为空的模板标记为 filter;
     * 对相同标题的模板只取一条展示到UI上, 将展示到UI上的模板标题存到集合中, 以便比对是否是相同模板, 其余同标题模板标记为 filter.
     * 所有模板都加入最终的回调集合.
     */
    private fun handleTemplateList() {
        // updateAuthResult runs on each template before the checks below, so any authResult
        // assigned afterwards here replaces what it set.
        tmplList.forEach {
            it.updateAuthResult()

            if (it.title.isEmpty() || it.messageTemplateId.isEmpty()) {
                it.authResult = "filter"
                finalTmpAuthList.add(it)
                return@forEach
            }

            // Templates with authorizationType 2 or enableStatus 2 go only to the final list. They
            // are not shown and not marked filter. Example: templates A "X", B "X" and C "Y", all
            // of type 1 and enabled, show A and C, while B becomes "filter".
            if (it.authorizationType == 2 || it.enableStatus == 2) {
                finalTmpAuthList.add(it)
            } else {
                if (showTmpTitleMap[it.title] != null) {
                    it.authResult = "filter"
                    finalTmpAuthList.add(it)
                    return@forEach
                }
                val tempCodeList = mutableListOf<String>()
                val tempNameList = mutableListOf<String>()
                var authTip = ""
                it.channels.forEach { item ->
                    if (item.channelStatus == 1) {
                        tempNameList.add(item.channelName)
                        tempCodeList.add(item.channelCode)
                    }
                }
                if (tempNameList.size > 0) {
                    it.authResult = "accept"
                    authTip = tempNameList.joinToString(",")
                } else {
                    it.authResult = "reject"
                    authTip = context.getString(R.string.fat_message_not_receive)
                }
                it.authTipText = authTip
                showTmpTitleMap[it.title] = it.messageTemplateId
                showTmpList.add(it)
                finalTmpAuthList.add(it)
            }
        }
    }

    /**
     * The flag accumulates, so Allow is enabled as soon as any of the first three shown templates
     * is accepted. Example: reject, accept, reject gives false, then true, then true. The return
     * leaves the whole function at index 3. With an empty list the button's enabled state is not
     * touched.
     */
    private fun updateViewsAfterUpdateAuth() {
        var flag = false
        showTmpList.forEachIndexed { index, item ->
            if (index > 2) {
                return
            }
            when(index) {
                0 -> {
                    findViewById<TextView>(R.id.finTvTemplateTitle1).text = item.title
                    findViewById<TextView>(R.id.finTvDetail1).text = item.authTipText
                }
                1 -> {
                    findViewById<TextView>(R.id.finTvTemplateTitle2).text = item.title
                    findViewById<TextView>(R.id.finTvDetail2).text = item.authTipText
                }
                2 -> {
                    findViewById<TextView>(R.id.finTvTemplateTitle3).text = item.title
                    findViewById<TextView>(R.id.finTvDetail3).text = item.authTipText
                }
            }
            if ("accept" == item.authResult) {
                flag = true
            }
            findViewById<Button>(R.id.finBtnAllow).isEnabled = flag
        }
    }

    /**
     * Every shown template, including those past the third row, gets authorizationType 2 when the
     * checkbox is checked and 1 otherwise, then updateAuthResult. Templates only in
     * finalTmpAuthList are reported unchanged. The callback fires before dismiss.
     */
    private fun allow() {
        showTmpList.forEach {
            val checked = findViewById<CheckBox>(R.id.finCheckBox).isChecked
            it.authorizationType = if (checked) 2 else 1
            it.updateAuthResult()
        }
        callback.onComplete(finalTmpAuthList)
        dismiss()
    }

    /**
     * Like allow, but first sets every channel of each shown template to status 2, discarding any
     * choices made on the channel page.
     */
    private fun deny() {
        showTmpList.forEach {
            val checked = findViewById<CheckBox>(R.id.finCheckBox).isChecked
            it.authorizationType = if (checked) 2 else 1
            it.channels.forEach { info ->
                info.channelStatus = 2
            }
            it.updateAuthResult()
        }
        callback.onComplete(finalTmpAuthList)
        dismiss()
    }

    /**
     * This overload adds no disabled state, so a disabled button keeps its normal look.
     */
    private fun getButtonBackground(
        config: FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig
    ) = getButtonBackground(config, false)

    /**
     * A StateListDrawable uses the first state that matches, in the order added: disabled when
     * requested, then pressed, then the empty set. The empty set matches anything, so the default
     * must come last.
     */
    private fun getButtonBackground(
        config: FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig,
        disabledOverride: Boolean
    ) = StateListDrawable().apply {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        fun getDrawable(
            bgColor: Int,
            borderColor: Int
        ) = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(bgColor)
            // The border is 0.5 dp wide, and the corner radius is the configured value converted
            // from dp.
            setStroke(dip(activity, 0.5f), borderColor)
            cornerRadius = dip(activity, config.cornerRadius).toFloat()
        }

        var usingDisabledOverride = disabledOverride

        // Scales only the alpha channel and clamps it to 0..255. Example: alpha 255 with factor
        // 0.5 gives 127, while red, green and blue are kept.
        fun adjustAlpha(color: Int, factor: Float): Int {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            val alpha = Color.alpha(color)
            return Color.argb(
                (alpha * factor).toInt().coerceIn(0, 255),
                red,
                green,
                blue
            )
        }

        // The disabled look halves the normal background's alpha and takes the border to 70
        // percent of its alpha.
        if (usingDisabledOverride) {
            addState(intArrayOf(-android.R.attr.state_enabled), getDrawable(
                adjustAlpha(config.normalBackgroundColor, 0.5f),
                adjustAlpha(config.normalBorderColor, 0.7f)
            ))
        }
        addState(intArrayOf(android.R.attr.state_pressed), getDrawable(
            config.pressedBackgroundColor,
            config.pressedBorderColor
        ))
        addState(intArrayOf(), getDrawable(
            config.normalBackgroundColor,
            config.normalBorderColor
        ))
    }

    /**
     * Pressed buttons use pressedTextColor, and every other state uses normalTextColor.
     */
    private fun getButtonTextColor(
        config: FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig
    ) = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_pressed)
        ),
        intArrayOf(
            config.pressedTextColor,
            config.normalTextColor
        )
    )
}
