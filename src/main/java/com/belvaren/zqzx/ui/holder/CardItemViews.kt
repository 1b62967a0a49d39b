/*
 * Holds nullable references to the parts of a card item, including the cover, watermark, icon,
 * text lines, corner label, praise control, container and separator views, so they can be filled
 * from a CardBody. Every reference starts null and must be assigned by the owner before binding.
 * bind is the entry point and forwards to bindContent.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.base.praise.PostPraiseView
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView
import com.belvaren.zqzx.widget.text.CornerLabelTextView

class CardItemViews {

    var ivCover: ImageView? = null

    var waterMark: BaseWaterMarkView? = null

    var ivIcon: ImageView? = null

    var tvTag: TextView? = null

    var tvTitle: TextView? = null

    var tvSubtitle: TextView? = null

    var tvSource: TextView? = null

    var cornerLabel: CornerLabelTextView? = null

    var praiseView: PostPraiseView? = null

    var clContainer: ConstraintLayout? = null

    var vDivider: View? = null

    var vBottomLine: View? = null

    /**
     * Forwards with showTag fixed to true; callers that need the tag hidden call bindContent
     * directly with false.
     */
    fun bind(contObject: CardBody, showIcon: Boolean) {
        bindContent(contObject, showIcon, true)
    }

    fun bindContent(contObject: CardBody, showIcon: Boolean, showTag: Boolean) {

    }
}
