/*
 * A check-box-styled button that shows and toggles the live reservation for one content id. Its
 * state starts from the bound card body and is overridden by SubscribeManager whenever the manager
 * returns a state other than -1. The state is applied through applyReservedState, which also
 * writes it back to the card body. While attached, the view listens to SubscribeManager and
 * updates when its own content id changes. A click passes throttling and a login check, then asks
 * the manager to subscribe or unsubscribe based on the current state, without changing the view
 * directly.
 */
package com.belvaren.zqzx.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.shape.view.ShapeCheckBox
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker
import app.live.SubscribeManager
import app.throttle.Throttle

/**
 * 直播预约按钮
 */
@SuppressLint("ClickableViewAccessibility")
class LiveSubscribeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ShapeCheckBox(context, attrs), View.OnClickListener, SubscribeManager.SubscribeListener {

    var reserved: Boolean = false
    /**
     * Stays 0 until a card body is assigned, so attach syncs and change events before then use id
     * 0.
     */
    private var contId: Long = 0

    var cardBody: CardBody? = null
        set(value) {
            // Assigning null keeps the previous content id and state; only a non-null body
            // triggers a refresh.
            field = value
            value?.run {
                setData(this)
            }
        }

    init {
        setOnClickListener(this)
        // Every touch is consumed and only an ACTION_UP inside the view fires the click, so
        // CheckBox never toggles itself. isChecked changes only through applyReservedState.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.x >= 0 && event.x < width && event.y >= 0 && event.y < height
            ) {
                callOnClick()
            }
            return@setOnTouchListener true
        }

        // The check-box indicator is removed, so only the shaped background and the text show.
        buttonDrawable = null
        isSingleLine = true
        maxLines = 1
    }

    private fun setData(cardBody: CardBody) {
        contId = cardBody.contId
        reserved = cardBody.liveReservationEnabled
        // The card's flag is passed along, and any returned state other than -1 wins over it: 1
        // means reserved, anything else means not reserved.
        val state = SubscribeManager.getInstance().getSubscribeState(contId, reserved)
        if (state != -1) {
            reserved = state == 1
        }
        Logger.d("setData , state:$state")
        applyReservedState(reserved)
    }

    override fun onSubscriptionChanged(contId: Long, subscribed: Boolean) {
        // Events for other content ids are ignored.
        if (contId == this.contId) {
            applyReservedState(subscribed)
        }
    }

    fun applyReservedState(checked: Boolean) {
        reserved = checked
        // The result is written back to the card body, so a later rebind with the same body starts
        // from this state.
        cardBody?.liveReservationEnabled = checked
        isChecked = checked
        text = if (checked) "已预约" else "预约"
        if (checked) {
            shapeDrawableBuilder
                .setCornerRadius(DimensionCache.instance.dp8)
                .setSolidColor(ResourcesCompat.getColor(context.resources, R.color.T2, null))
                .setStrokeColor(ResourcesCompat.getColor(context.resources, R.color.E0, null))
                .setStrokeWidth(DimensionCache.instance.dp1)
                .apply()
            setTextColor(ResourcesCompat.getColor(context.resources, R.color.F1, null))
        } else {
            shapeDrawableBuilder
                .setCornerRadius(DimensionCache.instance.dp8)
                .setGradientColors(
                    intArrayOf(
                        ResourcesCompat.getColor(context.resources, R.color.G, null),
                        ResourcesCompat.getColor(context.resources, R.color.H, null)
                    )
                )
                .setStrokeWidth(0)
                .apply()
            setTextColor(ResourcesCompat.getColor(context.resources, R.color.K1, null))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            SubscribeManager.getInstance().addListener(this)

            // Resyncs on attach, because no change events are received while the listener is
            // removed.
            val state = SubscribeManager.getInstance().getSubscribeState(contId, reserved)
            if (state != -1) {
                reserved = state == 1
                applyReservedState(reserved)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscribeManager.getInstance().removeListener(this)
    }

    override fun onClick(v: View) {
        // A throttled click is still reported to tracking but does nothing else.
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }

        LoginChecker.runAfterLoginDefault {
            // The branch reads reserved when the block runs. The displayed state changes only when
            // applyReservedState is later called, for example through onSubscriptionChanged.
            if (reserved) {
                SubscribeManager.getInstance().unsubscribe(contId)
            } else {
                SubscribeManager.getInstance().subscribe(contId)
            }
        }

        // Reported for every click that is not throttled, whether or not a request is made.
        CdpAutoTrackHelper.trackViewOnClick(v)
    }
}
