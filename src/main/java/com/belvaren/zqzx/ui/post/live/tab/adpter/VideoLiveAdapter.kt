/*
 * Backs a ViewPager2 with a live hall page at position 0 and a comment page at position 1. The
 * comment page is left out entirely when the news body has closeFrontComment set.
 */
package com.belvaren.zqzx.ui.post.live.tab.adpter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.post.comment.NewsCommentFragment
import com.belvaren.zqzx.ui.post.live.tab.hall.NewLiveHallFragment

class VideoLiveAdapter(val body: NewsDetailBody, fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {


    /**
     * The comment fragment is created once, from contId converted to Long, so createFragment and
     * reloadComments both act on the same instance.
     */
    val commentFragmentLazy by lazy { NewsCommentFragment.newInstance(body.contId.toLong()) }


    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            NewLiveHallFragment.newInstance(body)
        } else {
            getCommentFragment()
        }
    }

    override fun getItemCount(): Int {
        // Example: closeFrontComment true gives a count of 1, so createFragment is only asked for
        // position 0.
        return if (body.closeFrontComment) 1 else 2
    }

    fun getCommentFragment(): NewsCommentFragment {
        return commentFragmentLazy
    }

    /**
     * Calling this creates the cached comment fragment on first use, even when item count is 1.
     */
    fun reloadComments() {
        getCommentFragment().clearComments()
    }
}
