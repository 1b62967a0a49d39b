/*
 * Shows a card's label row of node name, divider, tag name, divider and publish time, hiding each
 * part whose text is blank. Assigning cardBody rebuilds all texts and visibilities at once, and
 * tapping the node or tag name opens it through RouterUtils.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils
import kotlin.jvm.JvmName

/**
 * 卡片标签布局
 * @property nameText TextView
 * @property nameDivider View
 * @property tagText TextView
 * @property tagDivider View
 * @property pubTimeText TextView
 * @property cardBody CardBody?
 */
class CardLabelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameText: TextView
    private val nameDivider: View
    private val tagText: TextView
    private val tagDivider: View
    private val pubTimeText: TextView

    @get:JvmName("getKtCardBody")
    @set:JvmName("setKtCardBody")
    var cardBody: CardBody? = null
        set(value) {
            // The row is rebuilt from the new value before it is stored, so a null value hides the
            // row.
            setUpLabelText(value)
            field = value
        }

    init {
        inflate(context, R.layout.layout_card_label, this)
        nameText = findViewById(R.id.card_label_node_name)
        nameDivider = findViewById(R.id.card_label_node_divider)
        tagText = findViewById(R.id.card_label_tag_name)
        tagDivider = findViewById(R.id.card_label_tag_divider)
        pubTimeText = findViewById(R.id.card_label_pub_time)
        // The handler reads cardBody at tap time, so it follows the latest assigned card.
        nameText.setOnClickListener { v: View ->
            RouterUtils.openNode(cardBody?.nodeInfo)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        tagText.setOnClickListener { v: View ->
            RouterUtils.openRecTag(cardBody?.tagInfo)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun setUpLabelText(cardBody: CardBody?) {
        if (cardBody != null) {
            visibility = VISIBLE

            // 是否显示左侧栏目
            val nameEmptyFlag = cardBody.nodeInfo?.name.isNullOrBlank()

            // True when the tag name is missing or blank, in the same true-means-hidden sense as
            // nameEmptyFlag.
            val tureNameEmptyFlag = cardBody.tagInfo?.name.isNullOrBlank()

            // 是否显示烂目分隔符
            val nameDividerVisibleFlag: Boolean = !nameEmptyFlag && !tureNameEmptyFlag

            // 是否显示右侧栏目
            val pubTimeTextEmptyFlag = cardBody.pubTime.isNullOrBlank()

            // 是否显示右侧分隔符
            val tureNameDividerVisibleFlag: Boolean =
                !((tureNameEmptyFlag || pubTimeTextEmptyFlag) && (nameEmptyFlag || pubTimeTextEmptyFlag))

            // Names are rendered as HTML through HtmlCompat, while the publish time is set as
            // plain text.
            nameText.text =
                HtmlCompat.fromHtml(cardBody.nodeInfo?.name ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            tagText.text =
                HtmlCompat.fromHtml(cardBody.tagInfo?.name ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            pubTimeText.text = cardBody.pubTime ?: ""

            // The first divider shows only when both names are present; the second shows when a
            // publish time and at least one name are present, e.g. name "A", no tag and time "1h"
            // show the name, the second divider and the time.
            nameText.visibility = if (!nameEmptyFlag) VISIBLE else GONE
            nameDivider.visibility = if (nameDividerVisibleFlag) VISIBLE else GONE
            tagText.visibility = if (!tureNameEmptyFlag) VISIBLE else GONE
            tagDivider.visibility = if (tureNameDividerVisibleFlag) VISIBLE else GONE
            pubTimeText.visibility = if (!pubTimeTextEmptyFlag) VISIBLE else GONE

            // Zero width with weight 1 makes the tag text take all width the others leave; the
            // cast to this LinearLayout's params holds because the label layout was inflated into
            // this view.
            val tureNameLayout = tagText.layoutParams as LayoutParams
            tureNameLayout.width = 0
            tureNameLayout.weight = 1f
            tagText.layoutParams = tureNameLayout
        } else {
            // INVISIBLE keeps the row's space in the parent, unlike GONE.
            this.visibility = INVISIBLE
        }
    }
}
