/*
 * Supplies one pager fragment per content entry and titles each page with that entry's node name.
 * The pager's setPrimaryItem call records the page on screen, so pauseCurrent and resumeCurrent
 * reach only that page through onRelease and onPrepare.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.lifecycle2.LifecycleCallback
import com.belvaren.zqzx.body.SpecialChildBody
import com.belvaren.zqzx.ui.main.fragment.home.content.common.NewBlankFragment

class SubjectViewPagerAdapter(
    fm: FragmentManager,
    private val mContentList: ArrayList<SpecialChildBody>,
) : FragmentPagerAdapter(fm) {
    /**
     * Null until a primary page that implements LifecycleCallback is set; a later primary page
     * that does not implement it leaves the old value in place.
     */
    private var currentFragment: LifecycleCallback? = null
    override fun getItem(position: Int): Fragment {
        return NewBlankFragment.newInstance("")
    }

    override fun getCount(): Int {
        return mContentList.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        (any as? LifecycleCallback)?.also {
            currentFragment = it
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mContentList[position].nodeInfo?.name
    }

    fun pauseCurrent() {
        currentFragment?.onRelease()
    }

    fun resumeCurrent() {
        currentFragment?.onPrepare()
    }

}
