/*
 * Shows the notification channels of one message template, passed in as JSON, and lets the user
 * switch each channel on or off. The result JSON is returned only when some channel status differs
 * from where it started. initView builds one adapter row per template channel and records each
 * starting status in initialChannelStatus. The adapter's check callback writes 1 (on) or 2 (off)
 * back into the same template object. finish then compares those statuses with the snapshot, so
 * initView must have run first.
 */
package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.applet_scope.adapter.AppletNoticeAuthRVAdapter
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletNoticeAuthTypeCheckCallback
import com.syvonix.lib.applet.modules.base.AppletBaseActivity
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo
import com.syvonix.lib.applet.rest.model.TemplateInfo

class AppletNoticeManageActivity : AppletBaseActivity() {

    companion object {
        const val EXTRA_TEMPLATE_JSON = "EXTRA_TEMPLATE_JSON"
    }

    private val appId: String by lazy { getAppId(intent).emptyIfNull() }
    /**
     * Parsed once on first access; every later read gets this same object, which the check
     * callback mutates and finish serializes.
     */
    private val template: TemplateInfo by lazy {
        val json = intent.getStringExtra(EXTRA_TEMPLATE_JSON)
        gSon.fromJson(json, TemplateInfo::class.java)
    }
    private lateinit var noticeAdapter: AppletNoticeAuthRVAdapter

    private lateinit var noticeAuthTypies: List<TemplateChannelAuthInfo>

    /**
     * Snapshot of statuses as delivered, keyed by channel code; with duplicate codes the later
     * channel's status wins.
     */
    private val initialChannelStatus: MutableMap<String/* channelCode */, Int/* channelStatus */> =
        mutableMapOf()

    private fun initView() {
        // Left and right insets go to the root, the top inset to the navigation bar and the bottom
        // inset to the list padding; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<NavigationBar>(R.id.navigationBar)) { v, insets ->
            findViewById<LinearLayout>(R.id.root).setPadding(
                insets.systemWindowInsetLeft,
                findViewById<LinearLayout>(R.id.root).paddingTop,
                insets.systemWindowInsetRight,
                findViewById<LinearLayout>(R.id.root).paddingBottom
            )
            v.setPadding(
                v.paddingLeft,
                insets.systemWindowInsetTop,
                v.paddingRight,
                v.paddingBottom
            )

            findViewById<RecyclerView>(R.id.rv).setPadding(
                findViewById<RecyclerView>(R.id.rv).paddingLeft,
                findViewById<RecyclerView>(R.id.rv).paddingTop,
                findViewById<RecyclerView>(R.id.rv).paddingRight,
                insets.systemWindowInsetBottom
            )
            insets
        }
        findViewById<NavigationBar>(R.id.navigationBar)
            .setTitle(getString(R.string.fat_message_notification_manager))

        val templateTitle = template.title.emptyIfNull()
        findViewById<TextView>(R.id.tvHint).text =
            getString(R.string.fat_message_x_authorization, templateTitle)

        // A row starts checked only when channelStatus is 1; any other value, including 0, starts
        // unchecked.
        noticeAuthTypies = template.channels.map {
            initialChannelStatus[it.channelCode] = it.channelStatus
            TemplateChannelAuthInfo(
                templateId = template.messageTemplateId,
                channelName = it.channelName,
                channelCode = it.channelCode,
                isChecked = it.channelStatus == 1,
                updateTime = it.updateTime
            )
        }.toMutableList()
        noticeAdapter =
            AppletNoticeAuthRVAdapter(
                appId = appId,
                list = noticeAuthTypies,
                callback = object : AppletNoticeAuthTypeCheckCallback {
                    override fun onCheckChanged(bean: TemplateChannelAuthInfo) {
                        // Example: unchecking a channel that started at 1 stores 2, and checking
                        // it again stores 1, which matches the snapshot so finish sees no change.
                        val channelStatus = if (bean.isChecked) 1 else 2
                        template.channels.forEach {
                            // Every channel sharing the row's code is updated, not just the first.
                            if (it.channelCode == bean.channelCode) {
                                it.channelStatus = channelStatus
                            }
                        }
                    }
                }
            )

        findViewById<RecyclerView>(R.id.rv).adapter =
            noticeAdapter
    }

    override fun finish() {
        // A channel counts as changed when its code has no snapshot entry or its status differs.
        // Example: a channel that started at 0, then was checked and unchecked, now holds 2, which
        // differs from 0, so it counts as changed.
        val hasChanged = template.channels.any {
            val status = initialChannelStatus[it.channelCode]
            status == null || status != it.channelStatus
        }
        // With no change the caller receives RESULT_CANCELED and no intent data.
        if (!hasChanged) {
            setResult(Activity.RESULT_CANCELED)
            super.finish()
            return
        }
        // Called before serializing, so the returned JSON carries whatever this call sets on the
        // template.
        template.updateAuthResult()
        val resultTemplateJson = gSon.toJson(template)
        setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra(EXTRA_TEMPLATE_JSON, resultTemplateJson)
        })
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.fin_applet_activity_applet_notice_manage)
        this.initView()
    }
}
