/*
 * Shows an hour-and-minute picker built on the linked picker view and reports the chosen values as
 * text. initViews loads items through LinkageSingleLevelProvider and styles the wheels. It
 * preselects selectedPair by text after passing each part through TimeHelper.localizeTimeText,
 * with accessibility selection events muted during that call. On confirm, the names of the first
 * two wheels' items are read and stripped of the localized hour and minute labels, then handed to
 * onConfirmCallback. Cancel paths end in onCancelCallback.
 */
package com.syvonix.lib.applet.picker.dialog

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.timepicker.adapter.TimeLabelAdapter
import com.syvonix.lib.applet.linkage.model.LinkageItem
import com.syvonix.lib.applet.linkage.provider.LinkageSingleLevelProvider
import com.syvonix.lib.applet.picker.TimeHelper
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * Every access to these getters runs findViewById again.
 */
private val TimePickerDialog.llTitle: android.view.View get() = findViewById(R.id.llTitle)
private val TimePickerDialog.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
private val TimePickerDialog.btnCancel: android.view.View get() = findViewById(R.id.btnCancel)
private val TimePickerDialog.btnConfirm: android.view.View get() = findViewById(R.id.btnConfirm)
private val TimePickerDialog.root: com.syvonix.lib.applet.widget.OrientationListenLayout get() = findViewById(R.id.root)
private val TimePickerDialog.lpv: com.syvonix.lib.applet.externallib.picker.LinkagePickerView get() = findViewById(R.id.lpv)

internal class TimePickerDialog(
    context: Context,
    private val items: List<LinkageItem>,
    private val selectedPair: Pair<String, String>,
    private val title: String?,
    private val onCancelCallback: (() -> Unit)?,
    private val onConfirmCallback: ((h: String?, m: String?) -> Unit)?
) : OrientationDialog(context) {

    override fun getLayoutId(): Int = R.layout.fin_applet_datetime_picker_dialog

    override fun initViews() {
        setOnCancelListener {
            onCancelCallback?.invoke()
        }
        root.setOnOrientationChangedListener(this)
        lpv.setResetSelectedPosition(false)
        lpv.setAutoFitTextSize(true)
        lpv.setTextFormatter(TimeLabelAdapter())
        lpv.data(items, LinkageSingleLevelProvider())
        lpv.setVisibleItems(7)
        lpv.setTextSize(18F)
        lpv.setCurved(true)
        lpv.setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
        lpv.setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
        lpv.setShowDivider(true)
        lpv.setDividerColorRes(R.color.fin_color_divider_picker_auto)
        lpv.setDividerHeight(0.5F)
        lpv.setLineSpacing(17F)

        // A null or empty title hides the header row.
        if (title.isNullOrEmpty()) {
            llTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            llTitle.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener {
            // cancel() triggers the cancel listener above; confirm uses dismiss() and skips it.
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        btnConfirm.setOnClickListener {
            // A missing selection falls back to "00", so the callback never receives null even
            // though its parameters are nullable.
            val hour = lpv.getLinkage1SelectedItem<LinkageItem>()?.name ?: "00"
            val minute = lpv.getLinkage2SelectedItem<LinkageItem>()?.name ?: "00"
            // replace removes every occurrence of the localized hour or minute label, so a name
            // made of digits followed by that label arrives as the digits alone.
            onConfirmCallback?.invoke(hour.replace(context.getString(R.string.fin_time_picker_hour), ""),
                minute.replace(context.getString(R.string.fin_time_picker_minute), ""))
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Apply the initial selection without firing accessibility selection events
        lpv.getLinkage1WheelView().isAccessibilitySelectionEventEnabled = false
        lpv.getLinkage2WheelView().isAccessibilitySelectionEventEnabled = false
        lpv.getLinkage3WheelView().isAccessibilitySelectionEventEnabled = false
        // The pair is passed as text rather than indexes, with each part first converted by
        // TimeHelper.localizeTimeText.
        lpv.select(
            TimeHelper.localizeTimeText(selectedPair.first),
            TimeHelper.localizeTimeText(selectedPair.second),
            true
        )
        lpv.getLinkage1WheelView().isAccessibilitySelectionEventEnabled = true
        lpv.getLinkage2WheelView().isAccessibilitySelectionEventEnabled = true
        lpv.getLinkage3WheelView().isAccessibilitySelectionEventEnabled = true
        val selectedItem1 = lpv.getLinkage1SelectedItem<LinkageItem>()?.name
        val selectedItem2 = lpv.getLinkage2SelectedItem<LinkageItem>()?.name

        // Only the first two names are announced, joined by a space with any null skipped; with no
        // selection in either wheel the text is empty.
        setAccessibilityAnnouncement(
            root,
            listOfNotNull(selectedItem1, selectedItem2).joinToString(
                separator = " "
            )
        )
    }
}
