/*
 * Shows a video post through NormPresenter and VideoNormAdapter and juggles two state layouts: the
 * base fragment's stateLayout and this fragment's own stateSwitchLayout. setupSwipeBack swaps them
 * when an enter transition or a return from fullscreen happens, and switchState later points
 * stateLayout back at the base one. stateSwitchLayout is assigned in bindView and dereferenced
 * with !! elsewhere, so bindView must run first.
 */
package com.belvaren.zqzx.ui.post.video.nom

import android.content.Intent
import android.os.Bundle
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.ui.post.video.base.BaseVideoFragment
import com.belvaren.zqzx.ui.post.video.nom.adapter.VideoNormAdapter
import com.bribetec.stateswitchlayout.StateSwitchLayout
import app.transition.FullscreenTransition
import app.transition.TransitionEnter

class VideoNormFragment : BaseVideoFragment<VideoNormAdapter, VideoNormContract.Presenter>(),
    VideoNormContract.View {

    /**
     * Holds the R.id.Rk view after bindView; after a swap it holds the previous stateLayout
     * instead.
     */
    var stateSwitchLayout: StateSwitchLayout? = null

    companion object {
        @JvmStatic
        fun create(intent: Intent): VideoNormFragment {
            val fragment = VideoNormFragment()
            // The intent's extras become the arguments, so createPresenter reads key_cont_id from
            // the launching intent.
            fragment.arguments = intent.extras
            return fragment
        }
    }

    override fun createAdapter(list: CommentList?): VideoNormAdapter {
        return VideoNormAdapter(context, list!!)
    }

    override fun createPresenter(): VideoNormContract.Presenter {
        // Sets the shared contId as a side effect; a missing key or missing arguments gives 0.
        contId = arguments?.getLong("key_cont_id") ?: 0L
        return NormPresenter(this, contId, null)
    }

    override fun bindView(bindSource: android.view.View) {
        super.bindView(bindSource)
        stateSwitchLayout = bindSource.findViewById(R.id.Rk)
    }

    override fun getLayoutId(): Int {
        return R.layout.J2
    }

    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        if (TransitionEnter.create(context).setPlayer(videoView)
                .tryTransition(arguments) || FullscreenTransition.create(activity).setPlayer(
                videoView
            ).returnToPortrait()
        ) {
            // Swap the current state layout with this fragment's own one
            stateLayout.showContent()
            val layout = stateLayout
            stateLayout = stateSwitchLayout
            stateSwitchLayout = layout
            initStateLayout()
        } else {
            stateSwitchLayout!!.showContent()
        }
    }

    override fun switchState(state: Int, status: Any?) {
        // The id differs from R.id.Rk only after setupSwipeBack swapped the layouts; then any
        // state except 1 restores the base layout, and any state except 4 also resets the player.
        if (stateSwitchLayout!!.id != R.id.Rk && state != 1) {
            stateLayout.showContent()
            stateLayout = stateSwitchLayout
            if (state != 4) {
                videoView!!.reset()
            }
        }
        super.switchState(state, status)
    }


}
