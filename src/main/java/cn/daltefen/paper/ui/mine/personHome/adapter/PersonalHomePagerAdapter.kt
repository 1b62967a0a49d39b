/*
 * Supplies one ChildPersonalFragment per tab of the personal home data to a ViewPager2.
 * updatePersonalHome replaces the tab list and raises a generation counter that is encoded into
 * every item id. As a result, ViewPager2 drops the old fragments instead of reusing them with
 * stale data.
 */
package cn.daltefen.paper.ui.mine.personHome.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvaren.zqzx.body.PersonalHomeBody
import com.belvaren.zqzx.body.TabListBody
import com.belvaren.zqzx.ui.mine.personHome.child.ChildPersonalFragment
import listener.PersonalHomeListener

class PersonalHomePagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    var listener: PersonalHomeListener? = null

    var tabList: List<TabListBody> = emptyList()
    var personalHome: PersonalHomeBody? = null
    private var generation = 0L

    fun updatePersonalHome(body: PersonalHomeBody?) {
        personalHome = body
        // A null body, or a body without tabs, leaves an empty list and so zero pages.
        tabList = personalHome?.tabList ?: emptyList()
        generation++
        notifyDataSetChanged()
    }

    fun reset() {

    }


    override fun createFragment(position: Int): Fragment {
        // An out-of-range position gets a blank fragment instead of an index error.
        if (position < 0 || position >= tabList.size) return Fragment()
        val fragment = ChildPersonalFragment.newInstance(tabList[position], personalHome)
        return fragment
    }

    override fun getItemCount(): Int {
        return tabList.size
    }

    override fun getItemId(position: Int): Long {
        // The generation goes in the high 32 bits and the position in the low 32 bits, so
        // generation 2, position 3 gives 0x200000003.
        return (generation shl 32) or position.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        // This decodes getItemId. An id from an earlier generation, or with a position beyond the
        // current list, returns false, and its fragment is removed.
        return (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < tabList.size
    }

    fun release() {

    }
}
