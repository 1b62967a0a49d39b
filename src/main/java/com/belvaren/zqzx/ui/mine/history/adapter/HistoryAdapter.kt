/*
 * Supplies fragments for the history ViewPager2. getItemCount reports one page, so the pager shows
 * the read-history fragment at position 0. createFragment and getPageTitle map positions the same
 * way, with 0 meaning read history and any other position meaning push history, which keeps titles
 * matched to pages.
 */
package com.belvaren.zqzx.ui.mine.history.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvaren.zqzx.R
import com.belvaren.zqzx.ui.mine.history.pushHistory.PushHistoryFragment
import com.belvaren.zqzx.ui.mine.history.readHistory.ReadHistoryFragment

class HistoryAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            ReadHistoryFragment.create()
        } else {
            PushHistoryFragment.newInstance()
        }
    }

    fun getPageTitle(position: Int): CharSequence {
        return if (position == 0)
            hostActivity.getString(R.string.read_history)
        else
            hostActivity.getString(R.string.push_history)
    }

    /**
     * Held so getPageTitle can resolve string resources. It is declared after its use but is
     * initialised during construction, before any call can reach it.
     */
    private val hostActivity: FragmentActivity = activity
}
