/*
 * Shows a three-wheel linked region picker over RegionModel data and reports three indexes on
 * confirm. initViews loads items through RegionLinkageProvider, hides trailing wheels according to
 * level and styles the wheels. It then selects the initial Triple with accessibility selection
 * events off on all three wheels. The spoken announcement is built afterward from the names in the
 * visible wheels only. The confirm callback always reads all three wheels' positions, hidden ones
 * included.
 */
package com.syvonix.lib.applet.picker.dialog

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.timepicker.adapter.MixedLabelAdapter
import com.syvonix.lib.applet.linkage.model.RegionModel
import com.syvonix.lib.applet.linkage.provider.RegionLinkageProvider
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * Each getter calls findViewById on every access; none of the views is cached.
 */
private val RegionPickerDialog.llTitle: android.view.View get() = findViewById(R.id.llTitle)
private val RegionPickerDialog.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
private val RegionPickerDialog.btnCancel: android.view.View get() = findViewById(R.id.btnCancel)
private val RegionPickerDialog.btnConfirm: android.view.View get() = findViewById(R.id.btnConfirm)
private val RegionPickerDialog.root: com.syvonix.lib.applet.widget.OrientationListenLayout get() = findViewById(R.id.root)
private val RegionPickerDialog.lpv: com.syvonix.lib.applet.externallib.picker.LinkagePickerView get() = findViewById(R.id.lpv)

internal class RegionPickerDialog(
    context: Context,
    private val level: String,
    private val items: List<RegionModel>,
    private val selectedPosition: Triple<Int, Int, Int>,
    private val title: String?,
    private val onCancelCallback: (() -> Unit)?,
    private val onConfirmCallback: ((level1: Int, level2: Int, level3: Int) -> Unit)?
) : OrientationDialog(context) {

    override fun getLayoutId(): Int = R.layout.fin_applet_region_picker_dialog

    override fun initViews() {
        setOnCancelListener {
            onCancelCallback?.invoke()
        }
        root.setOnOrientationChangedListener(this)
        lpv.setAutoFitTextSize(true)
        lpv.setTextFormatter(MixedLabelAdapter())
        lpv.data(items, RegionLinkageProvider())
        lpv.setVisibleItems(7)
        // "province" leaves one wheel visible and "city" two; any other string, including an
        // unknown one, shows all three.
        when (level) {
            "province" -> {
                lpv.getLinkage1WheelView().visibility = View.VISIBLE
                lpv.getLinkage2WheelView().visibility = View.GONE
                lpv.getLinkage3WheelView().visibility = View.GONE
            }
            "city" -> {
                lpv.getLinkage1WheelView().visibility = View.VISIBLE
                lpv.getLinkage2WheelView().visibility = View.VISIBLE
                lpv.getLinkage3WheelView().visibility = View.GONE
            }
            else -> {
                lpv.getLinkage1WheelView().visibility = View.VISIBLE
                lpv.getLinkage2WheelView().visibility = View.VISIBLE
                lpv.getLinkage3WheelView().visibility = View.VISIBLE
            }
        }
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
            // cancel() goes through the cancel listener above, so onCancelCallback runs; confirm
            // uses dismiss() instead and never reaches it.
            cancel()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        btnConfirm.setOnClickListener {
            // Positions are read at click time from all three wheels even if level hid some, so
            // for "province" the second and third arguments still come from the hidden wheels.
            onConfirmCallback?.invoke(
                lpv.getLinkage1WheelView().getSelectedPosition(),
                lpv.getLinkage2WheelView().getSelectedPosition(),
                lpv.getLinkage3WheelView().getSelectedPosition()
            )
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        // Apply the initial selection without firing accessibility selection events
        lpv.getLinkage1WheelView().isAccessibilitySelectionEventEnabled = false
        lpv.getLinkage2WheelView().isAccessibilitySelectionEventEnabled = false
        lpv.getLinkage3WheelView().isAccessibilitySelectionEventEnabled = false
        // All three indexes are applied in one call while every wheel's selection events are off,
        // so none of the three levels emits its own event for the initial state.
        lpv.select(
            selectedPosition.first,
            selectedPosition.second,
            selectedPosition.third
        )
        lpv.getLinkage1WheelView().isAccessibilitySelectionEventEnabled = true
        lpv.getLinkage2WheelView().isAccessibilitySelectionEventEnabled = true
        lpv.getLinkage3WheelView().isAccessibilitySelectionEventEnabled = true
        val selectedItem1 = lpv.getLinkage1SelectedItem<RegionModel>()?.name
        // takeIf drops the name when its wheel is hidden, so with level "city" and selections
        // named A and B the third name is null and is left out.
        val selectedItem2 = (lpv.getLinkage2SelectedItem<RegionModel.City>()?.takeIf { lpv.getLinkage2WheelView().visibility == View.VISIBLE })
                ?.name
        val selectedItem3 = (lpv.getLinkage3SelectedItem<RegionModel.City.Area>()?.takeIf { lpv.getLinkage3WheelView().visibility == View.VISIBLE })
                ?.name
        // listOfNotNull skips missing names and joins the rest with single spaces, so A and B give
        // "A B"; if all names are null the text is empty.
        setAccessibilityAnnouncement(
            root,
            listOfNotNull(selectedItem1, selectedItem2, selectedItem3).joinToString(
                separator = " "
            )
        )
    }
}
