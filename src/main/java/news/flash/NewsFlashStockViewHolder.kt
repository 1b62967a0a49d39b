/*
 * Binds up to two stock entries into the left and right columns of one row, showing each company
 * name and its percent change colored by sign. bindRows fills both columns through bindColumn,
 * then appends a divider to the given parent unless the row is last. Clicking a column opens its
 * entry through RouterUtils and reports the click for tracking.
 */
package news.flash

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsFlashStockBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.constants.RouterUtils

import app.device.DisplayUtils

class NewsFlashStockViewHolder(itemView: View) {

    val rootView: View = itemView
    private val redColor = Color.parseColor("#ffe50012")
    private val greenColor = Color.parseColor("#ff30d158")
    private val grayColor = Color.parseColor("#ff666666")
    private val nameLeft: TextView = itemView.findViewById<TextView>(R.id.tv_stock_name_left)
    private val valueLeft: TextView = itemView.findViewById<TextView>(R.id.tv_stock_value_left)
    private val nameRight: TextView = itemView.findViewById<TextView>(R.id.tv_stock_name_right)
    private val valueRight: TextView = itemView.findViewById<TextView>(R.id.tv_stock_value_right)
    private val leftLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_stock_left)
    private val rightLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_stock_right)
    /**
     * The 10 dp divider height is converted to pixels once, using this view's display density.
     */
    private val dividerHeight = DisplayUtils.dpToPx(10f, itemView.context)

    @SuppressLint("SetTextI18n")
    fun bindColumn(
        name: TextView,
        value: TextView,
        layout: LinearLayout,
        body: NewsFlashStockBody?,
        parent: LinearLayout
    ) {
        // INVISIBLE rather than GONE keeps the empty column's space, so the other column keeps its
        // width.
        if (body == null) {
            layout.visibility = View.INVISIBLE
            return
        }

        layout.visibility = View.VISIBLE
        name.text = body.companyName
        // A null percent counts as zero and shows as 0.00% in gray; for example, 1.234 shows 1.23%
        // in red and -0.5 shows -0.50% in green.
        val v = body.increasePercent?:0f
        value.text =  String.format("%.2f", v) + "%"

        when {
            v > 0f -> value.setTextColor(redColor)
            v < 0f -> value.setTextColor(greenColor)
            else -> value.setTextColor(grayColor)
        }

        // Each bind replaces the listener, so a reused view opens the entry bound last.
        layout.setOnClickListener {
            RouterUtils.openNewsFlashStock(body)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bindRows(
        bodyLeft: NewsFlashStockBody?,
        bodyRight: NewsFlashStockBody?,
        isLast: Boolean,
        parent: LinearLayout,
    ) {
        bindColumn(nameLeft, valueLeft, leftLayout, bodyLeft, parent)
        bindColumn(nameRight, valueRight, rightLayout, bodyRight, parent)

        // ⭐ 如果不是最后一行，追加 Divider
        if (!isLast) {
            val divider = View(parent.context)
            divider.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight
            )
            parent.addView(divider)
        }
    }
}
