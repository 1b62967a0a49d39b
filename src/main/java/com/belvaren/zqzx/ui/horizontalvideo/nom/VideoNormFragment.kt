/*
 * Shows a horizontal video with its comments, building the adapter from a comment list and the
 * presenter from a content id read from the fragment arguments. During swipe-back setup it swaps
 * the two state layouts when the entry transition or the return from fullscreen succeeds. After
 * such a swap, switchState hands stateLayout back to the original layout on any state other than
 * 1.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.ui.horizontalvideo.base.BaseVideoFragment
import com.belvaren.zqzx.ui.horizontalvideo.nom.adapter.VideoNormAdapter
import com.bribetec.stateswitchlayout.StateSwitchLayout
import app.transition.FullscreenTransition
import app.transition.TransitionEnter

class VideoNormFragment : BaseVideoFragment<VideoNormAdapter, NormContract.Presenter>(),
    NormContract.View2 {

    /**
     * Starts as the view with id Rk; after a swap it holds the layout that stateLayout held
     * before, which switchState detects because its id is no longer Rk.
     */
    var stateSwitchLayout: StateSwitchLayout? = null

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        stateSwitchLayout = bindSource.findViewById(R.id.Rk)
    }

    override fun getLayoutId(): Int = R.layout.J2

    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        // The entry transition is tried first, and the return-from-fullscreen path only if it
        // declines; either success swaps the layouts, otherwise the Rk layout just shows its
        // content.
        if (!TransitionEnter
                .create(context)
                .setPlayer(videoView)
                .tryTransition(arguments)
        ) {
            if (FullscreenTransition
                    .create(activity)
                    .setPlayer(videoView)
                    .returnToPortrait()
            ) {
                stateLayout.showContent()
                // The swap lets the base class work on the Rk layout; initStateLayout runs after
                // it so it sees the new stateLayout.
                val pre = stateLayout
                stateLayout = stateSwitchLayout
                stateSwitchLayout = pre
                initStateLayout()
            } else {
                stateSwitchLayout!!.showContent()
            }
        } else {
            stateLayout.showContent()
            val pre = stateLayout
            stateLayout = stateSwitchLayout
            stateSwitchLayout = pre
            initStateLayout()
        }
    }

    override fun switchState(state: Int, arg: Any?) {
        // An id other than Rk means a swap happened. On any state but 1 the current layout shows
        // its content, stateLayout returns to the original, and the video is reset unless the
        // state is 4. stateSwitchLayout keeps the original, so later calls pass this check too.
        if (stateSwitchLayout!!.id != R.id.Rk && state != 1) {
            stateLayout.showContent()
            stateLayout = stateSwitchLayout
            if (state != 4) {
                videoView!!.reset()
            }
        }
        super.switchState(state, arg)
    }

    /**
     * Needs a non-null list; a null one throws at the !! call.
     */
    override fun createAdapter(list: CommentList?): VideoNormAdapter = list!!.let {
        VideoNormAdapter(context, it)
    }

    override fun createPresenter(): NormContract.Presenter {
        // Missing arguments or a missing key give a contId of 0.
        contId = arguments?.getLong("key_cont_id") ?: 0L
        return NormPresenter(this, contId, null)
    }

    companion object Factory {

        @JvmStatic
        fun create(intent: Intent): VideoNormFragment {
            val fragment = VideoNormFragment()
            // All intent extras become the fragment arguments, which createPresenter and
            // setupSwipeBack read.
            fragment.arguments = intent.extras
            return fragment
        }
    }
}
