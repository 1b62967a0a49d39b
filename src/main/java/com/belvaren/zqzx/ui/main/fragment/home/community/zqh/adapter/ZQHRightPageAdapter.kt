/*
 * Backs a ViewPager2 with one fragment per category in a mutable list, and uses each category's id
 * as its stable item id so that fragments can be kept, dropped and looked up by that id.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.ZQHTabCategoryBody

class ZQHRightPageAdapter(
  private val mList: ArrayList<ZQHTabCategoryBody>,
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

  val fragmentManager: FragmentManager = fragmentManager

  /**
   * After setTabs swaps the list, FragmentStateAdapter calls this to decide which saved fragments
   * to keep; categories that are no longer present are discarded.
   */
  override fun containsItem(itemId: Long): Boolean {
    return mList.find { it.categoryId == itemId } != null
  }

  override fun createFragment(p: Int): Fragment {
    val item = mList[p]
    return ZQHRightFragment.newInstance(item)
  }

  override fun getItemCount(): Int = mList.size

  /**
   * FragmentStateAdapter needs item ids to be unique and stable, so each categoryId should appear
   * only once in the list.
   */
  override fun getItemId(p: Int): Long = mList[p].categoryId

  fun getFragment(body: ZQHTabCategoryBody): Fragment? {
    // FragmentStateAdapter 以 "f" + itemId 作为 fragment 的 tag
    val tag = "f" + body.categoryId
    // Returns null if the page for this category has not been created yet or has already been
    // removed.
    val target = fragmentManager.findFragmentByTag(tag)
    Logger.d("getFragment, tag:$tag fragment:$target")
    return target
  }

  @SuppressLint("NotifyDataSetChanged")
  fun setTabs(args: ArrayList<ZQHTabCategoryBody>) {
    // The list is changed in place, so whoever passed mList to the constructor sees the new tabs
    // through their own reference.
    if (mList.isNotEmpty()) {
      mList.clear()
    }
    mList.addAll(args)
    // This is a full refresh, and containsItem then decides which old fragments survive it.
    notifyDataSetChanged()
  }
}
