/*
 * Handles a like or unlike response: stores the server's like count on the body, flips its liked
 * flag, redraws the fragment's like button, then sends a tracking event labelled by the new liked
 * state.
 */
package com.belvaren.zqzx.ui.verticalvideo

import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.NewsDetailBody
import api.config.ApiSubscriber
import app.analytics.QuickTrackingEventUtils

internal class PraiseCallback(
    private val body: NewsDetailBody,
    private val fragment: VerticalVideoFragment
) : ApiSubscriber<PraiseResult>() {

    override fun doNext(result: PraiseResult) {
        body.praiseTimes = result.data.likeCount
        body.isPraise = !body.isPraise
        fragment.updateLikeView(body)
        QuickTrackingEventUtils.trackShareResult(
            fragment.requireActivity(),
            fragment.getBody(),
            "点赞",
            if (body.isPraise) "点赞" else "取消点赞"
        )
    }
}
