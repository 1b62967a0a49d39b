/*
 * Shows a dialog of up to three linked wheels whose levels come from a list of LinkageItem,
 * preselects the values in selectedItem and reports the three chosen names through
 * confirmCallback. initViews sets everything up in one pass. It picks how many wheels are visible
 * from fields, loads the data and selects the start values with accessibility selection events
 * switched off. It then builds a spoken announcement and only at the end attaches
 * LinkageSelectedListener, which narrows the selectable range of the second and third wheels
 * whenever the linkage selection changes. Any cancel of the dialog runs cancelCallback, while
 * confirming runs confirmCallback and dismisses.
 */
package com.syvonix.lib.applet.picker.dialog

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.picker.LinkagePickerView
import com.syvonix.lib.applet.externallib.picker.listener.OnLinkageSelectedListener
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.timepicker.adapter.DateLabelAdapter
import com.syvonix.lib.applet.picker.DateHelper
import com.syvonix.lib.applet.linkage.model.LinkageItem
import com.syvonix.lib.applet.linkage.provider.LinkageTwoLevelProvider
import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

internal class DateTimePickerDialog(
    private val activity: Activity,
    private val levelModelList: List<LinkageItem>,
    private val selectedItem: Triple<String, String, String>,
    private val fields: String,
    private val title: String?,
    private val cancelCallback: (() -> Unit)?,
    private val confirmCallback: ((String, String, String) -> Unit)?
): OrientationDialog(activity) {

    /**
     * Limits the lower wheels after each linkage change; it keeps no state of its own and reads
     * everything from the wheels passed in.
     */
    internal class LinkageSelectedListener: OnLinkageSelectedListener {

        override fun onLinkageSelected(firstWv: WheelView, secondWv: WheelView?, thirdWv: WheelView?) {
            // A hidden or absent second wheel is left alone. Otherwise its range runs from the
            // first wheel's selected item's selectedIndex to its initialIndex, falling back to 0
            // and 11 when nothing is selected. The cast expects the selected item to be a
            // LinkageItem or null.
            if (secondWv != null && secondWv.visibility == View.VISIBLE) {
                (firstWv.selectedItem as LinkageItem?).run reset@{
                    secondWv.setSelectableRange(
                        this?.selectedIndex ?: 0,
                        this?.initialIndex ?: 11,
                        WheelView.OverRangeMode.CANT_SCROLL
                    )
                }
            }
            // Same rule one level down, keyed on the second wheel's selected item. When secondWv
            // is null the safe call yields a null item, so the fallback range 0 to 30 applies.
            if (thirdWv != null && thirdWv.visibility == View.VISIBLE) {
                (secondWv?.selectedItem as LinkageItem?).run reset@{
                    thirdWv.setSelectableRange(
                        this?.selectedIndex ?: 0,
                        this?.initialIndex ?: 30,
                        WheelView.OverRangeMode.CANT_SCROLL
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_datetime_picker_dialog
    }
    
    override fun initViews() {
        // Fires on any cancel of the dialog, including the cancel button's cancel() call. The
        // confirm button uses dismiss(), which does not reach this listener, so confirming does
        // not also report a cancel.
        setOnCancelListener {
            cancelCallback?.invoke()
        }
        with(findViewById<OrientationListenLayout>(R.id.root)) {
            setOnOrientationChangedListener(this@DateTimePickerDialog)
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            setResetSelectedPosition(false)
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            setAutoFitTextSize(true)
        }

        // Sets which wheels are shown: "month" shows the first two, "year" only the first, and any
        // other value shows all three.
        when (fields) {
            "month" -> {
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage1WheelView.visibility = View.VISIBLE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage2WheelView.visibility = View.VISIBLE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage3WheelView.visibility = View.GONE
                }
            }
            "year" -> {
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage1WheelView.visibility = View.VISIBLE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage2WheelView.visibility = View.GONE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage3WheelView.visibility = View.GONE
                }
            }
            else -> {
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage1WheelView.visibility = View.VISIBLE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage2WheelView.visibility = View.VISIBLE
                }
                with(findViewById<LinkagePickerView>(R.id.lpv)) {
                    linkage3WheelView.visibility = View.VISIBLE
                }
            }
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setTextFormatter(DateLabelAdapter(activity)) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            // Loaded before the select call further down, so the wheels already hold their items
            // when the start values are applied.
            data(levelModelList, LinkageTwoLevelProvider())
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setVisibleItems(7) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setTextSize(18f) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setCurved(true) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setShowDivider(true) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) {
            setDividerColorRes(R.color.fin_color_divider_picker_auto)

        }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setDividerHeight(0.5f) }
        with(findViewById<LinkagePickerView>(R.id.lpv)) { setLineSpacing(17f) }
        if (!title.isNullOrEmpty()) {
            with(findViewById<TextView>(R.id.tvTitle)) {
                text = title
            }
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // All three wheels are read whatever their visibility. The fallbacks "0000" and "00"
            // apply only when a wheel has no selected item.
            val year = findViewById<LinkagePickerView>(R.id.lpv).getLinkage1SelectedItem<LinkageItem>()?.name ?: "0000"
            val month = findViewById<LinkagePickerView>(R.id.lpv).getLinkage2SelectedItem<LinkageItem>()?.name ?: "00"
            val day = findViewById<LinkagePickerView>(R.id.lpv).getLinkage3SelectedItem<LinkageItem>()?.name ?: "00"
            // Each name has its localized year, month or day label string removed, so the callback
            // gets the value without that label. A fallback passes through unchanged unless it
            // contains the label.
            confirmCallback?.invoke(
                year.replace(context.getString(R.string.fin_time_picker_year),""),
                month.replace(context.getString(R.string.fin_time_picker_month), ""),
                day.replace(context.getString(R.string.fin_time_picker_day), "")
            )
            // dismiss rather than cancel, so cancelCallback is not run after a confirm.
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // Selection events are muted while the start values are set, so this programmatic select
        // is not announced as a user selection. They are switched back on right after it.
        findViewById<LinkagePickerView>(R.id.lpv).linkage1WheelView.isAccessibilitySelectionEventEnabled = false
        findViewById<LinkagePickerView>(R.id.lpv).linkage2WheelView.isAccessibilitySelectionEventEnabled = false
        findViewById<LinkagePickerView>(R.id.lpv).linkage3WheelView.isAccessibilitySelectionEventEnabled = false
        // The start values from selectedItem go through DateHelper.localizeDateText first, so the
        // wheels receive them in localized form.
        findViewById<LinkagePickerView>(R.id.lpv).select(
            DateHelper.localizeDateText(activity, selectedItem.first),
            DateHelper.localizeDateText(activity, selectedItem.second),
            DateHelper.localizeDateText(activity, selectedItem.third),
            true
        )
        findViewById<LinkagePickerView>(R.id.lpv).linkage1WheelView.isAccessibilitySelectionEventEnabled = true
        findViewById<LinkagePickerView>(R.id.lpv).linkage2WheelView.isAccessibilitySelectionEventEnabled = true
        findViewById<LinkagePickerView>(R.id.lpv).linkage3WheelView.isAccessibilitySelectionEventEnabled = true

        // The year is part of the announcement whenever it is present, but month and day only when
        // their wheels are shown. listOfNotNull drops the rest, so with fields "month" the text is
        // the year and month names joined by one space.
        val year = findViewById<LinkagePickerView>(R.id.lpv).getLinkage1SelectedItem<LinkageItem>()?.name
        val month = findViewById<LinkagePickerView>(R.id.lpv).getLinkage2SelectedItem<LinkageItem>()?.name.takeIf {
            findViewById<LinkagePickerView>(R.id.lpv).linkage2WheelView.visibility == View.VISIBLE
        }
        val day = findViewById<LinkagePickerView>(R.id.lpv).getLinkage3SelectedItem<LinkageItem>()?.name.takeIf {
            findViewById<LinkagePickerView>(R.id.lpv).linkage3WheelView.visibility == View.VISIBLE
        }
        val announcement = listOfNotNull(year, month, day)
            .joinToString (" ")
        setAccessibilityAnnouncement(findViewById<OrientationListenLayout>(R.id.root), announcement)
        // Attached last, so the start selection above does not pass through the range limits.
        findViewById<LinkagePickerView>(R.id.lpv).setOnLinkageSelectedListener(LinkageSelectedListener())
    }

}
