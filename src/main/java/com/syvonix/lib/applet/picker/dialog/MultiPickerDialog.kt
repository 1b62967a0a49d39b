/*
 * Builds one WheelView per inner list of levelModelList, side by side and equally wide, preselects
 * the matching entry of selectedPosition and returns the chosen positions as a JSONArray on
 * confirm. Each wheel forwards user selections as (column, index) to onColumnSelected through its
 * own ColumnSelectedListener. The caller can answer with updateColumn to refill a column without
 * that refill being reported back. wheelViewList keeps the wheels in column order, and both the
 * confirm result and the accessibility announcement walk it in that order, skipping wheels that
 * are not visible.
 */
package com.syvonix.lib.applet.picker.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.wheel.WheelView
import com.syvonix.lib.applet.externallib.wheel.data.WheelAdapter
import com.syvonix.lib.applet.externallib.wheel.listener.OnItemSelectedListener
import com.syvonix.lib.applet.timepicker.adapter.PlainLabelAdapter
import com.syvonix.lib.applet.linkage.model.LinkageItem
import com.syvonix.lib.applet.widget.OrientationListenLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.json.JSONArray

internal class MultiPickerDialog(
    context: Context,
    private val levelModelList: List<List<LinkageItem>>,
    private var selectedPosition: List<Int>,
    private val title: String?,
    private val onColumnSelected: ((Int, Int) -> Unit)?,
    private val cancelCallback: (() -> Unit)?,
    private val onConfirm: ((JSONArray) -> Unit)?
) : OrientationDialog(context) {

    /**
     * Index i holds the wheel built for levelModelList[i], the column numbering that
     * ColumnSelectedListener and updateColumn rely on. It is filled only by initViews, so
     * updateColumn called before that finds an empty list.
     */
    private val wheelViewList = arrayListOf<WheelView>()

    internal class ColumnSelectedListener(
        private val column: Int,
        private val dialog: MultiPickerDialog
    ): OnItemSelectedListener {
        // Reads onColumnSelected from the dialog at call time and passes index exactly as the
        // wheel reports it.
        override fun onItemSelected(wheelView: WheelView, adapter: WheelAdapter<*>, index: Int) {
            dialog.onColumnSelected?.invoke(column, index)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fin_applet_multiple_picker_dialog
    }

    override fun initViews() {
        setOnCancelListener {
            cancelCallback?.invoke()
        }
        with(findViewById<OrientationListenLayout>(R.id.root)) {
            setOnOrientationChangedListener(this@MultiPickerDialog)
        }
        levelModelList.forEachIndexed { index, data ->
            val wheelView = WheelView(context).apply {
                setAutoFitTextSize(true)
                // Zero width with weight 1 gives each column an equal share of llWv's width; three
                // columns get a third each.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            }
            findViewById<LinearLayout>(R.id.llWv).addView(wheelView)
            wheelViewList.add(wheelView)
            with(wheelView) { setTextFormatter(PlainLabelAdapter()) }
            with(wheelView) { setTextSize(18f) }
            with(wheelView) { setCurved(true) }
            with(wheelView) {
                setSelectedTextColorRes(R.color.fin_color_text_picker_auto)
            }
            with(wheelView) {
                setNormalTextColor(context.resources.getColor(R.color.fin_color_unselected_text_picker_auto))
            }
            with(wheelView) { setVisibleItems(7) }
            with(wheelView) { setShowDivider(true) }
            with(wheelView) {
                setDividerColorRes(R.color.fin_color_divider_picker_auto)
            }
            with(wheelView) { setDividerHeight(0.5f) }
            with(wheelView) { setLineSpacing(17f) }
            with(wheelView) { setData(data) }
            wheelView.isAccessibilitySelectionEventEnabled = false
            // selectedPosition needs an entry for every column, or this index lookup throws.
            // Muting events keeps the start selection from being announced.
            wheelView.select(selectedPosition[index])
            wheelView.isAccessibilitySelectionEventEnabled = true
            // Set after the start select, so onColumnSelected is not called for the preselection.
            wheelView.setOnItemSelectedListener(ColumnSelectedListener(index, this))
        }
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
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { view ->
            val selected = JSONArray()
            wheelViewList.forEach {
                if (it.visibility == View.VISIBLE)
                    selected.put(it.selectedPosition)
            }
            onConfirm?.invoke(selected)
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        // Uses the names of the visible wheels' selected items, joined with a full-width comma. A
        // wheel with no selected item, or an item with a null name, drops out.
        val announcement = wheelViewList.filter { it.visibility == View.VISIBLE }
            .mapNotNull { it.selectedItem as LinkageItem? }
            .mapNotNull { it.name }
            .joinToString("，")
        setAccessibilityAnnouncement(findViewById<OrientationListenLayout>(R.id.root), announcement)
    }

    fun updateColumn(column: Int, position: Int, data: List<LinkageItem>) {
        // column must be a valid index into wheelViewList.
        val wheelView = wheelViewList[column]
        // detach the listener so that refilling the column reports no selection
        val listener = wheelView.onItemSelectedListener
        wheelView.setOnItemSelectedListener(null)
        wheelView.setData(data)

        wheelView.select(position)
        // Restores whatever listener was there before, so later user scrolls on this column are
        // reported again.
        wheelView.setOnItemSelectedListener(listener)
    }
}
