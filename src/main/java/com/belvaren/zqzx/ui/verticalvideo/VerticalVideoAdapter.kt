/*
 * Pager adapter over a growing list of news items that creates a VerticalVideoFragment for each
 * position, given that item and its index.
 */
package com.belvaren.zqzx.ui.verticalvideo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SafeFragmentStatePagerAdapter

import com.belvaren.zqzx.body.NewsDetailBody

import java.util.ArrayList

class VerticalVideoAdapter(fm: FragmentManager) : SafeFragmentStatePagerAdapter(fm) {
    private val fragmentManager: FragmentManager = fm
    private val dataList = ArrayList<NewsDetailBody>()

    /**
     * Appends instead of replacing, so earlier positions keep their data; notifyDataSetChanged
     * lets the pager pick up the new count.
     */
    fun addItems(dataList: ArrayList<NewsDetailBody>) {
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Throws for a position outside the list.
     */
    fun getItemData(position: Int): NewsDetailBody {
        return dataList[position]
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Fragment {
        return VerticalVideoFragment.newInstance(dataList[position], position)
    }
}
