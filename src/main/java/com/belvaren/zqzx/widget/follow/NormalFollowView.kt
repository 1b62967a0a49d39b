/*
 * A follow button built from an inflated layout, with backgrounds and text colours taken from XML
 * attributes. It follows the same flow as FollowShapeView: binding a UserBody hides the view for
 * the current user or merges the body's flag with FollowManager's known state. While attached, it
 * listens for manager updates matching its id and type. A tap, after the login check, calls follow
 * or unfollow; the display changes only when the manager reports back.
 */
package com.belvaren.zqzx.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.callback.UpdateListener
import app.user.UserManager
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.LayoutNormalFollowBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker

class NormalFollowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener, UpdateListener {

    /**
     * Passing this as the parent attaches the inflated layout into this FrameLayout.
     */
    private val binding = LayoutNormalFollowBinding.inflate(LayoutInflater.from(context), this)
    /**
     * These resource ids are read once in init and stay fixed for the life of the view.
     */
    private val followBackgroundRes: Int
    private val unfollowBackgroundRes: Int
    private val followTextColor: Int
    private val unfollowTextColor: Int

    var userBody: UserBody? = null
        set(value) {
            field = value
            value?.let {
                setData(it)
            }
        }

    private var userId: Long = 0
    private var userType: Int = 0
    private var following = false

    init {
        setOnClickListener(this)

        // Absent attributes fall back to the defaults. Both text colours default to R.color.a2, so
        // they differ only when the layout sets them. The array is recycled once all four values
        // are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.a1)
        followBackgroundRes = typedArray.getResourceId(R.styleable.d1, R.drawable.m)
        unfollowBackgroundRes = typedArray.getResourceId(R.styleable.b1, R.drawable.o)
        // Colours are read as resource ids and resolved in updateState, so the layout has to
        // reference colour resources rather than give literal values.
        followTextColor = typedArray.getResourceId(R.styleable.e1, R.color.a2)
        unfollowTextColor = typedArray.getResourceId(R.styleable.c1, R.color.a2)
        typedArray.recycle()
    }

    /**
     * Keeps following, the body's flag, the background, the text colour and the label in step; the
     * manager is not notified.
     */
    private fun updateState(state: Boolean) {
        following = state
        userBody?.isFollow = state
        binding.tvFollow.setBackgroundResource(
            if (state) followBackgroundRes
            else unfollowBackgroundRes
        )
        binding.tvFollow.setTextColor(
            ContextCompat.getColor(
                context,
                if (state) followTextColor
                else unfollowTextColor
            )
        )
        binding.tvFollow.text = context.getString(
            if (state) R.string.Z2
            else R.string.W2
        )
    }

    /**
     * Unlike FollowShapeView, there is no circle or dialog path; following is read when the login
     * callback runs.
     */
    private fun onFollowClick(v: View?) {
        val me = this
        if (this.userId == 0L) return

        LoginChecker.runAfterLoginDefault {
            FollowManager.instance.apply {
                if (me.following) unfollow(me.userId, me.userType)
                else follow(me.userId, me.userType)
            }
        }

    }

    /**
     * Example: isFollow is true but the manager returns a known state other than STATE_FOLLOWED,
     * so the view renders as not following.
     */
    private fun setData(body: UserBody) {
        if (UserManager.isCurrentUser(body.userId.toString())) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            userId = body.userId
            // The type comes from resolveUserType, as the manager's updates are keyed by it.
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
     * Updates for another id or type are ignored.
     */
    override fun onUpdate(userId: Long, userType: Int, state: Boolean) {
        if (userId == this.userId && userType == this.userType) {
            updateState(state)
        }
    }

    /**
     * The state is read again on attach because changes made while unregistered are missed; an
     * unknown state keeps the current rendering.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
     * Tracking runs even when the click is ignored because no body is bound.
     */
    override fun onClick(v: View?) {
        onFollowClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with addListener in onAttachedToWindow.
        FollowManager.instance.removeListener(this)
    }

}
