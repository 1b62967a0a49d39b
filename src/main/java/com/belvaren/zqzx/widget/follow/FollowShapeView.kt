/*
 * A checkbox-styled button that shows whether the current user follows a given user or has joined
 * a circle, and lets them follow, unfollow or join it. Assigning userBody hides the view for the
 * current user; otherwise it stores the id and resolved type, prefers FollowManager's known state
 * over the body's flag, and renders through updateState. While attached, the view is a
 * FollowManager listener, so onUpdate re-renders when the manager reports the same id and type.
 * Clicks run behind the login check and call follow, unfollow or, for some circles, an invitation
 * dialog; they never change the display directly.
 */
package com.belvaren.zqzx.widget.follow

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.callback.UpdateListener
import app.lifecycle.ToastUtils
import app.user.UserManager
import app.util2.ActivityUtils
import cn.bratetia.android.logger.Logger
import cn.bratetia.android.widget.shape.view.ShapeCheckBox
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.ui.main.fragment.home.community.circle.CommunityInvitationDialog
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker

@SuppressLint("ClickableViewAccessibility")
open class FollowShapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ShapeCheckBox(context, attrs), View.OnClickListener, UpdateListener {

    /**
     * Assigning null keeps the previously bound id, type and state; only a non-null body re-runs
     * setData.
     */
    var userBody: UserBody? = null
        set(value) {
            field = value
            value?.let {
                setData(it)
            }
        }
    /**
     * Must be set before userBody for the first render to use the circle labels; it also enables
     * the invitation path in onFollowClick.
     */
    var isCircle = false
    /**
     * Only the value 1 changes click behaviour, and only when isCircle is true and the resolved
     * type is 4.
     */
    var circleJoinType: Int? = null
    /**
     * Zero means no body has been bound yet, and onFollowClick ignores clicks in that state.
     */
    private var userId: Long = 0
    private var userType: Int = 0
    /**
     * Local copy of the state that decides whether the next click unfollows or follows.
     */
    private var following = false

    // 1 and 2 select alternative colour schemes, any other value the default one
    var followStyleType = 0


    init {
        setOnClickListener(this)
        // Consuming every touch event stops the checkbox from toggling itself. An ACTION_UP inside
        // the view is routed to onClick.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP &&
                event.x >= 0 && event.x < width && event.y >= 0 && event.y < height
            ) {
                callOnClick()
            }
            true
        }
        // Removing the button drawable leaves only the shape background and text visible.
        buttonDrawable = null
        isSingleLine = true
        maxLines = 1
    }

    /**
     * The body's isFollow is only a fallback. Example: the body says false but the manager returns
     * STATE_FOLLOWED, so following becomes true; any known state other than STATE_FOLLOWED counts
     * as not following.
     */
    private fun setData(body: UserBody) {
        // For the current user, id and type are left as they were, so onUpdate and clicks still
        // act on any earlier binding.
        if (UserManager.isCurrentUser(body.userId.toString())) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            userId = body.userId
            userType = FollowManager.instance.resolveUserType(body)
            following = body.isFollow

            // check state
            val state = FollowManager.instance.getFollowState(userId, userType, following)
            if (state != FollowManager.STATE_UNKNOWN) {
                following = state == FollowManager.STATE_FOLLOWED
            }
            Logger.log("setData"+" , "+"state:$state")

            updateState(following)
        }
    }

    /**
     * Matching both id and type keeps entries that share a numeric id but differ in type from
     * updating each other.
     */
    override fun onUpdate(userId: Long, userType: Int, state: Boolean) {
        if (userId == this.userId && userType == this.userType) {
            updateState(state)
        }
    }

    /**
     * Only this view and its bound body change here; the manager is not told. Each branch
     * configures the shape builder and then calls its apply, and the text is chosen before the
     * colours.
     */
    open fun updateState(state: Boolean) {
        following = state
        userBody?.isFollow = state
        isChecked = state
        text = if (isCircle) {
            if (state) "已加入" else "加入"
        } else {
            context.getString(
                if (state) R.string.Z2
                else R.string.W2
            )
        }
        // Style 1 and the default share an E1 solid, a flat T2 gradient, dp1 corners and p text;
        // style 2 uses a flat n gradient, square corners and K text.
        if (state) {
            when (followStyleType) {
                1 -> {
                    getShapeDrawableBuilder().apply {
                        setGradientColors(
                            intArrayOf(
                                ResourcesCompat.getColor(resources, R.color.T2, null),
                                ResourcesCompat.getColor(resources, R.color.T2, null)
                            )
                        )
                        setSolidColor(ResourcesCompat.getColor(resources, R.color.E1, null))
                        setCornerRadius(DimensionCache.instance.dp1)
                    }.also {
                        it.apply()
                    }
                    setTextColor(context.getColor(R.color.p))
                }

                2 -> {
                    getShapeDrawableBuilder().apply {
                        setGradientColors(
                            intArrayOf(
                                ResourcesCompat.getColor(resources, R.color.n, null),
                                ResourcesCompat.getColor(resources, R.color.n, null)
                            )
                        )
                        setCornerRadius(0)
                    }.also {
                        it.apply()
                    }
                    setTextColor(context.getColor(R.color.K))
                }

                else -> {
                    getShapeDrawableBuilder().apply {
                        setSolidColor(context.getColor(R.color.E1))
                        setCornerRadius(DimensionCache.instance.dp1)
                        setGradientColors(
                            intArrayOf(
                                ResourcesCompat.getColor(resources, R.color.T2, null),
                                ResourcesCompat.getColor(resources, R.color.T2, null)
                            )
                        )
                    }.also {
                        it.apply()
                    }
                    setTextColor(context.getColor(R.color.p))
                }
            }
        } else {
            // Styles 1 and 2 share a square G-to-H gradient with K text; other values use a G
            // solid with dp1 corners.
            when (followStyleType) {
                1, 2 -> {
                    getShapeDrawableBuilder().apply {
                        setSolidColor(ResourcesCompat.getColor(resources, R.color.T2, null))
                        setCornerRadius(0)
                        setGradientColors(
                            intArrayOf(
                                ResourcesCompat.getColor(resources, R.color.G, null),
                                ResourcesCompat.getColor(resources, R.color.H, null)
                            )
                        )
                    }.also {
                        it.apply()
                    }
                    setTextColor(context.getColor(R.color.K))
                }

                else -> {
                    getShapeDrawableBuilder().apply {
                        setSolidColor(context.getColor(R.color.G))
                        setCornerRadius(DimensionCache.instance.dp1)
                        setGradientColors(
                            intArrayOf(
                                ResourcesCompat.getColor(resources, R.color.T2, null),
                                ResourcesCompat.getColor(resources, R.color.T2, null)
                            )
                        )
                    }.also {
                        it.apply()
                    }
                    setTextColor(context.getColor(R.color.G))
                }
            }
        }
    }

    /**
     * following is read when the login callback runs, which may be later than the tap.
     */
    private fun onFollowClick(v: View?) {
        val me = this
        if (this.userId == 0L) return

        LoginChecker.runAfterLoginDefault {
            FollowManager.instance.apply {
                // No state is changed here; the view updates only through onUpdate or a new
                // setData.
                if (me.following) unfollow(me.userId, me.userType)
                else {
                    // user type 4 is a circle
                    if (me.isCircle && me.userType == 4) {
                        if (me.circleJoinType == 1) {
                            // The dialog appears only for a live FragmentActivity; otherwise the
                            // tap does nothing, because the return below skips follow in both
                            // cases.
                            val activity = ActivityUtils.getActivity(me.context)
                            if (activity is FragmentActivity && !activity.isFinishing && !activity.isDestroyed) {
                                val circleId = me.userId
                                CommunityInvitationDialog.show(activity.supportFragmentManager, circleId) {
                                    // Confirming the dialog marks the circle joined instead of
                                    // calling follow.
                                    me.joinCircleAndNotify(circleId)
                                }
                            }
                            // This leaves only the login lambda, not onFollowClick.
                            return@runAfterLoginDefault
                        }
                    }
                    follow(me.userId, me.userType)
                }
            }
        }
    }

    /**
     * The display is not touched here, so it changes only if the manager reports the join.
     */
    private fun joinCircleAndNotify(circleId: Long) {
        FollowManager.instance.markJoined(circleId, true)
        ToastUtils.show(R.string.H1)
    }

    /**
     * State may change while the view is detached and unregistered, so it is read again on attach.
     * Unlike setData, an unknown state leaves the current rendering as it is.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews skip the manager entirely.
        if (isInEditMode) {
            return
        }
        // check state
        FollowManager.instance.let {
            it.addListener(this)
            val state = it.getFollowState(userId, userType, following)
            if (state != FollowManager.STATE_UNKNOWN) {
                following = state == FollowManager.STATE_FOLLOWED
                updateState(following)
            }
        }

    }

    /**
     * Tracking runs even when the click is ignored or waits for login.
     */
    override fun onClick(v: View?) {
        onFollowClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with addListener in onAttachedToWindow so a detached view receives no updates.
        FollowManager.instance.removeListener(this)
    }

}
