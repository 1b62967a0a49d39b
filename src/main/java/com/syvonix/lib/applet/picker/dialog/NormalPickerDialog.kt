/*
 * Shows a single-wheel picker dialog over a list of LinkageItem values and reports the chosen
 * index. initViews sets up the cancel path, where the button and a system cancel both end in
 * onCancelCallback. It then styles the wheel and selects selectedPosition with accessibility
 * selection events muted, and announces the selected item's name once. Confirm reads the wheel's
 * position at click time, so the callback gets whatever the user scrolled to, not the initial
 * index.
 */
package com.syvonix.lib.applet.picker.dialog

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.timepicker.adapter.PlainLabelAdapter
import com.syvonix.lib.applet.linkage.model.LinkageItem
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * Each of these getters runs findViewById on every access, so the views must exist in the layout
 * returned by getLayoutId before initViews touches them.
 */
private val NormalPickerDialog.llTitle: android.view.View get() = findViewById(R.id.llTitle)
private val NormalPickerDialog.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
private val NormalPickerDialog.btnCancel: android.view.View get() = findViewById(R.id.btnCancel)
private val NormalPickerDialog.btnConfirm: android.view.View get() = findViewById(R.id.btnConfirm)
private val NormalPickerDialog.root: com.syvonix.lib.applet.widget.OrientationListenLayout get() = findViewById(R.id.root)
private val NormalPickerDialog.wv: com.syvonix.lib.applet.externallib.wheel.WheelView get() = findViewById(R.id.wv)

internal class NormalPickerDialog(
    context: Context,
    private val items: List<LinkageItem>,
    private val selectedPosition: Int,
    private val title: String?,
    private val onCancelCallback: (() -> Unit)?,
    private val onConfirmCallback: ((position: Int) -> Unit)?
) : OrientationDialog(context) {

    override fun getLayoutId(): Int = R.layout.fin_applet_normal_picker_dialog

    override fun initViews() {
        setOnCancelListener {
            onCancelCallback?.invoke()
        }
        root.setOnOrientationChangedListener(this)
        wv.setAutoFitTextSize(true)
        wv.setTextFormatter(PlainLabelAdapter())
        wv.setData(items)
        wv.setTextSize(18F)
        wv.isCurved = true
        wv.setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
        wv.setNormalTextColorRes(R.color.fin_color_unselected_text_picker_auto)
        wv.setVisibleItems(7)
        wv.setShowDivider(true)
        wv.setDividerColorRes(R.color.fin_color_divider_picker_auto)
        wv.setDividerHeight(0.5F)
        wv.setLineSpacing(17F)

        // A null or empty title hides the whole header row instead of showing a blank one.
        if (title.isNullOrEmpty()) {
            llTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
            llTitle.visibility = View.VISIBLE
        }
        btnCancel.setOnClickListener {
            // cancel() fires the cancel listener set above, so the cancel callback runs through
            // the same path as a system cancel.
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        btnConfirm.setOnClickListener {
            // dismiss() does not trigger the cancel listener, so confirming never calls
            // onCancelCallback.
            onConfirmCallback?.invoke(wv.getSelectedPosition())
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Apply the initial selection without firing accessibility selection events
        wv.isAccessibilitySelectionEventEnabled = false
        // select runs after setData, so the index refers to positions in items.
        wv.select(selectedPosition)
        wv.isAccessibilitySelectionEventEnabled = true
        setAccessibilityAnnouncement(root, wv.getSelectedItem<LinkageItem>()?.name)
    }
}
