/*
 * Shows one column node's children as tabs. The node id comes from the NODE_ID extra, which is -1
 * when absent. NodeListRequest loads that node, its children feed ColumnPageAdapter, and
 * TabLayoutMediator names each tab from the adapter's node. onAfterCreated builds the request and
 * wires the views before the first load. The state layout goes from loading to empty, content or
 * error, and tapping error or empty loads again.
 */
package com.belvaren.zqzx.ui.column

import android.os.Bundle
import android.view.View
import app.constants.IntentKeys
import cn.bratetia.android.activity.SwipeCompatActivity
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityColumnFirstBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar

/**
 * A column parent (RouterUtils.openColumnParent): its child nodes from app/gqt/channelNodes as tabs, each page a
 * [ColumChildFragment] (or the node's H5 page) through [ColumnPageAdapter].
 */
class ColumnFirstActivity : SwipeCompatActivity<ActivityColumnFirstBinding>() {
    private var request: NodeListRequest? = null
    private val adapter by lazy { ColumnPageAdapter(this) }

    override fun getGenericClass(): Class<ActivityColumnFirstBinding> = ActivityColumnFirstBinding::class.java

    override fun getLayoutResId(): Int = R.layout.e

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        // The request is bound to the activity's lifecycle and must exist before loadNodes runs,
        // since the safe call there would otherwise skip the load.
        request = NodeListRequest(intent.getLongExtra(IntentKeys.NODE_ID, -1L), lifecycle)
        binding?.apply {
            ImmersionBar.with(this@ColumnFirstActivity, false).apply {
                statusBarDarkFont(true)
                statusBarView(postTopBar.fakeStatuesBar)
            }.init()
            postTopBar.topBlackBack.visibility = View.VISIBLE
            postTopBar.tvName.visibility = View.VISIBLE
            postTopBar.topBlackBack.setOnClickListener { finish() }

            viewPager2.adapter = adapter
            // A position with no node gets no tab text.
            TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
                tab.text = adapter.getNode(position)?.name
            }.attach()
            stateSwitchLayout.setErrorClickListener { loadNodes() }
            stateSwitchLayout.setEmptyClickListener { loadNodes() }
        }
        loadNodes()
    }

    private fun loadNodes() {
        binding?.stateSwitchLayout?.showLoading()
        request?.request({ node ->
            binding?.apply {
                postTopBar.tvName.text = node.name
                val children = node.childList
                // With no children the empty state shows, and the adapter keeps whatever pages it
                // already had.
                if (children.isEmpty()) {
                    stateSwitchLayout.showEmpty()
                } else {
                    adapter.replaceNodes(children)
                    stateSwitchLayout.showContent()
                }
            }
        }, {
            binding?.stateSwitchLayout?.showError()
        })
    }
}
