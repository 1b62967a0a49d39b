/*
 * A FollowShapeView that hides itself with GONE, which also frees its layout space, once the
 * followed state is applied, and shows itself again when unfollowed.
 */
package com.belvaren.zqzx.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FollowGoneShapeView : FollowShapeView {

    constructor(
            context: Context,
            attrs: AttributeSet? = null) : super(context, attrs) {
    }

    override fun updateState(isFollowed: Boolean) {
        super.updateState(isFollowed)
        visibility = if (isFollowed) View.GONE else View.VISIBLE
    }

}
