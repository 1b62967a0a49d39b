/*
 * Raises a ViewPager2's drag threshold by multiplying the private touch slop of its inner
 * RecyclerView through reflection.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Field

fun ViewPager2.scaleTouchSlop(scale: Int = 3) {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView: RecyclerView = recyclerViewField.get(this) as RecyclerView
        val touchSlopField: Field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // The factor applies to the current value, so a slop of 8 becomes 24, and a second call
        // makes it 72.
        touchSlopField.set(recyclerView, touchSlop * scale)
    } catch (e: Exception) {
    }
}
