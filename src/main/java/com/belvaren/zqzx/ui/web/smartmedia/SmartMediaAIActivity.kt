/*
 * Hosts a single SmartMediaAIFragment, built from the launching intent, in a
 * SingleFragmentActivity whose swipe-back uses the smallest edge level.
 */
package com.belvaren.zqzx.ui.web.smartmedia

import cn.daltefen.paper.ui.web.smartmedia.SmartMediaAIFragment
import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity
import me.yokeyword.fragmentation.SwipeBackLayout

class SmartMediaAIActivity : SingleFragmentActivity<SmartMediaAIFragment>() {

    override fun getFragmentClass(): Class<SmartMediaAIFragment> {
        return SmartMediaAIFragment::class.java
    }

    override fun createFragmentInstance(): SmartMediaAIFragment {
        return SmartMediaAIFragment.newInstance(intent)
    }

    /**
     * Empty override, so this activity applies no window insets itself.
     */
    override fun applyWindowInsets() {
    }

    override fun getSwipeEdgeLevel(): SwipeBackLayout.EdgeLevel {
        return SwipeBackLayout.EdgeLevel.MIN
    }

}
