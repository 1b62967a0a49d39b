/*
 * Shows the comment list for one piece of content as the only page of a ViewPager2, under a
 * toolbar with a back button and a title and above a bottom bar. The NewsCommentFragment is built
 * from the launching intent, and the adapter hands back that same instance for its single page.
 * Back finishes the screen, and the bottom bar clears the fragment's comments. Each click is
 * reported to CdpAutoTrackHelper after its action runs.
 */
package com.belvaren.zqzx.ui.post.atlas.comment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.databinding.ActivityImageAtlasCommentBinding
import com.belvaren.zqzx.ui.post.comment.NewsCommentFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class ImageAtlasCommentActivity : BaseCompatActivity<ActivityImageAtlasCommentBinding>() {

    private var commentFragment: NewsCommentFragment? = null

    override fun getGenericClass() = ActivityImageAtlasCommentBinding::class.java

    override fun getLayoutResId() = R.layout.p

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        initView()
        // Must be assigned before the adapter is set, because createFragment dereferences it with
        // !!.
        commentFragment = NewsCommentFragment.newInstanceFromIntent(intent)
        binding!!.viewPager2.adapter = object : FragmentStateAdapter(this) {

            override fun createFragment(position: Int): Fragment {
                return commentFragment!!
            }

            override fun getItemCount() = 1
        }
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBar(binding!!.includedToolbar.clTopBar).init()
        binding!!.includedToolbar.ivBack.setOnClickListener { v -> onBackClick(this, v) }
        binding!!.includedToolbar.tvTitle.text = getString(R.string.v8)
        binding!!.includedBottom.bottomBar.setOnClickListener { v -> onBottomBarClick(this, v) }
    }

    companion object {

        @JvmStatic
        fun onBackClick(activity: ImageAtlasCommentActivity, v: View) {
            activity.finish()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onBottomBarClick(activity: ImageAtlasCommentActivity, v: View) {
            // Does nothing if the fragment has not been assigned yet.
            activity.commentFragment?.clearComments()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
