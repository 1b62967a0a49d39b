/*
 * Shows two four-column grids of nodes: the upper one holds the user's ordered nodes, and the
 * lower "more" grid holds nodes left over after filtering by the read cache. initView builds and
 * binds both adapters. initData then loads all nodes through the presenter and links each adapter
 * to the other. The action button toggles edit mode, which turns drag reordering on or off;
 * leaving edit mode posts the current id order as a sticky event. EventBus is registered after
 * initView, because sticky events arrive on registration and their handlers use the adapters; it
 * is unregistered in onDestroy.
 */
package com.belvaren.zqzx.ui.post.section

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.bean.AllNodes
import com.belvaren.zqzx.bean.NodeObject
import com.belvaren.zqzx.bean.parse.CacheInfo
import com.belvaren.zqzx.databinding.FragmentSectionBinding
import com.belvaren.zqzx.ui.base.FixItemDragAndSwipeCallback
import com.belvaren.zqzx.ui.post.section.adapter.SectionAllNodeAdapter
import com.belvaren.zqzx.ui.post.section.adapter.SectionMoreNodeAdapter
import app.model.Counter
import app.model.EventFactory
import app.model.Types
import app.cache.NodeCache
import app.cache.ReadCache
import app.throttle.Throttle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SectionActivity : BaseCompatActivity<FragmentSectionBinding>() {
    /**
     * Created lazily with the activity lifecycle, on the first initData call.
     */
    private val presenter: SectionPresenter by lazy {
        SectionPresenter(lifecycle)
    }

    var nodeId: String? = null
    /**
     * After each successful load, fillCaches fills this with node ids in the upper grid's
     * displayed order.
     */
    val cacheInfo = CacheInfo()
    var allNodeAdapter: SectionAllNodeAdapter? = null
    var moreNodeAdapter: SectionMoreNodeAdapter? = null
    var editing = false
    /**
     * Full list from the latest load; onItemDragEnd uses it to seed NodeCache when no cache has
     * been saved yet.
     */
    var nodeList: ArrayList<NodeObject>? = null

    var dragCallback: FixItemDragAndSwipeCallback? = null
    /**
     * Kept so setDragEnabled can detach the previous helper; without it, each toggle would stack
     * another helper on the same RecyclerView.
     */
    private var attachedTouchHelper: ItemTouchHelper? = null
    private fun initData() {
        // The first callback switches the state layout; status 5 with a message also shows the
        // server's message text.
        presenter.requestAllNodes({ status, msg ->
            binding!!.stateSwitchLayout.switchState(status)
            if (status == 5 && msg != null) {
                binding!!.stateSwitchLayout.setSvrMsgContent(msg.message)
            }
        }, { nodes ->
            nodes.nodeList = nodes.data?.list
            nodeList = nodes.data.list
            // Needs moreNodeAdapter from initView, so initView must run before initData.
            updateMoreNodes(nodes)
            allNodeAdapter!!.also {
                //绑定更多
                it.setEmptyLayout(binding!!.moreLl)
                it.updateFromNodes(nodes)
                it.bindMoreAdapter(moreNodeAdapter, nodes.nodeList)
                it.setSelectedNodeIdAndRefresh(nodeId)
                // Runs after updateFromNodes, so the captured ids follow the freshly loaded order.
                fillCaches(cacheInfo)
            }
        })
    }

    private fun initView() {
        // All three state buttons retry the whole load.
        binding!!.stateSwitchLayout.setErrorClickListener {
            initData()
        }
        binding!!.stateSwitchLayout.setEmptyClickListener {
            initData()
        }
        binding!!.stateSwitchLayout.setSvrMsgClickListener {
            initData()
        }
        binding!!.fsBack.setOnClickListener {
            onBackPressed()
        }
        binding!!.actionTv.setOnClickListener {
            clickAction()
        }
        binding!!.recyclerView.layoutManager = GridLayoutManager(this, 4)
        val adapter = SectionAllNodeAdapter()
        adapter.bindToRecyclerView(binding!!.recyclerView)
        // The clicked view's tag carries its NodeObject. Outside edit mode, a tap posts that id as
        // a sticky event and closes the screen; in edit mode, taps are ignored.
        adapter.setTagClickListener(View.OnClickListener {
            if (!editing) {
                val tag = it.tag as NodeObject
                EventBus.getDefault().postSticky(EventFactory().createCurrentIdHolder(tag.nodeId))
                onBackPressed()
            }
        })
        allNodeAdapter = adapter
        // Drag starts disabled until clickAction enters edit mode.
        setDragEnabled(false)

        binding!!.moreRecyclerView.layoutManager = GridLayoutManager(this, 4)
        val moreNodeAdapter = SectionMoreNodeAdapter()
        moreNodeAdapter.bindToRecyclerView(binding!!.moreRecyclerView)
        this.moreNodeAdapter = moreNodeAdapter
    }

    /**
     * Replaces the set's contents with the adapter's ids in display order; an empty adapter leaves
     * it empty.
     */
    fun fillCaches(cacheInfo: CacheInfo) {
        allNodeAdapter?.also { sna ->
            cacheInfo.caches.clear()
            sna.data.forEach { cacheInfo.caches.add(it.nodeId) }
        }
    }


    fun setDragEnabled(enabled: Boolean) {

        val onItemDragListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // Keeps the total margins (2k vertical, 2l horizontal) but splits them 80/20 and
                // 70/30, shifting the dragged item down and right. For example, k = 10 px gives
                // top 16 and bottom 4; l = 10 px gives left 14 and right 6.
                val mView = (viewHolder as BaseViewHolder).getView<View>(R.id.B6)
                val layoutParams = mView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin =
                    (2 * resources.getDimensionPixelSize(R.dimen.k) * 0.8f).toInt()
                layoutParams.bottomMargin =
                    (2 * resources.getDimensionPixelSize(R.dimen.k) * 0.2f).toInt()
                layoutParams.leftMargin =
                    (2 * resources.getDimensionPixelSize(R.dimen.l) * 0.7f).toInt()
                layoutParams.rightMargin =
                    (2 * resources.getDimensionPixelSize(R.dimen.l) * 0.3f).toInt()
                mView.requestLayout()
                allNodeAdapter!!.setFirstItemPressed(true)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                // Seeds NodeCache with the load-order ids only when nothing is cached, before the
                // adapter saves the new order.
                if (NodeCache.getCurrentCache() == null) {
                    nodeList?.also { nl ->
                        val cacheInfo = CacheInfo()
                        for (info in nl) {
                            cacheInfo.caches.add(info.nodeId)
                        }
                        NodeCache.saveCache(cacheInfo)
                    }
                }
                val mView = (viewHolder as BaseViewHolder).getView<View>(R.id.B6)
                val layoutParams = mView.layoutParams as LinearLayout.LayoutParams
                // Restores even margins of k and l on every side.
                layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.k)
                layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.k)
                layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.l)
                layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.l)
                mView.requestLayout()
                allNodeAdapter!!.saveCache()
                allNodeAdapter!!.setFirstItemPressed(false)
            }

        }

        // Any earlier helper is detached first; a new one is then built on every call, even when
        // disabling, so a helper is always attached.
        attachedTouchHelper?.attachToRecyclerView(null)
        dragCallback = FixItemDragAndSwipeCallback(allNodeAdapter)
        // Position 0 is passed to the callback as fixed.
        dragCallback!!.setFixedPositions(0)
        val touchHelper = ItemTouchHelper(dragCallback!!)

        touchHelper.attachToRecyclerView(binding!!.recyclerView)
        attachedTouchHelper = touchHelper

        if (enabled) {
            // Uses R.id.A6 as the drag toggle view; with true, dragging starts on long press.
            allNodeAdapter!!.enableDragItem(touchHelper, R.id.A6, true)
            allNodeAdapter!!.setOnItemDragListener(onItemDragListener)
        } else {
            allNodeAdapter!!.disableDragItem()
            allNodeAdapter!!.setOnItemDragListener(null)
        }

    }

    fun updateMoreNodes(nodes: AllNodes) {

        //更多
        val filterList = ReadCache.filterByCache(nodes.nodeList, ReadCache.getCache())
        moreNodeAdapter!!.setEmptyLayout(binding!!.moreLl)
        moreNodeAdapter!!.bindAllAdapter(allNodeAdapter, nodes.nodeList)
        if (filterList != null && filterList.size > 0) {
            binding!!.moreLl.visibility = View.VISIBLE
            moreNodeAdapter!!.updateFromNodes(AllNodes().apply { this.nodeList = filterList })
        } else {
            binding!!.moreLl.visibility = View.GONE
        }
    }

    fun clickAction() {
        // Returns early while Throttle reports this key as throttled, so rapid taps cannot flip
        // the mode twice.
        if (Throttle.isThrottled(R.id.e)) return
        // Leaving edit mode restores the button's look and posts the current id order as a sticky
        // event.
        if (editing) {
            editing = false
            binding!!.actionTv.text = getString(R.string.A2)
            binding!!.actionTv.setBackgroundResource(R.drawable.al)
            binding!!.actionTv.setTextColor(ContextCompat.getColor(this, R.color.W1))
            binding!!.remarkTv.text = this.getString(R.string.U9)
            val cacheInfo = CacheInfo()
            cacheInfo.caches.clear()
            allNodeAdapter!!.also { ns ->
                ns.data.forEach {
                    cacheInfo.caches.add(it.nodeId)
                }
            }
            EventBus.getDefault().postSticky(EventFactory().createCacheInfoHolder(cacheInfo))
        } else {
            editing = true
            binding!!.actionTv.text = getString(R.string.J1)
            binding!!.actionTv.setBackgroundResource(R.drawable.Zk)
            binding!!.actionTv.setTextColor(ContextCompat.getColor(this, R.color.a2))
            binding!!.remarkTv.text = this.getString(R.string.W9)
        }
        // Both branches end here, rebuilding the drag helper for the new mode and updating the
        // adapter's edit flag.
        setDragEnabled(editing)
        allNodeAdapter!!.isEdit = editing
    }

    /**
     * Returns 0; the view comes from the binding class given by getGenericClass.
     */
    override fun getLayoutResId(): Int = 0
    override fun getGenericClass(): Class<FragmentSectionBinding> = FragmentSectionBinding::class.java

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleLocationUpdate(event: Types.FooterType?) {
        // The sticky event is removed at once so it is handled a single time.
        EventBus.getDefault().removeStickyEvent(event)
        allNodeAdapter?.also {
            it.refreshIfNameChanged()
        }
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // May be null; it picks which node is highlighted after loading.
        nodeId = intent.getStringExtra(NODE_ID)
        initView()
        // Registration replays sticky events, and onChangeAttentionPositionEvent uses
        // allNodeAdapter with !!, so initView must come first.
        EventBus.getDefault().register(this)
        initData()
        ImmersionBar.with(this)
            .titleBar(binding!!.rlToolbar)
            .statusBarDarkFont(true)
            .init()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChangeAttentionPositionEvent(event: Counter) {
        // The sticky event is kept until its second delivery and removed then.
        event.increment()
        if (event.isSecond()) {
            EventBus.getDefault().removeStickyEvent(event)
        }
        val copyList = ArrayList(allNodeAdapter!!.data)
        if (copyList.isNotEmpty()) {
            // Moves the node with id "-1" to index 1, then saves. For example, [A, B, -1, C]
            // becomes [A, -1, B, C]. If no such node exists, nothing changes.
            val remove = copyList
                .firstOrNull { TextUtils.equals(it.nodeId, "-1") }
            remove?.also {
                copyList.remove(it)
                copyList.add(1, it)

                allNodeAdapter?.also {
                    it.replaceData(copyList)
                }
                allNodeAdapter?.also {
                    it.saveCache()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onHomeTabSwitchEvent(event: EventFactory.NodeIdHolder) {
        // Not sticky; it updates the highlight and remembers the id for later.
        allNodeAdapter?.setSelectedNodeIdAndRefresh(event.nodeId)
        this.nodeId = event.nodeId
    }

    @Subscribe
    fun onSectionAttentionEvent(event: EventFactory.AttentionEvent) {
        // INVISIBLE keeps the tip's space, so the layout does not shift.
        binding!!.fsOrderTip.visibility = if (event.attention) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /**
         * Intent extra key read in onAfterCreated.
         */
        val NODE_ID = "key_node_id"
    }
}
