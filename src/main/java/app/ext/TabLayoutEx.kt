package app.ext

import android.os.Build
import com.google.android.material.tabs.TabLayout

/**
 * 阻止 TAB 被长按时显示 TOOLTIP
 */
fun TabLayout.post() {
    // Runs on a later main-loop pass, so tabs already added are covered.
    post { disableTabLongClick(this) }
}

/**
 * 阻止 TAB 被长按时显示 TOOLTIP
 */
private fun disableTabLongClick(tabLayout: TabLayout) {
    // 遍历所有标签
    for (i in tabLayout.tabCount downTo 0) {
        // Index tabCount is past the end and yields null, which is skipped.
        val tab = tabLayout.getTabAt(i) ?: continue

        disableTabTooltip(tab)
    }
}

private fun disableTabTooltip(tab: TabLayout.Tab){
    val tabView = tab.view
    if (tabView != null) {
        // 禁用长按事件
        tabView.isLongClickable = false
        // 对 Android O 及以上版本特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Long-click is off on every version, and the tooltip text is cleared from O up.
            tabView.tooltipText = ""
        }
    }
}
